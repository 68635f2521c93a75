/*
 * Starts a new game from the menu and pauses it with soft key -6. It then fires the MIDlet's exit
 * command on the pause list, and expects the game's thread to end within two seconds and
 * MicroEmulator's launcher to become the current MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Test;

import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest {

	@Test
	public void exitStopsTheRunningGameAndHandsThePhoneBackToTheLauncher() throws Exception {
		DrivingGoGo midlet = Phone.menu();
		Phone.choose("New game");
		GameScreen game = Phone.waitFor(GameScreen.class);
		Thread run = (Thread) Phone.get(game, "thread");
		game.keyPressed(-6);
		List menu = Phone.waitFor(List.class);
		midlet.commandAction((Command) Phone.get(midlet, "exitCommand"), menu);
		run.join(2000);
		assertFalse(run.isAlive());
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
