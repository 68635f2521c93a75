import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** One test a job, through the MIDlet as MicroEmulator runs it. */
public class JobsTest {

	@Test
	public void startShowsTheSplashThenTheMenu() throws Exception {
		Phone.start();
		// Phone.first and firstMenu are recorded only when Phone.start launches the MIDlet, so
		// they hold the first two screens seen in this JVM whichever test happens to run first.
		assertTrue(Phone.first instanceof SplashScreen);
		List menu = (List) Phone.firstMenu;
		String[] entries = {"New game", "Settings", "High scores", "Instructions", "About"};
		assertEquals(entries.length, menu.size());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(entries[i], menu.getString(i));
		}
	}

	@Test
	public void newGameRunsTheIntroThenTheRoad() throws Exception {
		GameScreen game = Phone.newGame();
		// The first tick must leave OP at 1. Up to 30 more ticks may pass before OP reaches 2, and
		// the tick after that must raise both GOAL and GSRN.
		Phone.tick(game);
		assertEquals(1, Phone.num(game, "OP"));
		Phone.tickUntil(game, "OP", 2, 30);
		assertEquals(2, Phone.num(game, "OP"));
		int goal = Phone.num(game, "GOAL");
		int fuel = Phone.num(game, "GSRN");
		Phone.tick(game);
		assertTrue(Phone.num(game, "GOAL") > goal);
		assertTrue(Phone.num(game, "GSRN") > fuel);
	}

	@Test
	public void aHighScoreTakesTheNameTypedForItsRank() throws Exception {
		// A score of 1000000 is expected to outrank every stored score, so the name should land at
		// rank 1, whose name and score are items 1 and 2 of the table.
		Phone.enterHighScore("Ann", 1000000);
		Phone.choose("High scores");
		Form table = Phone.waitFor(ScoreScreen.class);
		assertEquals("Name: Ann\n", Phone.text(table, 1));
		assertEquals("Score: 1000000\n", Phone.text(table, 2));
	}

	@Test
	public void aSoftKeyPausesTheRunAndContinueResumesIt() throws Exception {
		GameScreen game = Phone.road();
		// Soft key -6 opens the pause list, and while that list is shown update must leave GOAL
		// where it was.
		game.keyPressed(-6);
		assertEquals("Continue", Phone.waitFor(List.class).getString(0));
		int goal = Phone.num(game, "GOAL");
		game.update();
		assertEquals(goal, Phone.num(game, "GOAL"));

		// Continue must bring back the same GameScreen object, and one update with LEFT held must
		// move GOAL on again.
		Phone.choose("Continue");
		assertSame(game, Phone.waitFor(GameScreen.class));
		game.keyPressed(game.getKeyCode(Canvas.LEFT));
		game.update();
		assertTrue(Phone.num(game, "GOAL") > goal);

		// hideNotify must stop update from advancing GOAL, just as the pause list does.
		game.hideNotify();
		goal = Phone.num(game, "GOAL");
		game.update();
		assertEquals(goal, Phone.num(game, "GOAL"));

		game.keyPressed(game.getKeyCode(Canvas.LEFT));
		// Soft key -7 leaves the run for the menu, and New game must then build a fresh GameScreen
		// rather than reuse this one.
		game.keyPressed(-7);
		Phone.waitFor(List.class);
		Phone.choose("New game");
		assertNotSame(game, Phone.waitFor(GameScreen.class));
	}

	@Test
	public void highScoresListFiveRanksAndBackReturnsToTheMenu() throws Exception {
		Phone.menu();
		Phone.choose("High scores");
		Form table = Phone.waitFor(ScoreScreen.class);
		// Five ranks in 20 items means four items to a rank, so rank 5 begins at item 16 (4 × 4).
		assertEquals(20, table.size());
		assertEquals("Rank: 5\n", Phone.text(table, 16));
		Phone.press(table, "Back");
		assertSame(Phone.midlet.menu, Phone.current());
	}

	@Test
	public void soundOnIsStoredAndAPickUpPlaysItsTone() throws Exception {
		Phone.setting("Sound", "Sound on");
		// stored reads the newest record of the store (fromEnd 1), where on is expected as the int
		// 1.
		assertEquals(1, Phone.stored("og.dg.snd", 1));
		String out = printed("pts");
		assertTrue(out, out.contains("Sound.play"));
	}

	@Test
	public void vibrationOnIsStoredAndACrashVibrates() throws Exception {
		Phone.setting("Vibration", "Vibration on");
		assertEquals(1, Phone.stored("og.dg.vibra", 1));
		String out = printed("J_Flag");
		assertTrue(out, out.contains("DeviceControl.startVibra level 15, 200 ms"));

		Phone.setting("Vibration", "Vibration off");
		assertEquals(0, Phone.stored("og.dg.vibra", 1));
		out = printed("J_Flag");
		assertFalse(out, out.contains("startVibra"));
	}

	@Test
	public void instructionsShowTheRulesAndBackReturnsToTheMenu() throws Exception {
		Phone.menu();
		Phone.choose("Instructions");
		Form text = Phone.waitFor(InstructionsScreen.class);
		assertTrue(Phone.text(text, 0).contains("gold bars, money-bags or gasoline tanks"));
		Phone.press(text, "Back");
		assertSame(Phone.midlet.menu, Phone.current());
	}

	@Test
	public void aboutShowsNameVersionAndMakerAndBackReturnsToTheMenu() throws Exception {
		Phone.menu();
		Phone.choose("About");
		Form about = Phone.waitFor(AboutScreen.class);
		assertEquals("DrivingGoGo\n", Phone.text(about, 0));
		assertEquals("Version 2.10\n", Phone.text(about, 1));
		assertEquals("(C) SAMPLE SOFT", Phone.text(about, 3));
		Phone.press(about, "Back");
		assertSame(Phone.midlet.menu, Phone.current());
	}

	/** What a run straight down the first stage prints until the field first leaves 0. */
	static String printed(String field) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			GameScreen game = Phone.road();
			// At most 200 ticks are run; if the field is still 0 after them, the assertion fails
			// and names the field.
			for (int i = 0; i < 200 && Phone.num(game, field) == 0; i++) {
				Phone.tick(game);
			}
			assertTrue(field + " never left 0", Phone.num(game, field) != 0);
		} finally {
			System.setOut(out);
		}
		return seen.toString();
	}
}
