/*
 * Checks the rules of a run by stepping GameScreen directly. Phone.road gives a game whose thread
 * is stopped and whose controls are free, and each test then calls intmove, counter, key presses
 * or the helpers that place an object. meet and scrape draw one object, through Date_T or
 * Date_TPNG, at a spot relative to jx and ido2, after setting the first La entry to true. Fields
 * are read and written by name through Phone's reflection helpers.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules of a run, with the game's thread stopped and its ticks driven here. */
public class RulesTest {

	@Test
	public void fuelAndDistanceFollowTheGear() throws Exception {
		GameScreen game = Phone.road();
		// Six DOWN presses must leave gear at 1. The loop then climbs one gear at a time with UP,
		// checking the amounts that one counter call adds to GSRN and GOAL; for example, gear 4
		// adds 2 to each.
		for (int i = 0; i < 6; i++) {
			Phone.key(game, Canvas.DOWN);
		}
		int[] fuel = {0, 1, 1, 2, 2, 3, 3};
		int[] distance = {1, 1, 1, 2, 2, 3, 3};
		for (int gear = 1; gear <= 7; gear++) {
			assertEquals(gear, Phone.num(game, "gear"));
			int gsrn = Phone.num(game, "GSRN");
			int goal = Phone.num(game, "GOAL");
			game.counter();
			assertEquals("fuel at gear " + gear, fuel[gear - 1], Phone.num(game, "GSRN") - gsrn);
			assertEquals("distance at gear " + gear, distance[gear - 1], Phone.num(game, "GOAL") - goal);
			Phone.key(game, Canvas.UP);
		}
		// The UP pressed in gear 7 must leave gear at 7.
		assertEquals(7, Phone.num(game, "gear"));
	}

	@Test
	public void aCrashStopsTheCarAndGearFiveReturnsTenTicksLater() throws Exception {
		GameScreen game = Phone.road();
		Phone.key(game, Canvas.UP);
		// Image 5 met under the car sets Max_Speed to 0, and UP cannot raise it. The tenth intmove
		// call after that, and not the ninth, restores Max_Speed and gear to 5 and clears J_Flag.
		meet(game, 5);
		assertEquals(0, Phone.num(game, "Max_Speed"));
		Phone.key(game, Canvas.UP);
		assertEquals(0, Phone.num(game, "Max_Speed"));
		for (int i = 0; i < 9; i++) {
			game.intmove();
		}
		assertEquals(0, Phone.num(game, "Max_Speed"));
		game.intmove();
		assertEquals(5, Phone.num(game, "Max_Speed"));
		assertEquals(5, Phone.num(game, "gear"));
		assertEquals(0, Phone.num(game, "J_Flag"));
	}

	@Test
	public void aJumpCostsTwentyFuelOnTheRoadAndNoneInTheCliffSection() throws Exception {
		GameScreen game = Phone.road();
		int fuel = Phone.num(game, "GSRN");
		// FIRE sets Jump to 1 and adds 20 to GSRN, and Jump stays 1 for ten intmove calls.
		Phone.key(game, Canvas.FIRE);
		assertEquals(1, Phone.num(game, "Jump"));
		assertEquals(fuel + 20, Phone.num(game, "GSRN"));
		assertEquals(10, ticksInTheAir(game));

		// With OP forced to 4, a second jump leaves GSRN unchanged and lasts fifteen calls.
		game.setOP(4);
		Phone.key(game, Canvas.FIRE);
		assertEquals(fuel + 20, Phone.num(game, "GSRN"));
		assertEquals(15, ticksInTheAir(game));
	}

	@Test
	public void pickUpsScoreAndTheGasTankRefuels() throws Exception {
		GameScreen game = Phone.road();
		int pts = Phone.num(game, "pts");
		int fuel = Phone.num(game, "GSRN");
		// Images 3, 6 and 7 add 80, 100 and 50 to pts; after all three, GSRN is 150 below where it
		// started.
		meet(game, 3);
		assertEquals(pts += 80, Phone.num(game, "pts"));
		meet(game, 6);
		assertEquals(pts += 100, Phone.num(game, "pts"));
		meet(game, 7);
		assertEquals(pts += 50, Phone.num(game, "pts"));
		assertEquals(fuel - 150, Phone.num(game, "GSRN"));

		// scraping the side of an obstacle: 15 a tick from gear 5 up, 10 below
		scrape(game);
		assertEquals(pts += 15, Phone.num(game, "pts"));
		// One DOWN drops a scrape from 15 to 10, so the road must have left the car in exactly
		// gear 5.
		Phone.key(game, Canvas.DOWN);
		scrape(game);
		assertEquals(pts += 10, Phone.num(game, "pts"));

		// While a jump is under way, meeting image 3 adds nothing to pts.
		Phone.key(game, Canvas.FIRE);
		meet(game, 3);
		assertEquals(pts, Phone.num(game, "pts"));
	}

	@Test
	public void theRunEndsWhenCaughtDamagedFallenOrOutOfFuel() throws Exception {
		GameScreen game = Phone.road();
		for (int i = 0; i < 4; i++) {
			Phone.key(game, Canvas.DOWN);
		}
		// After four DOWN presses, ticking reaches OP 3 with G_T 2. OP must then hold at 3 for 29
		// more ticks and turn to 99 on the 30th.
		Phone.tickUntil(game, "OP", 3, 100);
		assertEquals(2, Phone.num(game, "G_T"));
		for (int i = 0; i < 29; i++) {
			Phone.tick(game);
		}
		assertEquals(3, Phone.num(game, "OP"));
		Phone.tick(game);
		assertEquals(99, Phone.num(game, "OP"));

		game = Phone.road();
		((int[]) Phone.get(game, "Py1"))[0] = 40;
		Phone.tick(game);
		assertEquals(3, Phone.num(game, "OP"));
		assertEquals(1, Phone.num(game, "G_T"));

		game = Phone.road();
		// From GOAL 1149 with no jump, ticking reaches OP 3 with GK_T 1, whereas in the lap test a
		// FIRE at GOAL 1280 keeps the run going.
		Phone.set(game, "GOAL", Integer.valueOf(1149));
		Phone.tickUntil(game, "OP", 3, 100);
		assertEquals(3, Phone.num(game, "OP"));
		assertEquals(1, Phone.num(game, "GK_T"));

		game = Phone.road();
		// GSRN starts at 499, one below 500; two ticks carry it to 500 and put the run at OP 3.
		Phone.set(game, "GSRN", Integer.valueOf(499));
		Phone.tick(game);
		Phone.tick(game);
		assertEquals(3, Phone.num(game, "OP"));
		assertEquals(500, Phone.num(game, "GSRN"));
	}

	@Test
	public void clearingTheCliffMovesToTheNextStageAndAddsALap() throws Exception {
		GameScreen game = Phone.road();
		// These are the Stage values expected after each lap, wrapping back to 0 on the third,
		// while Rap2 counts 1, 2, 3 and GOAL and GSRN restart at 0.
		int[] next = {1, 2, 0};
		for (int lap = 1; lap <= 3; lap++) {
			Phone.set(game, "GOAL", Integer.valueOf(1149));
			// From GOAL 1149, OP reaches 4 within five ticks. Up to 20 more ticks carry GOAL to
			// 1280, where FIRE jumps, and then intmove alone runs the jump until OP leaves 4,
			// within 100 calls.
			Phone.tickUntil(game, "OP", 4, 5);
			for (int i = 0; i < 20 && Phone.num(game, "GOAL") < 1280; i++) {
				Phone.tick(game);
			}
			Phone.key(game, Canvas.FIRE);
			for (int i = 0; i < 100 && Phone.num(game, "OP") == 4; i++) {
				game.intmove();
			}
			assertEquals(next[lap - 1], Phone.num(game, "Stage"));
			assertEquals(lap, Phone.num(game, "Rap2"));
			assertEquals(0, Phone.num(game, "GOAL"));
			assertEquals(0, Phone.num(game, "GSRN"));
		}
	}

	/** Puts an object of this image right under the car, seen, and lets the car meet it. */
	static void meet(GameScreen game, int image) throws Exception {
		((boolean[]) Phone.get(game, "La"))[0] = true;
		game.Date_T(Phone.num(game, "jx") - 2, 48 - Phone.num(game, "ido2"), image, 0);
	}

	/** Draws an obstacle 12 px right of the car, close enough to scrape and too far to crash. */
	static void scrape(GameScreen game) throws Exception {
		((boolean[]) Phone.get(game, "La"))[0] = true;
		// The obstacle gets meet's y but an x 12 px further right (jx + 10 against jx - 2), which
		// produces the per-tick scrape points.
		game.Date_TPNG(Phone.num(game, "jx") + 10, 48 - Phone.num(game, "ido2"), 5, 0);
	}

	static int ticksInTheAir(GameScreen game) throws Exception {
		int ticks = 0;
		// Counts intmove calls while Jump stays 1, capped at 30 so that a jump that never lands
		// returns 30 instead of looping forever.
		while (Phone.num(game, "Jump") == 1 && ticks < 30) {
			game.intmove();
			ticks++;
		}
		return ticks;
	}
}
