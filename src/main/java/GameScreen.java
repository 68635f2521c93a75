/*
 * Runs a 128×128 top-down driving game on a full-screen canvas, with one worker thread that ticks
 * about every 100 ms. Each tick runs intmove, counter, scankey and repaint in that order. The
 * integer OP picks the mode. Pickups, obstacles, the chaser and the other cars are tracked in
 * static fields, which intmove and paint both read and change, and several collision and game-over
 * checks run inside paint. The top five scores are kept as five 4-byte records in a MIDP
 * RecordStore. They are loaded in the constructor and written back after a qualifying game.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Almost all game state is static, so it is shared by every GameScreen instance and outlives one.
 * A new screen sees the previous game's values until init() or intmove case 100 resets them.
 */
class GameScreen extends FullCanvas implements Runnable {

	/**
	 * Mode values seen in the code: 0 clears object flags, 1 is the intro, 2 is normal driving, 3
	 * is the short game-over pause, 4 is the cliff section at the end of a stage, 99 is the
	 * results screen, 100 resets everything, and -2 makes counter() end the loop and ask the
	 * midlet to quit.
	 */
	private static int OP = 0; // ゲームモード
	private boolean P_Flag = false; // ゲームループ停止フラグ
	/**
	 * While true, update() only repaints. hideNotify sets it, and the next key press clears it in
	 * keyPressed without acting on that key.
	 */
	private boolean Pause_Flag = false;
	/**
	 * Every centred string's x position is computed with this font's stringWidth, so text only
	 * centres if offGfx is set to the same font.
	 */
	private static final Font GAMEFONT = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	// キーコード
	public static final int KEY_LEFT = 16;
	public static final int KEY_UP = 17;
	public static final int KEY_RIGHT = 18;
	public static final int KEY_DOWN = 19;
	public static final int KEY_SELECT = 20;

	/**
	 * Size of the La and Flag object tables. It must be larger than the highest object index in
	 * Date_T1/Date_T2, which is 76.
	 */
	private static int MAX_H = 150;

	/**
	 * Total distance scrolled in the current stage. Every object's screen y is its table y plus
	 * this value.
	 */
	static int ido2 = 0;
	private DrivingGoGo midlet;

	private Thread thread = null;
	/**
	 * Held-key bit mask: 0x10000 left, 0x20000 up, 0x40000 right, 0x80000 down, 0x100000 select.
	 * keyPressed sets the bits and keyReleased clears them, and scankey polls them once per tick.
	 */
	private int ik/* 入力変数 */;
	/**
	 * k is reused as the column loop counter in scroll2, so after any call it holds 108.
	 */
	public static int k, oldk;
	/**
	 * Player car x, kept inside the road by scankey. init() sets it to w/2-10, which is 54.
	 */
	private int jx = 45;
	private static int jy = 50;
	private static int ido = 0;
	private static int Jump = 0; // ジャンプ中かどうか
	/**
	 * True while object m is live: drawn, collidable and able to award points. Date_TPNG sets it
	 * once per stage, and a pickup, a crash or leaving the screen clears it.
	 */
	private static boolean La[] = new boolean[MAX_H]; // 物が見えているかどうかの判定用の配列
	/**
	 * Scroll offset for the next stage's road in the cliff section, set to GOAL - 1273. It is 0 at
	 * GOAL 1273 and grows as GOAL advances.
	 */
	private static int Fido = 0;
	/**
	 * Chaser y. The player is caught once jy + 12 >= Py, which with jy = 50 means Py <= 62.
	 */
	private static int Py = 100; // 追っ手の位置
	/**
	 * Per-tick amount subtracted from Py. A positive value closes in on the player and a negative
	 * value drops back.
	 */
	private static int Pido = 0; // 追っ手の移動速度
	/**
	 * Y positions of the three other cars. They are drawn at the player's own x, so only a jump
	 * lets them pass.
	 */
	private static int Py1[] = {-300, -600, -1000}; // 相手の車の位置
	/**
	 * Why the game ended: 1 means a car was hit, 2 means the chaser caught up. It is read on the
	 * results screen.
	 */
	private static int G_T = 0; // ゲームオーバーの理由
	private static int GK_T = 0; // 崖に落ちたかどうか
	/**
	 * Intro tick count. counter() raises it while OP is 1 and switches to mode 2 once it passes
	 * 20.
	 */
	private static int timer = 0; // 開始メッセージ用タイマー
	/**
	 * Incremented by counter() on every unpaused tick. paint uses it modulo small numbers to blink
	 * sprites and text.
	 */
	private static int anime1 = 0; // アニメーションカウンター
	private static int Anime = 0; // アニメーションカウンター
	private static int GO_Timer = 0;
	private static int J_Timer = 0; // ジャンプのタイマー
	private static int D_Timer = 0; // 落下中タイマー
	private static int O_Timer = 0;
	private static int K_Timer = 0; // 削りのタイマー
	private static int K_Timer1 = 0; // 削りのタイマー
	private static int Gameover_Timer = 0; // ゲームオーバー用のタイマー
	/**
	 * Fuel used. Remaining fuel shows as 500 - GSRN, and a fuel pickup can push GSRN below 0, so
	 * the display can go above 500.
	 */
	private static int GSRN = 0; // ガソリン消費量
	/**
	 * Stage progress. 1150 switches to the cliff section, 1200–1250 shows the warning, 1500 sets
	 * CLEAR, and 1570 starts the next stage.
	 */
	private static int GOAL = 0; // ゴールまでの進行度
	/**
	 * Current speed, 1–7 from the up and down keys. 0 means crashed: it blocks jumps and is
	 * restored to 5 by the Baku countdown.
	 */
	private static int Max_Speed = 5; // 車の速度
	private static int nCounter = 5;
	/**
	 * Ticks spent at Max_Speed 0. At 10, which is about one second, speed returns to 5 and
	 * controls are unlocked.
	 */
	private static int Baku = 0; // 事故後の復帰タイマー
	private static int B_Timer = 0;
	/**
	 * Row y positions 20 px apart, used by scroll2 with ido added. They start at -80 so the top of
	 * the screen stays covered as the offset grows.
	 */
	private int ty[] = {-80, -60, -40, -20, 0, 20, 40, 60, 80, 100, 120, 140, 160, 180, 200}; // スクロール変数
	/**
	 * Rows stacked upward from 0 for scroll(). Adding Fido slides this road in from above the
	 * screen.
	 */
	private int ty1[] = {0, -20, -40, -60, -80, -100, -120, -140, -160, -180,-200, -220, -240, -260, -280, -300, -320, -340}; // スクロール変数
	private static int pts = 0; // スコア
	private static int Nimotu = 0;
	private static int BX = 0;
	private static int BY = 0;
	private static int BG;
	/**
	 * When 1, scankey ignores steering and the up and down keys leave speed unchanged. It is set
	 * during the intro, after a crash and at the start of each new stage.
	 */
	private static int J_Flag = 0; // 操作禁止フラグ
	private static int Stage = 0; // ステージ番号
	/**
	 * Count of stages cleared. It picks the chaser's speed bracket and how many of the three other
	 * cars move.
	 */
	private static int Rap2 = 0; // ラップ数カウンター
	/**
	 * Y of the cliff row in the cliff section, always GOAL - 1300 there, and -80 otherwise.
	 */
	private static int Gake = -80; // 崖の位置
	private static int CLEAR = 0; // クリアフラグ
	private static int C_H = 0;
	/**
	 * Set to 1 once the car is over the cliff without jumping. It freezes GOAL, so the car stays
	 * over the gap until D_Timer ends the game.
	 */
	private static int Deth = 0; // 事故したかどうかの判定
	/**
	 * Set once per object per stage so that Date_TPNG activates an object only the first time it
	 * scrolls into view.
	 */
	private static boolean Flag[] = new boolean[MAX_H];
	/**
	 * Copy of Max_Speed shown in the HUD. It is refreshed whenever speed changes through keys, the
	 * crash countdown or the cliff section.
	 */
	private static int gear = Max_Speed;
	private Image offImage = null;
	private Graphics offGfx = null;
	/**
	 * Slots 0–20 are filled in the constructor and 21–30 in start(), so paint must not run before
	 * start().
	 */
	private Image[] img = new Image[31];

	private RecordStore recordStore;
	final int w;
	final int h;

	/**
	 * Top five scores in descending order, index 0 highest. They come from DataLoad and are
	 * written back by DataSave after an insertion in keyPressed.
	 */
	private static int[] scores;

	private boolean isGameOver = false;
	/**
	 * The HUD row sits in the white strip that paint fills from h - 13 (115) to the bottom.
	 */
	int scoreY = 116;
	int scoreX = 0;
	int gearX = 72;
	int gasX = 95;

	GameSound gs;

	private boolean sd_Flag = false; // サウンドフラグ
	private boolean vibrationFlag = false; // バイブレーションフラグ

	/**
	 * Sets up the fixed screen size, the score store, the off-screen buffer, the first 21 images
	 * and the sound object. The worker thread is not started until start().
	 */
	public GameScreen(DrivingGoGo parent) {
		midlet = parent;
		// Width and height are fixed at 128 instead of taken from the canvas, and all hard-coded
		// layout numbers assume that size.
		w = 128;
		h = 128;
		try {
			// Passing true creates the store if it does not exist. If opening fails, recordStore
			// stays null, and DataLoad then returns zeros and DataSave does nothing.
			recordStore = RecordStore.openRecordStore("og.dg.scores", true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		// Must follow the store opening above, because DataLoad reads through recordStore.
		scores = DataLoad();

		offImage = Image.createImage(w, h);
		offGfx = offImage.getGraphics();

		try {

			img[0] = Image.createImage("/0.png");
			img[1] = Image.createImage("/1.png");
			img[2] = Image.createImage("/1.png");
			img[3] = Image.createImage("/3.png");
			img[4] = Image.createImage("/4.png");
			img[5] = Image.createImage("/5.png");
			img[6] = Image.createImage("/6.png");
			img[7] = Image.createImage("/7.png");
			img[8] = Image.createImage("/8.png");
			img[9] = Image.createImage("/9.png");
			img[10] = Image.createImage("/10.png");
			img[11] = Image.createImage("/11.png");
			img[12] = Image.createImage("/12.png");
			img[13] = Image.createImage("/13.png");
			img[14] = Image.createImage("/14.png");
			img[15] = Image.createImage("/15.png");
			img[16] = Image.createImage("/16.png");
			img[17] = Image.createImage("/17.png");
			img[18] = Image.createImage("/18.png");
			img[19] = Image.createImage("/19.png");
			img[20] = Image.createImage("/20.png");
			// gs is used only when sd_Flag is true, which setSound controls.
			gs = new GameSound();

		} catch (Exception e) {
			e.printStackTrace();
			gs.start_pk(0);
			gs.start_jp(0);
			gs.start_oil(0);
		}

	}

	/**
	 * Loads the remaining images, resets all state through init(), and starts the worker thread
	 * only if none exists, so a repeated call does not start a second loop. A failed image load is
	 * ignored.
	 */
	public void start() {
		try {
			img[21] = Image.createImage("/21.png");
			img[22] = Image.createImage("/1.png");
			img[23] = Image.createImage("/23.png");
			img[24] = Image.createImage("/24.png");
			img[25] = Image.createImage("/25.png");
			img[26] = Image.createImage("/26.png");
			img[27] = Image.createImage("/27.png");
			img[28] = Image.createImage("/gas.png");
			img[29] = Image.createImage("/gr.png");
			img[30] = Image.createImage("/go.png");
		} catch (Exception e) {
		}
		init();
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}

	}

	/**
	 * Per-tick game logic for the current mode. It runs before counter() and scankey(), so a mode
	 * change here is seen by both in the same tick.
	 */
	public void intmove() {
		switch (OP) {

		// Clears every object's live and seen flags, then goes straight to the intro. Pressing
		// select in mode 0 through scankey does the same.
		case 0:
			for (int i = 0; i < MAX_H; i++) {
				La[i] = false;
				Flag[i] = false;
			}
			OP = 1;
			break;

		case 1:

			// Controls stay locked for the whole intro. counter() moves to mode 2 and paint's
			// "Go!" text clears the lock later.
			J_Flag = 1;
			// Keeps GSRN at most 500, so the fuel display never goes below 0.
			if (500 - GSRN <= -1)
				GSRN = 500;

			break;

		case 2:

			// Runs pickup and crash collisions for the current stage's object table before paint
			// draws it, so an object picked up or hit this tick is not drawn.
			Date_T1();

			// Only one of the following brackets matches a given Rap2. Later stages clamp the
			// chaser closer and raise the base in Pido = base - Max_Speed. For example, Rap2 = 0
			// at gear 3 gives Pido = 1, so Py goes 100, 99, 98…; at gear 5 it gives Pido = -1, so
			// the chaser drops back one pixel per tick until the clamp at 150.
			if (Rap2 >= 0 && Rap2 <= 2) {
				if (Py >= 150)
					Py = 150;
				if (OP == 2) {
					// With gear 0 after a crash, Pido = 4, so from Py = 100 the chaser reaches the
					// capture line of 62 in about ten ticks, which is roughly the Baku recovery
					// time.
					Pido = 4 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}

			if (Rap2 >= 3 && Rap2 <= 5) {
				if (Py >= 130)
					Py = 130;
				if (OP == 2) {
					Pido = 4 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}
			if (Rap2 >= 6 && Rap2 <= 8) {
				if (Py >= 130)
					Py = 130;
				if (OP == 2) {
					Pido = 4 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}
			if (Rap2 >= 9 && Rap2 <= 11) {
				if (Py >= 120)
					Py = 120;
				if (OP == 2) {
					Pido = 5 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}
			if (Rap2 >= 12 && Rap2 <= 14) {
				if (Py >= 100)
					Py = 100;
				if (OP == 2) {
					Pido = 5 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}
			if (Rap2 >= 15) {
				if (Py >= 100)
					Py = 100;
				if (OP == 2) {
					Pido = 6 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}

			// Rap2 = 1 moves car 0, Rap2 = 2 moves cars 0 and 1, and 3 or more moves all three.
			// Each moves 4 px per tick regardless of the player's speed.
			if (Rap2 != 0 && OP != 4) {
				Py1[0] += 4;
				if (Rap2 != 1) {
					Py1[1] += 4;
					if (Rap2 != 2)
						Py1[2] += 4;
				}
			}
			// Counts recovery ticks while crashed. Ten ticks at 100 ms restore speed 5.
			if (Max_Speed == 0) {
				Baku++;

			}
			if (Baku >= 10) {
				Max_Speed = 5;
				gear = Max_Speed;
				J_Flag = 0;
				Baku = 0;
			}

			// A jump lasts 10 ticks in this mode. paint picks the airborne frames from J_Timer and
			// B_Timer.
			if (Jump == 1) {
				J_Timer++;
				B_Timer++;
			}

			if (J_Timer >= 10) {
				Jump = 0;
				B_Timer = 0;
				J_Timer = 0;
			}
			// Reaching 1150 starts the cliff section. paint also forces GOAL to 1150 once ido2
			// passes 2450, so whichever comes first ends the road part.
			if (GOAL >= 1150) {
				OP = 4;
			}

			// When fuel reaches zero the game goes to the game-over pause. The results screen then
			// shows the out-of-gas message because 500 - GSRN <= 0.
			if (500 - GSRN <= 0) {
				OP = 3;
			}

			if (500 - GSRN <= -1)
				GSRN = 500;
			break;
		case 3:
			// About three seconds of the game-over image at 100 ms per tick before the results
			// screen.
			Gameover_Timer++;

			if (Gameover_Timer >= 30) {
				OP = 99;
			}
			break;
		case 4:
			// In the cliff section each tick adds Max_Speed + 10 to GOAL while GOAL < 1570 and no
			// fall is in progress. At gear 5 that is 15 per tick, so going from 1150 to 1570 takes
			// 28 ticks.
			gear = Max_Speed;
			if (GOAL < 1570 && Deth == 0) {
				// ido wraps at 20 here instead of 40, matching the 20 px road rows.
				if (ido >= 20)
					ido = 0;
				ido += Max_Speed;
				ido2 += Max_Speed;
				nCounter += Max_Speed;
				GOAL += Max_Speed;
				GOAL += 10;
			}
			// Here the OP == 2 tests are false and Pido only decreases by 1 each tick, so the
			// chaser drops back faster and faster. From Pido = -1 it moves down 2, then 3, then 4
			// px per tick, until the bracket's clamp.
			if (Rap2 >= 0 && Rap2 <= 2) {
				if (Py >= 170)
					Py = 170;
				if (OP == 2) {
					Pido = 4 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}

			if (Rap2 >= 3 && Rap2 <= 5) {
				if (Py >= 130)
					Py = 130;
				if (OP == 2) {
					Pido = 4 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}
			if (Rap2 >= 6 && Rap2 <= 8) {
				if (Py >= 130)
					Py = 130;
				if (OP == 2) {
					Pido = 4 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}
			if (Rap2 >= 9 && Rap2 <= 11) {
				if (Py >= 120)
					Py = 120;
				if (OP == 2) {
					Pido = 5 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}
			if (Rap2 >= 12 && Rap2 <= 14) {
				if (Py >= 100)
					Py = 100;
				if (OP == 2) {
					Pido = 5 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}
			if (Rap2 >= 15) {
				if (Py >= 100)
					Py = 100;
				if (OP == 2) {
					Pido = 6 - Max_Speed;
				}
				if (OP == 4) {
					Pido--;
				}
				Py -= Pido;
			}

			// Steering is always unlocked in the cliff section, even right after a crash.
			J_Flag = 0;
			// The cliff row follows GOAL: it is at -150 when the section starts at 1150 and
			// crosses the player's y = 50 near GOAL 1350.
			Gake = GOAL - 1300;
			// A stage is finished only if GOAL has reached 1570, the car passed the 1500 mark
			// without falling, and it is not falling now. The block then resets per-stage state
			// but keeps pts, Max_Speed and gear.
			if (GOAL >= 1570 && CLEAR == 1 && Deth == 0) {
				// Stages cycle 0, 1, 2, 0. paint's cliff section draws the next stage's road with
				// the same order.
				if (Stage == 2) {
					Stage = 0;
				} else
					Stage++;

				GSRN = 0;
				GOAL = 0;
				OP = 2;

				Rap2++;
				// Locks controls for the new stage until paint shows "Go!" at GOAL 61–80.
				J_Flag = 1;
				ido2 = 0;
				Py = 100;
				Pido = 0;
				Py1[0] = -300;
				Py1[1] = -600;
				Py1[2] = -1000;
				D_Timer = 0;
				GO_Timer = 0;

				Gameover_Timer = 0;

				K_Timer = 0;
				K_Timer1 = 0;

				Gake = -80;

				Anime = 0;
				ido = 0;

				timer = 0;

				nCounter = 5;

				J_Timer = 0;
				B_Timer = 0;

				for (int i = 0; i < MAX_H; i++) {
					La[i] = false;
					Flag[i] = false;
				}
				CLEAR = 0;
				C_H = 0;
				Deth = 0;

				if (GOAL >= 1200 && GOAL <= 1250) {
					Anime++;
				}
			}
			if (Jump == 1) {
				J_Timer++;
				B_Timer++;
			}

			// Jumps last 15 ticks here, compared with 10 on the road, and the ground frames in
			// paint cover J_Timer up to 15.
			if (J_Timer >= 15) {
				Jump = 0;
				B_Timer = 0;
				J_Timer = 0;
			}

			// With jy = 50, the car is over the gap when Gake is 10–40, that is GOAL 1310–1340.
			// Setting Deth stops GOAL from advancing, so the condition stays true and D_Timer
			// always reaches 12, which ends the game.
			if (Jump == 0 && jy <= Gake + 40 && jy >= Gake + 10) {
				Deth = 1;
				D_Timer++;

				if (D_Timer >= 12) {
					GK_T = 1;
					OP = 3;
				}
			}

			// CLEAR records that the car got past GOAL 1500 alive. It is required for the stage
			// change above.
			if (GOAL >= 1500 && CLEAR == 0 && Deth == 0) {
				CLEAR = 1;
			}
			// Ticks the "Danger!" blink counter only while the warning is shown.
			if (GOAL >= 1200 && GOAL <= 1250) {
				Anime++;
			}
			offGfx.setColor(0x000000);
			if (500 - GSRN <= -1)
				GSRN = 500;
			break;
		case 99:
			GO_Timer++;
			if (GO_Timer >= 50) {

			}
			break;
		case 100:

			// Full reset mirroring init(), then mode -2. counter() runs in the same tick and quits
			// to the midlet.
			offGfx.setColor(0xffffff);
			offGfx.fillRect(0, 0, w, h);
			ido2 = 0;
			ik = 0;
			k = 0;
			oldk = 0;
			jx = (w / 2) - 10;
			jy = 50;
			ido = 0;
			Jump = 0;
			Py = 100;
			Pido = 0;
			Py1[0] = -300;
			Py1[1] = -600;
			Py1[2] = -1000;
			G_T = 0;
			GK_T = 0;
			O_Timer = 0;
			D_Timer = 0;
			GO_Timer = 0;
			Gameover_Timer = 0;

			K_Timer = 0;
			K_Timer1 = 0;
			timer = 0;
			anime1 = 0;
			Anime = 0;
			GSRN = 0;
			GOAL = 0;
			Max_Speed = 5;
			nCounter = 5;
			pts = 0;

			J_Timer = 0;
			B_Timer = 0;
			Nimotu = 0;

			OP = 0;
			J_Flag = 0;
			Stage = 0;
			Rap2 = 0;
			Gake = -80;
			CLEAR = 0;
			C_H = 0;
			Deth = 0;
			gear = Max_Speed;
			P_Flag = false;
			Pause_Flag = false;

			OP = -2;
			break;

		}

	}

	/**
	 * Puts every game field back to its start value. start() calls it before the thread begins,
	 * and intmove case 100 repeats the same assignments.
	 */
	public void init() {
		ido2 = 0;
		ik = 0;
		k = 0;
		oldk = 0;
		jx = (w / 2) - 10; // MIDPホーム画面の長さが半分の値にする
		jy = 50;
		ido = 0;
		Jump = 0;
		Py = 100;
		Pido = 0;
		Py1[0] = -300;
		Py1[1] = -600;
		Py1[2] = -1000;
		G_T = 0;
		GK_T = 0;
		O_Timer = 0;
		D_Timer = 0;
		GO_Timer = 0;
		Gameover_Timer = 0;

		K_Timer = 0;
		K_Timer1 = 0;
		timer = 0;
		anime1 = 0;
		Anime = 0;
		GSRN = 0;
		GOAL = 0;
		Max_Speed = 5;
		nCounter = 5;
		pts = 0;

		J_Timer = 0;
		B_Timer = 0;
		Nimotu = 0;

		OP = 0;
		J_Flag = 0;
		Stage = 0;
		Rap2 = 0;
		Gake = -80;
		CLEAR = 0;
		C_H = 0;
		Deth = 0;
		gear = Max_Speed;
		P_Flag = false;
		Pause_Flag = false;
	}

	/**
	 * Draws the current mode through offGfx. In modes 2 and 4 it also runs game logic: object
	 * activation, scrape scoring, capture and car-hit checks, and the "Go!" unlock. These
	 * therefore happen only when the platform services a repaint.
	 */
	public void paint(Graphics g) {
		switch (OP) {

		case 0:
			offGfx.setColor(0x000000);
			offGfx.fillRect(0, 0, this.w, this.h);
			break;

		case 1:

			offGfx.setFont(GAMEFONT);
			offGfx.setColor(0x000000);
			offGfx.fillRect(0, 0, this.w, this.h);

			// The intro shows the first stage's road scrolled by ido. ido stays 0 here because
			// counter() only advances it in mode 2.
			scroll2(13, 14, 15, 1);
			offGfx.setColor(0xffffff);
			offGfx.fillRect(0, h - 13, w, h);
			if (Max_Speed != 0)
				offGfx.drawImage(img[0], jx, jy, Graphics.LEFT | Graphics.TOP);
			offGfx.setColor(0x00000);

			// timer 0–10 shows the first line and 11–20 the second. The third second has no text
			// before counter() switches to mode 2.
			if (timer <= 10)
				offGfx.drawString("UFO is coming", w / 2
						- GAMEFONT.stringWidth("UFO is coming") / 2, h / 2 - 25,
						Graphics.LEFT | Graphics.TOP);

			if (timer > 10 && timer <= 20)
				offGfx.drawString("Escape!", w / 2
						- GAMEFONT.stringWidth("Escape!") / 2, h / 2 - 25,
						Graphics.LEFT | Graphics.TOP);

			offGfx.setFont(GAMEFONT);
			offGfx.setColor(0x000000);
			offGfx.drawString(
					"Score " + pts, scoreX,
					(scoreY + 2), Graphics.LEFT | Graphics.TOP);

			offGfx.drawImage(img[29], gearX, scoreY, Graphics.LEFT
					| Graphics.TOP);
			offGfx.drawString(String.valueOf(gear), gearX
					+ img[29].getWidth() + 3, (scoreY + 2), Graphics.LEFT
					| Graphics.TOP);

			// Remaining fuel below 250 is drawn in dark red. The colour is set just before the
			// icon and number, so it only affects that text.
			if (500 - GSRN < 250)
				offGfx.setColor(0xA50404);
			offGfx.drawImage(img[28], gasX, scoreY, Graphics.LEFT
					| Graphics.TOP);
			offGfx.drawString(String.valueOf(500 - GSRN),
					gasX + img[28].getWidth() + 3, (scoreY + 2), Graphics.LEFT
							| Graphics.TOP);

			if (Pause_Flag) {
				offGfx.setColor(0x000000);
				offGfx.drawString("Paused",
						w / 2 - GAMEFONT.stringWidth("Paused") / 2, h / 2 + 5,
						Graphics.LEFT | Graphics.TOP);
			}
			break;
		// Draws the road and objects, the player, the chaser and the other cars, and the HUD, then
		// checks capture and car hits. The order matters because Date_T2 fills the background that
		// everything else is drawn over.
		case 2:
			offGfx.setFont(GAMEFONT);
			Date_T2();
			// Crashed car sprite, switching between two frames every 5 ticks of anime1.
			if (Max_Speed == 0) {
				if (anime1 % 10 >= 5) {
					offGfx.drawImage(img[8], jx, jy, Graphics.LEFT
							| Graphics.TOP);
				} else {

					offGfx.drawImage(img[9], jx, jy, Graphics.LEFT
							| Graphics.TOP);
				}
			}

			if (Max_Speed != 0 && Jump == 0 && D_Timer == 0) {
				offGfx.drawImage(img[0], jx, jy, Graphics.LEFT | Graphics.TOP);
			}

			// The chaser is drawn 3 px left of the player and the other cars at the player's x, so
			// all of them follow the player's column.
			offGfx.drawImage(img[12], jx - 3, Py, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[23], jx, Py1[0], Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[23], jx, Py1[1], Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[23], jx, Py1[2], Graphics.LEFT | Graphics.TOP);

			// Ten-tick jump: a lift frame for J_Timer 0–1, an airborne frame for 2–8, and a
			// landing frame for 9–10.
			if (Jump == 1) {

				if (J_Timer >= 0 && J_Timer <= 1) {
					offGfx.drawImage(img[24], jx, jy - 15, Graphics.LEFT
							| Graphics.TOP);
					offGfx.drawImage(img[4], jx + 5, jy + 5, Graphics.LEFT
							| Graphics.TOP);
				}

				if (J_Timer >= 2 && J_Timer <= 8) {
					offGfx.drawImage(img[17], jx, jy - 20, Graphics.LEFT
							| Graphics.TOP);
					offGfx.drawImage(img[4], jx + 5, jy, Graphics.LEFT
							| Graphics.TOP);
				}

				if (J_Timer >= 9 && J_Timer <= 10) {
					offGfx.drawImage(img[24], jx, jy - 15, Graphics.LEFT
							| Graphics.TOP);
					offGfx.drawImage(img[4], jx + 5, jy + 5, Graphics.LEFT
							| Graphics.TOP);
				}

				if (B_Timer >= 1 && B_Timer <= 2) {
					offGfx.drawImage(img[26], jx + 5, jy, Graphics.LEFT
							| Graphics.TOP);
				}

				if (B_Timer >= 3 && B_Timer <= 4) {
					offGfx.drawImage(img[27], jx + 5, jy, Graphics.LEFT
							| Graphics.TOP);
				}

			}

			// White strip across the bottom 13 px that the HUD is drawn on.
			offGfx.setColor(0xffffff);
			offGfx.fillRect(0, h - 13, w, h);
			offGfx.setColor(0x00000);

			if (500 - GSRN <= 200)
				if (anime1 % 4 <= 2)
					offGfx.setColor(0xff0000);
				else
					offGfx.setColor(0x000000);
			else
				offGfx.setColor(0x000000);

			offGfx.setFont(GAMEFONT);
			offGfx.setColor(0x000000);
			offGfx.drawString(
					"Score " + pts, scoreX,
					(scoreY + 2), Graphics.LEFT | Graphics.TOP);

			offGfx.drawImage(img[29], gearX, scoreY, Graphics.LEFT
					| Graphics.TOP);
			offGfx.drawString(String.valueOf(gear), gearX
					+ img[29].getWidth() + 3, (scoreY + 2), Graphics.LEFT
					| Graphics.TOP);

			if (500 - GSRN < 250)
				offGfx.setColor(0xA50404);
			offGfx.drawImage(img[28], gasX, scoreY, Graphics.LEFT
					| Graphics.TOP);
			offGfx.drawString(String.valueOf(500 - GSRN),
					gasX + img[28].getWidth() + 3, (scoreY + 2), Graphics.LEFT
							| Graphics.TOP);

			if (Pause_Flag) {
				offGfx.setColor(0x000000);
				offGfx.drawString("Paused",
						w / 2 - GAMEFONT.stringWidth("Paused") / 2, h / 2 + 5,
						Graphics.LEFT | Graphics.TOP);
			}

			// Capture has no jump exemption: once the chaser's top is within 12 px below the
			// player's y, the game ends.
			if (jy + 12 >= Py) {
				Max_Speed = 0;
				G_T = 2;
				OP = 3;
			}
			// A car hits when its y is 5–12 px above the player's. A jumping car is skipped, so a
			// jump timed over that window lets the car pass.
			if (Jump == 0) {
				for (int i = 0; i < 3; i++) {
					if (Py1[i] + 12 >= jy && Py1[i] + 5 <= jy) {
						Max_Speed = 0;
						G_T = 1;
						OP = 3;
					}
				}
			}

			// Start-of-stage captions keyed to GOAL: 1–40 stage number, 41–60 "Ready", 61–80
			// "Go!". At gear 5 (GOAL +2 per tick) each lasts about 10–20 ticks.
			if (GOAL >= 1 && GOAL <= 40) {
				offGfx.drawString("Stage " + (1 + Rap2), w / 2
						- GAMEFONT.stringWidth("Stage " + (1 + Rap2)) / 2,
						h / 2 - 25, Graphics.LEFT | Graphics.TOP);
			}
			if (GOAL > 40 && GOAL <= 60) {
				offGfx.drawString("Ready", w / 2 - GAMEFONT.stringWidth("Ready")
						/ 2, h / 2 - 25, Graphics.LEFT | Graphics.TOP);
			}
			if (GOAL > 60 && GOAL <= 80) {
				offGfx.drawString("Go!", w / 2 - GAMEFONT.stringWidth("Go!") / 2,
						h / 2 - 25, Graphics.LEFT | Graphics.TOP);
				// Unlocks the controls locked at stage start. This only happens if paint runs
				// while GOAL is 61–80.
				J_Flag = 0;
			}

			// Ends the road part by distance when speed is high. At gear 7, ido2 grows by 7 and
			// GOAL by 3 per tick, so ido2 passes 2450 after 350 ticks, when GOAL is about 1050. At
			// gear 1, GOAL reaches 1150 first.
			if (ido2 > 2450) {
				GOAL = 1150;
			}
			break;

		case 3:
			offGfx.drawImage(img[30], w / 2 - img[30].getWidth() / 2, h / 2
					- img[30].getHeight() / 2, Graphics.LEFT
					| Graphics.TOP);
			break;

		// Cliff section. The current stage's road scrolls by ido and the next stage's road slides
		// in from above by Fido, then the cliff row, chaser, player and HUD are drawn on top.
		case 4:
			offGfx.setFont(GAMEFONT);
			if (Stage == 0 && OP == 4) {
				// At GOAL 1400, Fido = 127, so the incoming rows sit at 127, 107, 87… and cover
				// the screen.
				Fido = GOAL - 1273;
				scroll2(13, 14, 15, 1);
				scroll(18, 18, 18, 19);
			}
			if (Stage == 1 && OP == 4) {
				Fido = GOAL - 1273;
				scroll2(18, 18, 18, 19);
				scroll(20, 20, 20, 21);
			}
			if (Stage == 2 && OP == 4) {
				Fido = GOAL - 1273;
				scroll2(20, 20, 20, 21);
				scroll(13, 14, 15, 1);
			}

			// Ten tiles 20 px apart from x = 0 to 180 make the cliff row wider than the 128 px
			// screen.
			offGfx.drawImage(img[16], 0, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 20, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 40, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 60, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 80, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 100, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 120, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 140, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 160, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[16], 180, Gake, Graphics.LEFT | Graphics.TOP);
			offGfx.drawImage(img[12], jx - 3, Py, Graphics.LEFT | Graphics.TOP);

			offGfx.setColor(0xffffff);
			offGfx.fillRect(0, h - 13, w, h);

			if (Max_Speed != 0 && Jump == 0 && D_Timer == 0) {
				offGfx.drawImage(img[0], jx, jy, Graphics.LEFT | Graphics.TOP);
			}
			if (GOAL >= 1500 && GOAL <= 1550 && Deth == 0) {
				offGfx.setColor(0x000000);
			}
			// "Danger!" blinks red for three of every five Anime ticks while GOAL is 1200–1250.
			if (GOAL >= 1200 && GOAL <= 1250) {
				if (Anime % 5 >= 2) {
					offGfx.setColor(0xff0000);
					offGfx.drawString("Danger!",
							w / 2 - GAMEFONT.stringWidth("Danger!") / 2, 35,
							Graphics.LEFT | Graphics.TOP);
				} else {
					offGfx.setColor(0x000000);
					offGfx.drawString("Danger!",
							w / 2 - GAMEFONT.stringWidth("Danger!") / 2, 35,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			if (Jump == 1) {

				if (J_Timer >= 0 && J_Timer <= 3) {
					offGfx.drawImage(img[24], jx, jy - 15, Graphics.LEFT
							| Graphics.TOP);
					offGfx.drawImage(img[4], jx + 5, jy + 5, Graphics.LEFT
							| Graphics.TOP);
				}

				if (J_Timer >= 4 && J_Timer <= 12) {
					offGfx.drawImage(img[17], jx, jy - 20, Graphics.LEFT
							| Graphics.TOP);
					offGfx.drawImage(img[4], jx + 5, jy, Graphics.LEFT
							| Graphics.TOP);
				}

				if (J_Timer >= 13 && J_Timer <= 15) {
					offGfx.drawImage(img[24], jx, jy - 15, Graphics.LEFT
							| Graphics.TOP);
					offGfx.drawImage(img[4], jx + 5, jy + 5, Graphics.LEFT
							| Graphics.TOP);
				}

				if (B_Timer >= 0 && B_Timer <= 2) {
					offGfx.drawImage(img[26], jx + 5, jy, Graphics.LEFT
							| Graphics.TOP);
				}

				if (B_Timer >= 3 && B_Timer <= 5) {
					offGfx.drawImage(img[27], jx + 5, jy, Graphics.LEFT
							| Graphics.TOP);
				}

			}

			// Fall animation over D_Timer: normal car for 0–2, then two falling frames, then no
			// car from 9 until intmove ends the game at 12.
			if (Jump == 0 && jy <= Gake + 40 && jy >= Gake + 10) {

				if (D_Timer >= 0 && D_Timer <= 2) {
					offGfx.drawImage(img[0], jx, jy, Graphics.LEFT
							| Graphics.TOP);
				}
				if (D_Timer >= 3 && D_Timer <= 5) {
					offGfx.drawImage(img[25], jx, jy - 5, Graphics.LEFT
							| Graphics.TOP);
				}
				if (D_Timer >= 6 && D_Timer <= 8) {
					offGfx.drawImage(img[4], jx + 5, jy - 5, Graphics.LEFT
							| Graphics.TOP);
				}
				if (D_Timer >= 9)
					offGfx.setColor(0x000000);
			}
			offGfx.setColor(0x000000);

			if (500 - GSRN <= 200)
				if (anime1 % 4 <= 2)
					offGfx.setColor(0xff0000);
				else
					offGfx.setColor(0x000000);
			else
				offGfx.setColor(0x000000);

			offGfx.setFont(GAMEFONT);
			offGfx.setColor(0x000000);
			offGfx.drawString(
					"Score " + pts, scoreX,
					(scoreY + 2), Graphics.LEFT | Graphics.TOP);

			offGfx.drawImage(img[29], gearX, scoreY, Graphics.LEFT
					| Graphics.TOP);

			offGfx.drawString(String.valueOf(gear), gearX
					+ img[29].getWidth() + 3, (scoreY + 2), Graphics.LEFT
					| Graphics.TOP);

			if (500 - GSRN < 250)
				offGfx.setColor(0xA50404);

			offGfx.drawImage(img[28], gasX, scoreY, Graphics.LEFT
					| Graphics.TOP);
			offGfx.drawString(String.valueOf(500 - GSRN),
					gasX + img[28].getWidth() + 3, (scoreY + 2), Graphics.LEFT
							| Graphics.TOP);

			if (Pause_Flag) {
				offGfx.setColor(0x000000);
				offGfx.drawString("Paused",
						w / 2 - GAMEFONT.stringWidth("Paused") / 2, h / 2 + 5,
						Graphics.LEFT | Graphics.TOP);
			}
			break;

		// Results screen: reason, score, current rank against the stored table, and a comment
		// chosen by score band. Nothing changes here until a key press is handled in keyPressed.
		case 99:
			offGfx.setFont(GAMEFONT);
			offGfx.setColor(0x000000);
			offGfx.fillRect(0, 0, w, h);

			offGfx.setColor(0xff0000);
			String ranking = "(not in top 5)";
			// The rank is where pts would fall in the descending table, with ties ranked above the
			// stored score. It agrees with the insertion in keyPressed, so the label does not
			// change after the table is updated.
			if (scores[0] <= pts) {

				ranking = "1st";
			} else if (scores[1] <= pts && scores[0] > pts) {

				ranking = "2nd";
			} else if (scores[2] <= pts && scores[1] > pts) {

				ranking = "3rd";
			} else if (scores[3] <= pts && scores[2] > pts) {

				ranking = "4th";
			} else if (scores[4] <= pts && scores[3] > pts) {

				ranking = "5th";
			}
			// Replaces the black fill above with the orange background across the whole canvas.
			offGfx.setColor(0xFFA901);
			offGfx.fillRect(0, 0, this.getWidth(), this.getHeight());

			int y = 20 - 5;
			int shadowColor = 0xFF0000;

			// Each reason is drawn at the same y, so if more than one flag is set the messages
			// overlap.
			if (GK_T == 1) {

				drawShadowString(offGfx, "Fell into the valley.", w / 2
						- GAMEFONT.stringWidth("Fell into the valley.") / 2, y,
						shadowColor);
			}
			if (G_T == 1) {

				drawShadowString(offGfx, "Car was damaged.", w / 2
						- GAMEFONT.stringWidth("Car was damaged.") / 2, y,
						shadowColor);
			}
			if (G_T == 2) {

				drawShadowString(offGfx, "You were caught!", w / 2
						- GAMEFONT.stringWidth("You were caught!") / 2, y,
						shadowColor);
			}
			if (500 - GSRN <= 0) {

				drawShadowString(offGfx, "Ran out of gasoline.", w / 2
						- GAMEFONT.stringWidth("Ran out of gasoline.") / 2, y,
						shadowColor);
			}

			shadowColor = 0xFFFFFF;

			y += 20;
			drawShadowString(offGfx, "Score " + pts, w / 2
					- GAMEFONT.stringWidth("Score " + pts) / 2, y, shadowColor);

			y += 15;
			drawShadowString(offGfx, "Ranked " + ranking, w / 2
					- GAMEFONT.stringWidth("Ranked " + ranking) / 2, y,
					shadowColor);

			y += 25;
			// Comment bands: up to 7999, 8000–11999, 12000–19999, 20000–24999, and 25000 or more.
			// Exactly one applies to any pts.
			if (pts <= 7999) {

				drawShadowString(offGfx, "Try harder. One day you", w / 2
						- GAMEFONT.stringWidth("Try harder. One day you") / 2,
						y, shadowColor);
				drawShadowString(offGfx, "will be a great car racer.", w / 2
						- GAMEFONT.stringWidth("will be a great car racer.") / 2,
						y + 15, shadowColor);
			}
			if (pts > 7999 && pts <= 11999) {
				drawShadowString(offGfx, "As an amateur, we ", w / 2
						- GAMEFONT.stringWidth("As an amateur, we ") / 2, y,
						shadowColor);
				drawShadowString(offGfx, "consider your ", w / 2
						- GAMEFONT.stringWidth("consider your ") / 2, y + 15,
						shadowColor);
				drawShadowString(offGfx, "performance not bad.", w / 2
						- GAMEFONT.stringWidth("performance not bad.") / 2,
						y + 30, shadowColor);
			}
			if (pts > 11999 && pts <= 19999) {

				drawShadowString(offGfx, "Want to be a", w / 2
						- GAMEFONT.stringWidth("Want to be a") / 2, y,
						shadowColor);
				drawShadowString(offGfx, "professional racer? You'd", w / 2
						- GAMEFONT.stringWidth("professional racer? You'd") / 2,
						y + 15, shadowColor);
				drawShadowString(offGfx, "better work harder.", w / 2
						- GAMEFONT.stringWidth("better work harder.") / 2,
						y + 30, shadowColor);
			}
			if (pts > 19999 && pts <= 24999) {

				drawShadowString(offGfx, "No one but you will be", w / 2
						- GAMEFONT.stringWidth("No one but you will be") / 2, y,
						shadowColor);
				drawShadowString(offGfx, "the champion for", w / 2
						- GAMEFONT.stringWidth("the champion for") / 2, y + 15,
						shadowColor);
				drawShadowString(offGfx, "Formula One race.", w / 2
						- GAMEFONT.stringWidth("Formula One race.") / 2,
						y + 30, shadowColor);
			}
			if (pts > 24999) {

				drawShadowString(offGfx, "The king of road  rage.", w / 2
						- GAMEFONT.stringWidth("The king of road  rage.") / 2,
						y, shadowColor);
				drawShadowString(offGfx, "You are the speed demon", w / 2
						- GAMEFONT.stringWidth("You are the speed demon") / 2,
						y + 15, shadowColor);
				drawShadowString(offGfx, "of this earth.", w / 2
						- GAMEFONT.stringWidth("of this earth.") / 2, y + 30,
						shadowColor);
			}

			if (Pause_Flag) {
			}

			break;

		default:
			break;
		}
		// 以後の描画先を画面のGraphicsに切り替える
		this.offGfx = g;

	}

	/**
	 * Sets P_Flag, so run() leaves its loop after the current sleep and update, then closes the
	 * score store. DataSave calls made after this go through the closed store and their exceptions
	 * are swallowed.
	 */
	public void stop() {
		P_Flag = true;
		if (thread != null) {
			thread = null;
		}
		try {
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Second step of each tick. It handles the quit request, the intro-to-driving switch, and in
	 * mode 2 the scroll, fuel and progress advance for the current speed.
	 */
	public void counter() {
		// Mode -2 stops the loop and hands control back to the midlet. It is reached in the same
		// tick as intmove case 100.
		if (OP == -2) {
			P_Flag = true;
			thread = null;
			midlet.gameScreenQuitRequest();
		} else if (OP != 3) {
			// timer only passes 20 at the end of the intro. After a stage change timer is reset to
			// 0 while OP is already 2, so this never moves play back out of mode 4.
			if (timer > 20 && OP != 4 && OP != 99 && OP != 100) {
				OP = 2;
			}

			if (timer < 21 && OP == 1) {
				timer++;
			}

			if (OP == 2) {

				// Wrapping at 40 before adding keeps ido at most 46. ty starts at -80, so the
				// tiled rows still cover the top of the screen.
				if (ido >= 40)
					ido = 0;

				ido += Max_Speed;

				ido2 += Max_Speed;

				// Fuel and progress per tick for each speed. Gear 1 uses no fuel, and progress is
				// 1, 1, 1, 2, 2, 3, 3 for gears 1 to 7. Crashed speed 0 matches no case, so the
				// car makes no progress and uses no fuel.
				switch (Max_Speed) {

				case 1:
					GSRN += 0;
					GOAL++;
					break;
				case 2:
					GSRN++;
					GOAL++;
					break;

				case 3:
					GSRN++;
					GOAL++;
					break;
				case 4:
					GSRN += 2;
					GOAL += 2;
					break;
				case 5:
					GSRN += 2;
					GOAL += 2;
					break;
				case 6:
					GSRN += 3;
					GOAL += 3;
					break;
				case 7:
					GSRN += 3;
					GOAL += 3;
					break;
				}

			}
		}
		anime1++;
	}

	/**
	 * Logic runs before scankey and repaint, so steering applied this tick is drawn at once. While
	 * paused only the frame is redrawn, which keeps the "Paused" label on screen.
	 */
	public void update() { // メインループ
		if (!Pause_Flag) {
			intmove();
			counter();
			scankey();
			repaint();
		} else {
			repaint();
		}
	}

	/**
	 * Fixed 100 ms sleep plus update time per tick, so every timer in ticks, such as 30 for the
	 * game-over pause, is about a tenth of a second each. Any exception from update ends the
	 * thread silently.
	 */
	public void run() { // ゲーム用ループ
		try {
			while (!this.P_Flag) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				update();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Writes the five scores over the five records with the highest IDs, matching how DataLoad
	 * finds them. Each score is stored as one 4-byte big-endian int, and failures are ignored.
	 */
	public void DataSave(int[] sc) {
		ByteArrayOutputStream baos = null;
		DataOutputStream daos = null;
		byte[] bytes = null;

		if (recordStore == null) {
			return;
		}

		int[] recordIds = new int[5];
		try {

			// The five records are taken to be IDs nextID-5 to nextID-1. This holds when the store
			// was created by DataLoad and no records were added later.
			int nextID = recordStore.getNextRecordID();
			if (nextID > 0) {
				recordIds[4] = nextID - 1;
				recordIds[3] = nextID - 2;
				recordIds[2] = nextID - 3;
				recordIds[1] = nextID - 4;
				recordIds[0] = nextID - 5;
			}
		} catch (Exception e) {
		}

		for (int i = 0; i < 5; i++) {
			baos = new ByteArrayOutputStream();
			daos = new DataOutputStream(baos);

			try {
				daos.writeInt(sc[i]);
			} catch (Exception ex) {
			}
			bytes = baos.toByteArray();

			try {
				recordStore.setRecord(recordIds[i], bytes, 0, bytes.length);

			} catch (RecordStoreException ex) {

			}
		}
	}

	/**
	 * Returns the five stored scores, or zeros if the store is missing or an error occurs part
	 * way.
	 */
	public int[] DataLoad() {
		ByteArrayOutputStream baos = null;
		DataOutputStream daos = null;
		DataInputStream dais = null;
		ByteArrayInputStream bais = null;
		byte[] bytes = null;
		int[] sc = { 0, 0, 0, 0, 0 };
		if (recordStore == null) {
			return sc;
		}

		int[] recordIds = new int[5];

		try {

			// On first run the store is seeded with five zero scores, so later loads and saves
			// always find five records.
			if (recordStore.getNumRecords() == 0) {

				baos = new ByteArrayOutputStream();
				daos = new DataOutputStream(baos);

				try {
					daos.writeInt(0);
				} catch (Exception ex) {
				}
				bytes = baos.toByteArray();

				recordIds[0] = recordStore.addRecord(bytes, 0, bytes.length);
				recordIds[1] = recordStore.addRecord(bytes, 0, bytes.length);
				recordIds[2] = recordStore.addRecord(bytes, 0, bytes.length);
				recordIds[3] = recordStore.addRecord(bytes, 0, bytes.length);
				recordIds[4] = recordStore.addRecord(bytes, 0, bytes.length);
			} else {

				// Reads the five highest record IDs in reverse order into the matching slots, so
				// slot 0 comes from the oldest of the five.
				int nextID = recordStore.getNextRecordID();
				if (nextID > 0) {
					recordIds[4] = nextID - 1;
					recordIds[3] = nextID - 2;
					recordIds[2] = nextID - 3;
					recordIds[1] = nextID - 4;
					recordIds[0] = nextID - 5;
				}

				for (int i = 4; i >= 0; i--) {

					bytes = recordStore.getRecord(recordIds[i]);
					if (bytes != null) {

						bais = new ByteArrayInputStream(bytes);
						dais = new DataInputStream(bais);
						sc[i] = dais.readInt();
					} else {
						sc[i] = 0;
					}
				}
			}
		} catch (Exception e) {
		}
		return sc;
	}

	/**
	 * Draws the next stage's road for the cliff section, using ty1 rows shifted by Fido. a fills
	 * four lanes at x = 20, 42, 64 and 86, b and c overlay lanes 42 and 64, and d is the shoulder
	 * at x = 0 and 108.
	 */
	public void scroll(int a, int b, int c, int d) {

		// 路面
		for (int u = 20; u <= 88; u += 22) {
			for (int i = 0; i < ty1.length; i++) {
				offGfx.drawImage(img[a], u, ty1[i] + Fido, Graphics.LEFT
						| Graphics.TOP);
			}
		}

		for (int i = 0; i < ty1.length; i++) {
			offGfx.drawImage(img[b], 42, ty1[i] + Fido, Graphics.LEFT
					| Graphics.TOP);
		}

		for (int i = 0; i < ty1.length; i++) {
			offGfx.drawImage(img[c], 64, ty1[i] + Fido, Graphics.LEFT
					| Graphics.TOP);
		}
		// 路肩
		for (int j = 3; j < ty1.length - 3; j++) { // 左
			offGfx.drawImage(img[d], 0, ty1[j], Graphics.LEFT | Graphics.TOP);
		}
		for (int j = 3; j < ty1.length - 3; j++) { // 右
			offGfx.drawImage(img[d], 108, ty1[j], Graphics.LEFT | Graphics.TOP);
		}

		// 路肩（スクロール）
		for (int i = 0; i < ty1.length; i++) {
			offGfx.drawImage(img[d], 0, ty1[i] + Fido, Graphics.LEFT
					| Graphics.TOP);
		}
		for (int i = 0; i < ty1.length; i++) {
			offGfx.drawImage(img[d], 108, ty1[i] + Fido, Graphics.LEFT
					| Graphics.TOP);
		}

	}

	/**
	 * Draws the current road using ty rows shifted by ido, with the same lane and shoulder layout
	 * as scroll(). Tile indices pick the stage's look: 13/14/15/1, 18/18/18/19 or 20/20/20/21.
	 */
	public void scroll2(int a, int b, int c, int d) {

		// 路面
		for (k = 20; k <= 88; k += 22) {
			for (int i = 0; i < ty.length; i++) {
				offGfx.drawImage(img[a], k, ty[i] + ido, Graphics.LEFT
						| Graphics.TOP);
			}
		}

		for (int i = 0; i < ty.length; i++) {
			offGfx.drawImage(img[b], 42, ty[i] + ido, Graphics.LEFT
					| Graphics.TOP);
		}

		for (int i = 0; i < ty.length; i++) {
			offGfx.drawImage(img[c], 64, ty[i] + ido, Graphics.LEFT
					| Graphics.TOP);
		}

		// 路肩
		for (int j = 3; j < ty.length - 3; j++) { // 左
			offGfx.drawImage(img[d], 0, ty[j], Graphics.LEFT | Graphics.TOP);
		}
		for (int j = 3; j < ty.length - 3; j++) { // 右
			offGfx.drawImage(img[d], 108, ty[j], Graphics.LEFT | Graphics.TOP);
		}

		// 路肩（スクロール）
		for (int i = 0; i < ty.length; i++) {
			offGfx.drawImage(img[d], 0, ty[i] + ido, Graphics.LEFT
					| Graphics.TOP);
		}
		for (int i = 0; i < ty.length; i++) {
			offGfx.drawImage(img[d], 108, ty[i] + ido, Graphics.LEFT
					| Graphics.TOP);
		}

	}

	/**
	 * Draws the current stage's road and every object in its table. Each call passes x, the y
	 * before ido2 is added, the image index and the object index, and the entries must match
	 * Date_T1's table index for index, since both read and clear the same La slot.
	 */
	public void Date_T2() {
		switch (Stage) {
		case 0: // Stage 1
			scroll2(13, 14, 15, 1);

			Date_TPNG(30, -200, 3, 0);
			Date_TPNG(50, -260, 3, 1);
			Date_TPNG(60, -280, 5, 2);
			Date_TPNG(30, -310, 7, 3);
			Date_TPNG(70, -360, 5, 4);
			Date_TPNG(30, -360, 3, 5);
			Date_TPNG(50, -390, 6, 6);
			Date_TPNG(30, -410, 5, 7);
			Date_TPNG(50, -460, 3, 8);
			Date_TPNG(50, -510, 6, 9);

			Date_TPNG(70, -560, 5, 10);
			Date_TPNG(40, -610, 3, 11);
			Date_TPNG(50, -710, 5, 12);
			Date_TPNG(70, -730, 3, 13);

			Date_TPNG(40, -760, 6, 14);
			Date_TPNG(30, -810, 3, 15);
			Date_TPNG(50, -830, 3, 16);

			Date_TPNG(60, -860, 5, 17);
			Date_TPNG(30, -890, 3, 18);
			Date_TPNG(70, -930, 5, 19);
			Date_TPNG(30, -960, 3, 20);
			Date_TPNG(50, -980, 7, 21);
			Date_TPNG(30, -1000, 5, 22);
			Date_TPNG(50, -1060, 3, 23);
			Date_TPNG(50, -1100, 6, 24);

			Date_TPNG(70, -1100, 5, 25);
			Date_TPNG(40, -1140, 3, 26);
			Date_TPNG(50, -1180, 5, 27);
			Date_TPNG(70, -1210, 3, 28);

			Date_TPNG(40, -1260, 6, 29);
			Date_TPNG(30, -1360, 7, 30);
			Date_TPNG(50, -1390, 3, 31);

			Date_TPNG(60, -1420, 5, 32);
			Date_TPNG(30, -1460, 3, 33);
			Date_TPNG(70, -1460, 5, 34);
			Date_TPNG(30, -1500, 3, 35);
			Date_TPNG(50, -1520, 6, 36);
			Date_TPNG(30, -1560, 5, 37);
			Date_TPNG(50, -1560, 7, 38);
			Date_TPNG(50, -1590, 6, 39);

			Date_TPNG(70, -1660, 5, 40);
			Date_TPNG(40, -1660, 3, 41);
			Date_TPNG(50, -1710, 5, 42);
			Date_TPNG(70, -1760, 3, 43);

			Date_TPNG(40, -1760, 6, 44);
			Date_TPNG(50, -1810, 6, 45);
			Date_TPNG(70, -1810, 5, 46);

			Date_TPNG(40, -1860, 3, 47);
			Date_TPNG(60, -1890, 5, 48);
			Date_TPNG(80, -1910, 7, 49);
			Date_TPNG(80, -1960, 3, 50);

			Date_TPNG(40, -1960, 6, 51);
			Date_TPNG(60, -2010, 6, 52);
			Date_TPNG(80, -2010, 5, 53);

			Date_TPNG(40, -2060, 3, 54);
			Date_TPNG(60, -2110, 5, 55);
			Date_TPNG(80, -2160, 3, 56);
			Date_TPNG(40, -2190, 6, 57);
			Date_TPNG(60, -2190, 6, 58);
			Date_TPNG(80, -2260, 5, 59);
			break;

		case 1:
			scroll2(18, 18, 18, 19); // Stage 2

			Date_TPNG(30, -200, 3, 0);
			Date_TPNG(70, -200, 19, 1);

			Date_TPNG(70, -250, 6, 2);
			Date_TPNG(30, -250, 3, 3);
			Date_TPNG(70, -300, 6, 4);
			Date_TPNG(50, -300, 19, 5);

			Date_TPNG(70, -350, 19, 6);
			Date_TPNG(40, -350, 19, 7);
			Date_TPNG(20, -400, 7, 8);
			Date_TPNG(80, -400, 19, 9);

			Date_TPNG(60, -450, 6, 10);
			Date_TPNG(40, -450, 3, 11);
			Date_TPNG(30, -500, 3, 12);
			Date_TPNG(70, -500, 19, 13);

			Date_TPNG(70, -550, 6, 14);
			Date_TPNG(30, -550, 3, 15);
			Date_TPNG(70, -600, 6, 16);
			Date_TPNG(50, -600, 19, 17);

			Date_TPNG(70, -650, 7, 18);
			Date_TPNG(40, -650, 19, 19);
			Date_TPNG(20, -700, 6, 20);
			Date_TPNG(80, -700, 19, 21);

			Date_TPNG(60, -750, 3, 22);
			Date_TPNG(40, -750, 19, 23);
			Date_TPNG(70, -800, 6, 24);
			Date_TPNG(40, -800, 6, 25);

			Date_TPNG(20, -850, 3, 26);
			Date_TPNG(80, -850, 19, 27);
			Date_TPNG(60, -900, 3, 28);
			Date_TPNG(40, -900, 7, 29);

			Date_TPNG(50, -950, 19, 30);
			Date_TPNG(70, -950, 19, 31);
			Date_TPNG(80, -1000, 3, 32);
			Date_TPNG(60, -1000, 19, 33);

			Date_TPNG(30, -1050, 3, 34);
			Date_TPNG(50, -1050, 19, 35);
			Date_TPNG(20, -1100, 6, 36);
			Date_TPNG(60, -1100, 6, 37);

			Date_TPNG(70, -1150, 3, 38);
			Date_TPNG(50, -1150, 19, 39);
			Date_TPNG(50, -1200, 6, 40);
			Date_TPNG(70, -1200, 7, 41);

			Date_TPNG(80, -1250, 3, 42);
			Date_TPNG(20, -1300, 19, 43);
			Date_TPNG(40, -1300, 19, 44);
			Date_TPNG(60, -1300, 19, 45);
			Date_TPNG(80, -1300, 6, 46);
			Date_TPNG(60, -1350, 6, 47);

			Date_TPNG(70, -1400, 3, 48);
			Date_TPNG(50, -1400, 19, 49);
			Date_TPNG(50, -1450, 19, 50);
			Date_TPNG(70, -1450, 19, 51);
			Date_TPNG(80, -1500, 3, 52);
			Date_TPNG(60, -1500, 19, 53);

			Date_TPNG(30, -1550, 3, 54);
			Date_TPNG(50, -1550, 19, 55);
			Date_TPNG(20, -1650, 6, 56);
			Date_TPNG(60, -1650, 7, 57);

			Date_TPNG(70, -1700, 3, 58);
			Date_TPNG(50, -1700, 19, 59);

			Date_TPNG(50, -1850, 3, 60);
			Date_TPNG(70, -1850, 6, 61);
			Date_TPNG(20, -1900, 3, 62);
			Date_TPNG(60, -1900, 19, 63);

			Date_TPNG(30, -1950, 3, 64);
			Date_TPNG(70, -1950, 19, 65);
			Date_TPNG(40, -2000, 6, 66);
			Date_TPNG(80, -2000, 7, 67);

			Date_TPNG(30, -2150, 3, 68);
			Date_TPNG(60, -2150, 19, 69);
			Date_TPNG(40, -2200, 6, 70);
			Date_TPNG(80, -2200, 6, 71);

			Date_TPNG(30, -2350, 3, 72);
			Date_TPNG(60, -2350, 19, 73);

			break;

		case 2:
			scroll2(20, 20, 20, 21); // Stage 3

			Date_TPNG(30, -200, 3, 0);
			Date_TPNG(70, -200, 21, 1);

			Date_TPNG(70, -250, 6, 2);
			Date_TPNG(30, -250, 3, 3);
			Date_TPNG(70, -300, 6, 4);
			Date_TPNG(50, -300, 21, 5);

			Date_TPNG(70, -350, 21, 6);
			Date_TPNG(40, -350, 21, 7);
			Date_TPNG(20, -400, 7, 8);
			Date_TPNG(80, -400, 21, 9);

			Date_TPNG(60, -450, 6, 10);
			Date_TPNG(40, -450, 3, 11);
			Date_TPNG(30, -500, 3, 12);
			Date_TPNG(70, -500, 21, 13);

			Date_TPNG(70, -550, 6, 14);
			Date_TPNG(30, -550, 3, 15);
			Date_TPNG(70, -600, 6, 16);
			Date_TPNG(50, -600, 21, 17);

			Date_TPNG(70, -650, 7, 18);
			Date_TPNG(40, -650, 21, 19);
			Date_TPNG(20, -700, 6, 20);
			Date_TPNG(80, -700, 21, 21);

			Date_TPNG(60, -750, 3, 22);
			Date_TPNG(40, -750, 21, 23);
			Date_TPNG(70, -800, 6, 24);
			Date_TPNG(40, -800, 6, 25);

			Date_TPNG(20, -850, 3, 26);
			Date_TPNG(80, -850, 21, 27);
			Date_TPNG(60, -900, 3, 28);
			Date_TPNG(40, -900, 7, 29);

			Date_TPNG(50, -950, 21, 30);
			Date_TPNG(70, -950, 21, 31);
			Date_TPNG(80, -1000, 3, 32);
			Date_TPNG(60, -1000, 21, 33);

			Date_TPNG(30, -1050, 3, 34);
			Date_TPNG(50, -1050, 21, 35);
			Date_TPNG(20, -1100, 6, 36);
			Date_TPNG(60, -1100, 6, 37);

			Date_TPNG(70, -1150, 3, 38);
			Date_TPNG(50, -1150, 21, 39);
			Date_TPNG(50, -1200, 6, 40);
			Date_TPNG(70, -1200, 7, 41);

			Date_TPNG(80, -1250, 3, 42);
			Date_TPNG(20, -1300, 21, 43);
			Date_TPNG(40, -1300, 21, 44);
			Date_TPNG(60, -1300, 21, 45);
			Date_TPNG(80, -1300, 6, 46);
			Date_TPNG(60, -1350, 6, 47);

			Date_TPNG(70, -1400, 3, 48);
			Date_TPNG(50, -1400, 21, 49);
			Date_TPNG(50, -1450, 21, 50);
			Date_TPNG(70, -1450, 21, 51);
			Date_TPNG(80, -1500, 3, 52);
			Date_TPNG(60, -1500, 21, 53);

			Date_TPNG(20, -1550, 21, 54);
			Date_TPNG(40, -1550, 21, 55);
			Date_TPNG(60, -1550, 21, 56);
			Date_TPNG(80, -1550, 21, 57);
			Date_TPNG(80, -1650, 21, 58);
			Date_TPNG(20, -1650, 6, 59);
			Date_TPNG(60, -1650, 7, 60);
			Date_TPNG(30, -1700, 3, 61);
			Date_TPNG(50, -1700, 21, 62);

			Date_TPNG(50, -1850, 3, 63);
			Date_TPNG(70, -1850, 6, 64);
			Date_TPNG(20, -1900, 3, 65);
			Date_TPNG(60, -1900, 21, 66);

			Date_TPNG(30, -1950, 3, 67);
			Date_TPNG(70, -1950, 21, 68);
			Date_TPNG(40, -2000, 6, 69);
			Date_TPNG(80, -2000, 7, 70);

			Date_TPNG(30, -2150, 3, 71);
			Date_TPNG(60, -2150, 21, 72);
			Date_TPNG(40, -2200, 6, 73);
			Date_TPNG(80, -2200, 6, 74);

			Date_TPNG(30, -2250, 3, 75);
			Date_TPNG(60, -2250, 21, 76);

			break;
		}
	}

	/**
	 * Logic-side pass over the same per-stage object tables as Date_T2, with the same x, y, image
	 * and index, so that pickups and crashes hit exactly what is drawn.
	 */
	public void Date_T1() {
		switch (Stage) {
		case 0: // Stage 1

			Date_T(30, -200, 3, 0);
			Date_T(50, -260, 3, 1);
			Date_T(60, -280, 5, 2);
			Date_T(30, -310, 7, 3);
			Date_T(70, -360, 5, 4);
			Date_T(30, -360, 3, 5);
			Date_T(50, -390, 6, 6);
			Date_T(30, -410, 5, 7);
			Date_T(50, -460, 3, 8);
			Date_T(50, -510, 6, 9);

			Date_T(70, -560, 5, 10);
			Date_T(40, -610, 3, 11);
			Date_T(50, -710, 5, 12);
			Date_T(70, -730, 3, 13);

			Date_T(40, -760, 6, 14);
			Date_T(30, -810, 3, 15);
			Date_T(50, -830, 3, 16);

			Date_T(60, -860, 5, 17);
			Date_T(30, -890, 3, 18);
			Date_T(70, -930, 5, 19);
			Date_T(30, -960, 3, 20);
			Date_T(50, -980, 7, 21);
			Date_T(30, -1000, 5, 22);
			Date_T(50, -1060, 3, 23);
			Date_T(50, -1100, 6, 24);

			Date_T(70, -1100, 5, 25);
			Date_T(40, -1140, 3, 26);
			Date_T(50, -1180, 5, 27);
			Date_T(70, -1210, 3, 28);

			Date_T(40, -1260, 6, 29);
			Date_T(30, -1360, 7, 30);
			Date_T(50, -1390, 3, 31);

			Date_T(60, -1420, 5, 32);
			Date_T(30, -1460, 3, 33);
			Date_T(70, -1460, 5, 34);
			Date_T(30, -1500, 3, 35);
			Date_T(50, -1520, 6, 36);
			Date_T(30, -1560, 5, 37);
			Date_T(50, -1560, 7, 38);
			Date_T(50, -1590, 6, 39);

			Date_T(70, -1660, 5, 40);
			Date_T(40, -1660, 3, 41);
			Date_T(50, -1710, 5, 42);
			Date_T(70, -1760, 3, 43);

			Date_T(40, -1760, 6, 44);
			Date_T(50, -1810, 6, 45);
			Date_T(70, -1810, 5, 46);

			Date_T(40, -1860, 3, 47);
			Date_T(60, -1890, 5, 48);
			Date_T(80, -1910, 7, 49);
			Date_T(80, -1960, 3, 50);

			Date_T(40, -1960, 6, 51);
			Date_T(60, -2010, 6, 52);
			Date_T(80, -2010, 5, 53);

			Date_T(40, -2060, 3, 54);
			Date_T(60, -2110, 5, 55);
			Date_T(80, -2160, 3, 56);
			Date_T(40, -2190, 6, 57);
			Date_T(60, -2190, 6, 58);
			Date_T(80, -2260, 5, 59);
			break;

		case 1: // Stage 2

			Date_T(30, -200, 3, 0);
			Date_T(70, -200, 19, 1);

			Date_T(70, -250, 6, 2);
			Date_T(30, -250, 3, 3);
			Date_T(70, -300, 6, 4);
			Date_T(50, -300, 19, 5);

			Date_T(70, -350, 19, 6);
			Date_T(40, -350, 19, 7);
			Date_T(20, -400, 7, 8);
			Date_T(80, -400, 19, 9);

			Date_T(60, -450, 6, 10);
			Date_T(40, -450, 3, 11);
			Date_T(30, -500, 3, 12);
			Date_T(70, -500, 19, 13);

			Date_T(70, -550, 6, 14);
			Date_T(30, -550, 3, 15);
			Date_T(70, -600, 6, 16);
			Date_T(50, -600, 19, 17);

			Date_T(70, -650, 7, 18);
			Date_T(40, -650, 19, 19);
			Date_T(20, -700, 6, 20);
			Date_T(80, -700, 19, 21);

			Date_T(60, -750, 3, 22);
			Date_T(40, -750, 19, 23);
			Date_T(70, -800, 6, 24);
			Date_T(40, -800, 6, 25);

			Date_T(20, -850, 3, 26);
			Date_T(80, -850, 19, 27);
			Date_T(60, -900, 3, 28);
			Date_T(40, -900, 7, 29);

			Date_T(50, -950, 19, 30);
			Date_T(70, -950, 19, 31);
			Date_T(80, -1000, 3, 32);
			Date_T(60, -1000, 19, 33);

			Date_T(30, -1050, 3, 34);
			Date_T(50, -1050, 19, 35);
			Date_T(20, -1100, 6, 36);
			Date_T(60, -1100, 6, 37);

			Date_T(70, -1150, 3, 38);
			Date_T(50, -1150, 19, 39);
			Date_T(50, -1200, 6, 40);
			Date_T(70, -1200, 7, 41);

			Date_T(80, -1250, 3, 42);
			Date_T(20, -1300, 19, 43);
			Date_T(40, -1300, 19, 44);
			Date_T(60, -1300, 19, 45);
			Date_T(80, -1300, 6, 46);
			Date_T(60, -1350, 6, 47);

			Date_T(70, -1400, 3, 48);
			Date_T(50, -1400, 19, 49);
			Date_T(50, -1450, 19, 50);
			Date_T(70, -1450, 19, 51);
			Date_T(80, -1500, 3, 52);
			Date_T(60, -1500, 19, 53);

			Date_T(30, -1550, 3, 54);
			Date_T(50, -1550, 19, 55);
			Date_T(20, -1650, 6, 56);
			Date_T(60, -1650, 7, 57);

			Date_T(70, -1700, 3, 58);
			Date_T(50, -1700, 19, 59);

			Date_T(50, -1850, 3, 60);
			Date_T(70, -1850, 6, 61);
			Date_T(20, -1900, 3, 62);
			Date_T(60, -1900, 19, 63);

			Date_T(30, -1950, 3, 64);
			Date_T(70, -1950, 19, 65);
			Date_T(40, -2000, 6, 66);
			Date_T(80, -2000, 7, 67);

			Date_T(30, -2150, 3, 68);
			Date_T(60, -2150, 19, 69);
			Date_T(40, -2200, 6, 70);
			Date_T(80, -2200, 6, 71);

			Date_T(30, -2350, 3, 72);
			Date_T(60, -2350, 19, 73);

			break;

		case 2:

			Date_T(30, -200, 3, 0);
			Date_T(70, -200, 21, 1);

			Date_T(70, -250, 6, 2);
			Date_T(30, -250, 3, 3);
			Date_T(70, -300, 6, 4);
			Date_T(50, -300, 21, 5);

			Date_T(70, -350, 21, 6);
			Date_T(40, -350, 21, 7);
			Date_T(20, -400, 7, 8);
			Date_T(80, -400, 21, 9);

			Date_T(60, -450, 6, 10);
			Date_T(40, -450, 3, 11);
			Date_T(30, -500, 3, 12);
			Date_T(70, -500, 21, 13);

			Date_T(70, -550, 6, 14);
			Date_T(30, -550, 3, 15);
			Date_T(70, -600, 6, 16);
			Date_T(50, -600, 21, 17);

			Date_T(70, -650, 7, 18);
			Date_T(40, -650, 21, 19);
			Date_T(20, -700, 6, 20);
			Date_T(80, -700, 21, 21);

			Date_T(60, -750, 3, 22);
			Date_T(40, -750, 21, 23);
			Date_T(70, -800, 6, 24);
			Date_T(40, -800, 6, 25);

			Date_T(20, -850, 3, 26);
			Date_T(80, -850, 21, 27);
			Date_T(60, -900, 3, 28);
			Date_T(40, -900, 7, 29);

			Date_T(50, -950, 21, 30);
			Date_T(70, -950, 21, 31);
			Date_T(80, -1000, 3, 32);
			Date_T(60, -1000, 21, 33);

			Date_T(30, -1050, 3, 34);
			Date_T(50, -1050, 21, 35);
			Date_T(20, -1100, 6, 36);
			Date_T(60, -1100, 6, 37);

			Date_T(70, -1150, 3, 38);
			Date_T(50, -1150, 21, 39);
			Date_T(50, -1200, 6, 40);
			Date_T(70, -1200, 7, 41);

			Date_T(80, -1250, 3, 42);
			Date_T(20, -1300, 21, 43);
			Date_T(40, -1300, 21, 44);
			Date_T(60, -1300, 21, 45);
			Date_T(80, -1300, 6, 46);
			Date_T(60, -1350, 6, 47);

			Date_T(70, -1400, 3, 48);
			Date_T(50, -1400, 21, 49);
			Date_T(50, -1450, 21, 50);
			Date_T(70, -1450, 21, 51);
			Date_T(80, -1500, 3, 52);
			Date_T(60, -1500, 21, 53);

			Date_T(20, -1550, 21, 54);
			Date_T(40, -1550, 21, 55);
			Date_T(60, -1550, 21, 56);
			Date_T(80, -1550, 21, 57);
			Date_T(80, -1650, 21, 58);
			Date_T(20, -1650, 6, 59);
			Date_T(60, -1650, 7, 60);
			Date_T(30, -1700, 3, 61);
			Date_T(50, -1700, 21, 62);

			Date_T(50, -1850, 3, 63);
			Date_T(70, -1850, 6, 64);
			Date_T(20, -1900, 3, 65);
			Date_T(60, -1900, 21, 66);

			Date_T(30, -1950, 3, 67);
			Date_T(70, -1950, 21, 68);
			Date_T(40, -2000, 6, 69);
			Date_T(80, -2000, 7, 70);

			Date_T(30, -2150, 3, 71);
			Date_T(60, -2150, 21, 72);
			Date_T(40, -2200, 6, 73);
			Date_T(80, -2200, 6, 74);

			Date_T(30, -2250, 3, 75);
			Date_T(60, -2250, 21, 76);
			break;

		}
	}

	/**
	 * Activates, draws and retires object m and awards scrape points. Activation happens once,
	 * when its screen y first reaches -20. It stays live until it scrolls below the screen or is
	 * consumed by Date_T.
	 */
	public void Date_TPNG(int x, int y, int i, int m) {
		if (y + ido2 >= -(20) && Flag[m] == false) {
			Flag[m] = true;
			La[m] = true;
		}

		if (La[m] == true) {
			offGfx.drawImage(img[i], x, y + ido2,
					Graphics.LEFT | Graphics.TOP);
			// Going off the bottom clears La but leaves Flag set, so the object does not come back
			// this stage.
			if (y + ido2 > h) {
				La[m] = false;
			}
		}

		// A grounded car within 14 px on both axes of an obstacle (image 5, 19 or 21) scrapes it.
		// A box within 10 px is already a crash in Date_T, which removed the object earlier in the
		// same tick, so scraping only happens in the 11–14 px band.
		if (Jump == 0 && La[m]) {

			if ((Math.abs((jx - 2) - x) <= 14)
					&& (Math.abs((jy - 2) - (y + ido2)) <= 14)) {
				switch (i) {

				case 5:
					// Which side sparks depends on jx against x: jx >= x uses Kezuri2, jx <= x - 2
					// uses Kezuri, and jx = x - 1 uses both. For example, jx 45 and x 50 gives
					// Kezuri only.
					if (jx > x - 2)
						Kezuri2();
					if (jx < x)
						Kezuri();
					break;
				case 19:
					if (jx > x - 2)
						Kezuri2();
					if (jx < x)
						Kezuri();
					break;
				case 21:
					if (jx > x - 2)
						Kezuri2();
					if (jx < x)
						Kezuri();
					break;
				}

			}

		}
	}

	/**
	 * Collision for a grounded car against live object n. Images 3, 6 and 7 are pickups within a
	 * 14 px box; images 5, 19 and 21 crash the car within a 10 px box.
	 */
	public void Date_T(int x, int y, int i, int n) {

		if (Jump == 0) {
			if (La[n]) {
				if ((Math.abs((jx - 2) - x) <= 14)
						&& (Math.abs((jy - 2) - (y + ido2)) <= 14)) {

					switch (i) {

					case 3:
						// Pickups give 80 or 100 points, and clearing La removes them from both
						// drawing and further scoring.
						pts += 80;
						La[n] = false;
						if (sd_Flag)
							gs.start_pk(1);
						break;

					case 6:
						pts += 100;
						La[n] = false;
						if (sd_Flag)
							gs.start_pk(1);
						break;
					/*
					 * ガソリン補給
					 */
					case 7:
						// Fuel pickup refunds 150 fuel and gives 50 points. GSRN is not clamped
						// below 0 here.
						GSRN -= 150;
						pts += 50;
						La[n] = false;
						if (sd_Flag)
							gs.start_oil(1);
						break;
					}
				}
				// Crash: controls locked, optional vibration, speed 0 so that intmove's Baku
				// countdown and the faster chaser take over, and the obstacle removed.
				if ((i == 5 || i == 19 || i == 21)
						&& (Math.abs((jx - 2) - x) <= 10)
						&& (Math.abs((jy - 2) - (y + ido2)) <= 10)) {
					J_Flag = 1;
					if(vibrationFlag){
						try{
						DeviceControl.startVibra(15, 200);
						}catch(Exception e){
							
						}
					}
					Max_Speed = 0;

					La[n] = false;

				}
			}
		}
	}

	/**
	 * Scrape on the player's right side: a spark frame switching every few ticks, and 15 points at
	 * speed 5 or more, otherwise 10. It is called from paint, so points accrue once per drawn
	 * frame while touching.
	 */
	public void Kezuri() {
		K_Timer++;
		if (Max_Speed >= 5) {
			if (K_Timer % 4 <= 2) {
				offGfx.drawImage(img[10], jx + 15, jy, Graphics.LEFT
						| Graphics.TOP);
			} else {

				offGfx.drawImage(img[11], jx + 15, jy, Graphics.LEFT
						| Graphics.TOP);
			}
			pts += 15;

		}
		if (Max_Speed <= 4) {
			if (K_Timer % 4 <= 2) {

				offGfx.drawImage(img[10], jx + 15, jy, Graphics.LEFT
						| Graphics.TOP);
			} else {
				offGfx.drawImage(img[11], jx + 15, jy, Graphics.LEFT
						| Graphics.TOP);
			}
			pts += 10;
		}
	}

	/**
	 * Same as Kezuri but drawn on the left side with its own counter K_Timer1.
	 */
	public void Kezuri2() {
		K_Timer1++;

		if (Max_Speed >= 5) {

			if (K_Timer1 % 4 <= 2) {
				offGfx.drawImage(img[10], jx - 15, jy, Graphics.LEFT
						| Graphics.TOP);
			} else {
				offGfx.drawImage(img[11], jx - 15, jy, Graphics.LEFT
						| Graphics.TOP);
			}

			pts += 15;
		}

		if (Max_Speed <= 4) {
			if (K_Timer1 % 4 <= 2) {
				offGfx.drawImage(img[10], jx - 15, jy, Graphics.LEFT
						| Graphics.TOP);
			} else {
				offGfx.drawImage(img[11], jx - 15, jy, Graphics.LEFT
						| Graphics.TOP);
			}
			pts += 10;
		}
	}

	/**
	 * Applies held direction keys once per tick while controls are unlocked and the car is on the
	 * ground. Moves are 4 px, and select in mode 0 starts the intro.
	 */
	public void scankey() {
		if ((OP <= 2 || OP == 4) && J_Flag == 0 && Jump == 0) {
			if ((ik & 0x10000) != 0) {
				// The bounds are tested before moving, so from the start x of 54 the car stops at
				// 18 on the left and 94 on the right.
				if (jx > 20 /* プレイヤーの左の移動範囲をここで指定 */)
					jx -= 4; // 移動速度
			}
			if ((ik & 0x40000) != 0) {
				if (jx < 92/* プレイヤーの右の移動範囲をここで指定 */)
					jx += 4; // 移動速度
			}
			if ((ik & 0x100000) != 0) {
				if (OP == 0) {

					for (int i = 0; i < MAX_H; i++) {
						La[i] = false;
						Flag[i] = false;
					}
					OP = 1;
				}
			}
		}
	}

	/**
	 * Key handling by mode: results-screen score entry, unpausing, soft-key pause to the menu, or
	 * game actions that set ik bits, change speed or start a jump.
	 */
	public void keyPressed(int keyCode) {
		// During the game-over pause a key only clears the pause flag, and the timer still moves
		// on to the results screen.
		if (OP == 3) {
			Pause_Flag = false;
		} else if (OP == 99) {
			// スコア判定
			if (pts < scores[4]) {
				// A score below the fifth entry is not stored, and the game goes straight to the
				// full reset and quit.
				OP = 100;
				return;
			}
			int ranking = 0;
			// Inserts pts into the descending table by shifting lower entries down by one and
			// dropping the old fifth. For example, {500,400,300,200,100} with pts 350 becomes
			// {500,400,350,300,200} with ranking 3.
			if (scores[0] <= pts) {
				scores[4] = scores[3];
				scores[3] = scores[2];
				scores[2] = scores[1];
				scores[1] = scores[0];
				scores[0] = pts;
				ranking = 1;
			} else if (scores[1] <= pts && scores[0] >= pts) {

				scores[4] = scores[3];
				scores[3] = scores[2];
				scores[2] = scores[1];
				scores[1] = pts;
				ranking = 2;
			} else if (scores[2] <= pts && scores[1] > pts) {

				scores[4] = scores[3];
				scores[3] = scores[2];
				scores[2] = pts;
				ranking = 3;
			} else if (scores[3] <= pts && scores[2] > pts) {
				scores[4] = scores[3];
				scores[3] = pts;
				ranking = 4;
			} else if (scores[4] <= pts && scores[3] > pts) {
				scores[4] = pts;
				ranking = 5;
			}

			// The ranking is passed on before the table is saved, and OP stays at 99.
			midlet.startNameScreen(ranking);
			DataSave(scores);

		} else {
			// While paused, any key only unpauses, so that press does not also steer, change speed
			// or jump.
			if (Pause_Flag) {
				Pause_Flag = false;
				midlet.setPauseFlag(false);
			} else {

				switch (keyCode) {
				// Both soft keys pause and hand over to the midlet's menu.
				case -7:
					Pause_Flag = true;
					midlet.setPauseFlag(true);
					midlet.mainMenu();

					break;
				case -6:
					Pause_Flag = true;
					midlet.setPauseFlag(true);
					midlet.mainMenu();

					break;

				default:
					int gameAction = 0;
					try {
						gameAction = getGameAction(keyCode);
					} catch (Exception e) {

					}
					switch (gameAction) {

					// Setting one direction bit clears its opposite so that scankey never sees
					// both. Speed changes once per press, not per tick held.
					case Canvas.UP: // 上キーを押したときの処理
						ik |= 0x20000;
						ik &= ~0x80000;
						if (J_Flag == 0) {
							// Speed is limited to 1–7 by the keys. Only a crash sets it to 0.
							if (Max_Speed < 7) {
								Max_Speed++;
							}
							gear = Max_Speed;
						}
						break;

					case Canvas.LEFT: // 左キーを押したときの処理
						ik |= 0x10000;
						ik &= ~0x40000;
						break;

					case Canvas.RIGHT: // 右キーを押したときの処理
						ik |= 0x40000;
						ik &= ~0x10000;
						break;

					case Canvas.DOWN: // 下キーを押したときの処理

						ik |= 0x80000;
						ik &= ~0x20000;
						if (J_Flag == 0) {
							if (Max_Speed > 1) {
								Max_Speed--;
							}
							gear = Max_Speed;
						}
						break;

					case Canvas.FIRE: // セレクトキーを押したときの処理

						ik |= 0x100000;

						// A jump needs the car on the ground, not falling, not recovering from a
						// crash, and moving, and only starts in mode 2 or 4.
						if (Jump == 0 && D_Timer < 1
								&& Baku == 0 && Max_Speed != 0) {
							if (Max_Speed != 0
									&& (OP == 2 || OP == 4)) {
								Jump = 1;
								if(sd_Flag)
								gs.start_jp(1);
								// Jumping costs 20 fuel on the road but nothing in the cliff
								// section.
								if (OP == 4) {
								} else {
									GSRN += 20;
								}
							}
						}
						break;

					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Clears only the released key's bit, so another held direction keeps working.
	 */
	public void keyReleased(int keyCode) {
		int gameAction = 0;
		try {
			gameAction = getGameAction(keyCode);
		} catch (Exception e) {
		}
		switch (gameAction) {

		case Canvas.UP: // 上キーを離したときの処理
			ik &= ~0x20000;
			break;

		case Canvas.LEFT: // 左キーを離したときの処理
			ik &= ~0x10000;
			break;

		case Canvas.RIGHT: // 右キーを離したときの処理
			ik &= ~0x40000;
			break;

		case Canvas.DOWN: // 下キーを離したときの処理
			ik &= ~0x80000;
			break;

		case Canvas.FIRE: // セレクトキーを離したときの処理
			ik &= ~0x100000;
			break;

		default:
			break;
		}
	}

	public void setFlag(boolean b) {
		P_Flag = b;
	}

	public void setPauseFlag(boolean b) {
		Pause_Flag = b;
	}

	public void setOP(int i) {
		OP = i;
	}
	
	public void setSound(boolean f){
		sd_Flag = f;
	}
	
	public void setVibration(boolean f){
		vibrationFlag = f;
	}
	
	/**
	 * Fills a w × h area from the top with one horizontal line per row, blending linearly from
	 * color1 at row 0 towards color2 at row h. The w and h parameters hide the fields of the same
	 * name.
	 */
	public void drawGrad(Graphics g, int color1, int color2, int w, int h) {
		int r1 = (color1 >> 16) & 0xFF;
		int g1 = (color1 >> 8) & 0xFF;
		int b1 = color1 & 0xFF;
		int r2 = (color2 >> 16) & 0xFF;
		int g2 = (color2 >> 8) & 0xFF;
		int b2 = color2 & 0xFF;
		for (int y = 0; y < h; y++) {

			g.setColor(calcmod(r1, r2, y, h), calcmod(g1, g2, y, h), calcmod(b1,
					b2, y, h));

			g.drawLine(0, y, w, y);

		}

	}

	/**
	 * Linear blend of one colour channel: c1 at n = 0 and c2 at n = d, clamped to 0–255. For
	 * example, 0 to 255 at n = 64 and d = 128 gives 16320 / 128 = 127. d = 0 returns c1 to avoid
	 * dividing by zero.
	 */
	private int calcmod(int c1, int c2, int n, int d) {

		int c;

		if (d == 0)
			return c1;

		c = ((c1 * (d - n) + c2 * n) / d);

		if (c < 0)

			c = 0;

		else if (c > 255)

			c = 255;

		return c;

	}

	/**
	 * Draws the text in black one pixel right and one pixel down, then in the given colour at x,
	 * y, so the outline shows below and to the right. Anchor 0 is treated by MIDP as top-left.
	 */
	public void drawShadowString(Graphics g, String s, int x, int y, int color) {

		g.setColor(0x000000);

		g.drawString(s, x + 1, y, 0);

		g.drawString(s, x, y + 1, 0);

		g.setColor(color);

		g.drawString(s, x, y, 0);

	}

	/**
	 * When the canvas is hidden the game pauses, and an immediate repaint shows the "Paused"
	 * label. It does not resume on its own: showNotify only repaints, and a key press unpauses.
	 */
	protected void hideNotify() {
		this.Pause_Flag = true;
		repaint();
		serviceRepaints();
		/*
		 * 何かの都合により、処理が停止されるときに呼び出されるメソッド。 たとえば、アプリが別アプリに切り替わるときなど。
		 */
	}

	protected void showNotify() {
		repaint();
		serviceRepaints();
	}

}
