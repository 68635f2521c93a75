import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet headless in MicroEmulator, once per test JVM, and works its screens. */
final class Phone {

	static DrivingGoGo midlet;
	static Displayable first, firstMenu;

	static synchronized DrivingGoGo start() throws Exception {
		if (midlet == null) {
			Thread host = new Thread(new Runnable() {
				public void run() {
					Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DrivingGoGo"});
				}
			});
			host.setDaemon(true);
			host.start();
			long end = System.currentTimeMillis() + 30000;
			while (!(MIDletBridge.getCurrentMIDlet() instanceof DrivingGoGo)) {
				if (System.currentTimeMillis() > end) throw new AssertionError("the MIDlet did not start");
				Thread.sleep(20);
			}
			midlet = (DrivingGoGo) MIDletBridge.getCurrentMIDlet();
			first = waitFor(Displayable.class);
			firstMenu = waitFor(List.class);
		}
		return midlet;
	}

	/** Goes back to a plain main menu: any run is ended, as its own quit request does. */
	static DrivingGoGo menu() throws Exception {
		start().gameScreenQuitRequest();
		long end = System.currentTimeMillis() + 10000;
		while (current() != midlet.menu) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no menu, but " + current());
			Thread.sleep(10);
		}
		return midlet;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static <T> T waitFor(Class<T> type) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!type.isInstance(current())) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no " + type.getName() + ", but " + current());
			Thread.sleep(10);
		}
		return type.cast(current());
	}

	/** Picks the entry with this label in the current list, as the select key does. */
	static void choose(String label) throws Exception {
		List list = waitFor(List.class);
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(label)) {
				list.setSelectedIndex(i, true);
				listener(list).commandAction(List.SELECT_COMMAND, list);
				leave(list);
				return;
			}
		}
		throw new AssertionError("no entry " + label + " in " + list.getTitle());
	}

	/** Fires the command with this label that the screen carries. */
	static void press(Displayable screen, String label) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector all = (Vector) commands.invoke(screen);
		for (int i = 0; i < all.size(); i++) {
			Command c = (Command) all.elementAt(i);
			if (c.getLabel().equals(label)) {
				listener(screen).commandAction(c, screen);
				leave(screen);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen);
	}

	/** The display changes screens on its own thread: waits until this one is gone. */
	static void leave(Displayable screen) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (current() == screen && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	static CommandListener listener(Displayable screen) throws Exception {
		Method get = Displayable.class.getDeclaredMethod("getCommandListener");
		get.setAccessible(true);
		return (CommandListener) get.invoke(screen);
	}

	/** New game from the menu; its thread is stopped so that the test drives the ticks. */
	static GameScreen newGame() throws Exception {
		menu();
		choose("New game");
		GameScreen game = waitFor(GameScreen.class);
		Thread thread = (Thread) get(game, "thread");
		game.setFlag(true);
		thread.join(2000);
		return game;
	}

	/** Settings, then the screen and its choice; the tick screen hands back to Settings. */
	static void setting(String screen, String choice) throws Exception {
		menu();
		choose("Settings");
		choose(screen);
		choose(choice);
		if (!(current() instanceof TickScreen)) throw new AssertionError("no tick screen, but " + current());
		press(waitFor(Settings.class), "Back");
	}

	/** A run that ends with this score: any key on the result screen, the name, OK. */
	static void enterHighScore(String name, int score) throws Exception {
		GameScreen game = newGame();
		set(game, "pts", Integer.valueOf(score));
		game.setOP(99);
		game.keyPressed(game.getKeyCode(Canvas.FIRE));
		NameScreen box = waitFor(NameScreen.class);
		box.setString(name);
		press(box, "OK");
	}

	/** A new game ticked on to the road until "Go!" has released the controls. */
	static GameScreen road() throws Exception {
		GameScreen game = newGame();
		for (int i = 0; i < 200 && num(game, "GOAL") <= 80; i++) {
			tick(game);
		}
		return game;
	}

	static Graphics screen;

	/** One tick of the game loop, as update() runs it, with the paint that the screen gets. */
	static void tick(GameScreen game) {
		if (screen == null) screen = Image.createImage(128, 128).getGraphics();
		game.intmove();
		game.counter();
		game.scankey();
		game.paint(screen);
	}

	static void key(GameScreen game, int action) {
		game.keyPressed(game.getKeyCode(action));
		game.keyReleased(game.getKeyCode(action));
	}

	/** Ticks until the field holds the value, at most the given number of ticks. */
	static void tickUntil(GameScreen game, String field, int value, int most) throws Exception {
		for (int i = 0; i < most && num(game, field) != value; i++) {
			tick(game);
		}
	}

	/** The text of a form's item, as StringItem holds it. */
	static String text(Form form, int index) {
		return ((StringItem) form.get(index)).getText();
	}

	/** The int that a flag or score record holds, read anew from its store. */
	static int stored(String store, int fromEnd) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		byte[] data = rs.getRecord(rs.getNextRecordID() - fromEnd);
		return new DataInputStream(new ByteArrayInputStream(data)).readInt();
	}

	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	static int num(Object target, String name) throws Exception {
		return ((Integer) get(target, name)).intValue();
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}

	private static Field field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
