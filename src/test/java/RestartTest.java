/*
 * Saves both settings and a high score, then exits through the MIDlet's exit command. It then
 * builds a second DrivingGoGo, and a ScoreScreen from it, to check that both flags and the first
 * rank's name and score come back from the record stores.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class RestartTest {

	@Test
	public void settingsScoresAndNamesSurviveARestart() throws Exception {
		Phone.setting("Sound", "Sound on");
		Phone.setting("Vibration", "Vibration on");
		Phone.enterHighScore("Bea", 4321);
		DrivingGoGo midlet = Phone.menu();
		midlet.commandAction((Command) Phone.get(midlet, "exitCommand"), midlet.menu);

		DrivingGoGo again = new DrivingGoGo();
		assertEquals(Boolean.TRUE, Phone.get(again, "sound_on"));
		assertEquals(Boolean.TRUE, Phone.get(again, "vibrationFlag"));
		ScoreScreen table = new ScoreScreen(again);
		assertEquals("Name: Bea\n", Phone.text(table, 1));
		assertEquals("Score: 4321\n", Phone.text(table, 2));
	}
}
