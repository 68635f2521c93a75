/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. There is no phone speaker
 * here: it keeps the tone data it was given, and play prints one line with that data's length
 * and the loop count.
 */
package com.nokia.mid.sound;

public class Sound {

	public static final int FORMAT_TONE = 1;

	private byte[] data;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		this.data = data;
	}

	public void play(int loop) {
		System.out.println("Sound.play " + data.length + " bytes of tone data, loop " + loop);
	}
}
