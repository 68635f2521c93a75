/*
 * Checks the top-five table through GameScreen's scores array, the MIDlet's NameScreen, and the
 * og.dg.scores and og.dg.names record stores. A score enters only when a run ends (OP 99 plus a
 * FIRE press), and the rank handed to the name screen then decides where OK inserts the name.
 * Records are read from the end of each store, where the last five hold ranks one to five in
 * order.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The top five: where a score and a name go, and how the two stores hold them. */
public class ScoreTableTest {

	@Test
	public void aScoreGoesIntoTheTopFiveAtItsRankOrTheRunEnds() throws Exception {
		GameScreen game = Phone.newGame();
		int[] scores = (int[]) Phone.get(game, "scores");
		int[] pts = {600, 450, 350, 250, 150};
		int[][] after = {
			{600, 500, 400, 300, 200}, {500, 450, 400, 300, 200}, {500, 400, 350, 300, 200},
			{500, 400, 300, 250, 200}, {500, 400, 300, 200, 150}};
		for (int i = 0; i < pts.length; i++) {
			// The table is reset before each case, so every score goes into the same start; for
			// example, 350 lands at rank 3, pushes 300 and 200 down and drops 100.
			System.arraycopy(new int[] {500, 400, 300, 200, 100}, 0, scores, 0, 5);
			Phone.set(game, "pts", Integer.valueOf(pts[i]));
			game.setOP(99);
			game.keyPressed(game.getKeyCode(Canvas.FIRE));
			assertArrayEquals(after[i], scores);
			// The name screen's rank is the index of the inserted score plus one.
			assertEquals(i + 1, Phone.num(Phone.get(Phone.midlet, "nameScreen"), "rank"));
			for (int r = 0; r < 5; r++) {
				assertEquals(after[i][r], Phone.stored("og.dg.scores", 5 - r));
			}
		}

		// 99 is below the 150 at the bottom of the table, so the table stays as it is, the run
		// ends (gameScreen is null after a tick) and pts goes back to 0.
		Phone.set(game, "pts", Integer.valueOf(99));
		game.setOP(99);
		game.keyPressed(game.getKeyCode(Canvas.FIRE));
		Phone.tick(game);
		assertNull(Phone.get(Phone.midlet, "gameScreen"));
		assertEquals(0, Phone.num(game, "pts"));
		assertArrayEquals(after[4], scores);
	}

	@Test
	public void okPutsTheNameAtItsRankAndCancelKeepsTheNames() throws Exception {
		String[][] after = {
			{"X", "A", "B", "C", "D"}, {"A", "X", "B", "C", "D"}, {"A", "B", "X", "C", "D"},
			{"A", "B", "C", "X", "D"}, {"A", "B", "C", "D", "X"}, {"A", "B", "C", "D", "E"}};
		for (int i = 0; i < after.length; i++) {
			Phone.menu().startNameScreen(i + 1);
			NameScreen box = (NameScreen) Phone.get(Phone.midlet, "nameScreen");
			// OK for ranks 1 to 5 inserts X and drops the last name, so rank 3 gives A, B, X, C,
			// D. Cancel, used for rank 6, leaves the names as they are.
			box.names = new String[] {"A", "B", "C", "D", "E"};
			box.setString("X");
			Phone.press(box, i < 5 ? "OK" : "Cancel");
			assertArrayEquals(after[i], box.names);
			assertArrayEquals(after[i], names());
		}
	}

	@Test
	public void emptyStoresAreSeededWithFiveRecordsAndTheFirstNameKeepsTheOthers() throws Exception {
		Phone.menu();
		// With both stores deleted, starting a game seeds og.dg.scores with five zero records, and
		// opening High scores seeds five Player names.
		delete("og.dg.scores");
		delete("og.dg.names");
		Phone.newGame();
		assertEquals(5, RecordStore.openRecordStore("og.dg.scores", false).getNumRecords());
		for (int r = 1; r <= 5; r++) {
			assertEquals(0, Phone.stored("og.dg.scores", r));
		}
		Phone.menu();
		Phone.choose("High scores");
		assertEquals(5, RecordStore.openRecordStore("og.dg.names", false).getNumRecords());
		assertArrayEquals(new String[] {"Player", "Player", "Player", "Player", "Player"}, names());

		// With only the names store gone, 100 beats the zero scores and takes rank 1, while the
		// seeded store keeps Player for the other four ranks.
		delete("og.dg.names");
		Phone.enterHighScore("Ann", 100);
		assertArrayEquals(new String[] {"Ann", "Player", "Player", "Player", "Player"}, names());
	}

	/** The five names as the last five records of their store hold them, top rank first. */
	static String[] names() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("og.dg.names", false);
		String[] names = new String[5];
		for (int r = 0; r < 5; r++) {
			// Record IDs from getNextRecordID() - 5 up to - 1 hold ranks one to five; for example,
			// with a next ID of 11, rank 1 is record 6.
			byte[] data = rs.getRecord(rs.getNextRecordID() - 5 + r);
			names[r] = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		}
		return names;
	}

	static void delete(String store) throws Exception {
		// Opening the store with create true and closing it first gives deleteRecordStore a store
		// to delete, even when none existed.
		RecordStore.openRecordStore(store, true).closeRecordStore();
		RecordStore.deleteRecordStore(store);
	}
}
