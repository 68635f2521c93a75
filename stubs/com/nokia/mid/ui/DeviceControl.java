/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. There is no vibrator
 * here, so startVibra prints one line with the level and the duration.
 */
package com.nokia.mid.ui;

public class DeviceControl {

	public static void startVibra(int freq, long duration) {
		System.out.println("DeviceControl.startVibra level " + freq + ", " + duration + " ms");
	}
}
