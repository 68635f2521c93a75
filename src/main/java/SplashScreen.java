/*
 * Shows a timed splash on a full-screen canvas. A worker thread started by start() repaints every
 * 100 ms and counts i up, and paint reads that same counter to pick which image to draw. When the
 * count runs out the thread calls splashScreenDoneRequest on the midlet.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//This class displays the splash screen
class SplashScreen extends FullCanvas implements Runnable {
	private static final Font GAMEFONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final int TIMEOUT = 4;        // splash screen timeout in seconds
	private static final int REFRESH_RATE = 100;  // splash screen refresh rate in milliseconds
	private final DrivingGoGo midlet;
	private int scrW, scrH;
    private Image logo = null;
	private Image logo1 = null;
	private int count = 0;
	private Thread thread = null;
	private int i = 0;

	SplashScreen(DrivingGoGo midlet) {
		this.midlet = midlet;
		scrW = getWidth();
		scrH = getHeight();
		logo = createImage("/rally.png");
		logo1 = createImage("/n.png");

	}


	public void paint(Graphics g) {
    	g.setColor(0x000000);
        g.fillRect(0, 0, scrW, scrH);
        // For roughly the first two seconds (i below 20) the "/n.png" image is drawn centred, and
        // after that "/rally.png" is drawn from the top-left corner.
        if (i < 20)
			g.drawImage(logo1, scrW / 2 - logo1.getWidth() / 2, scrH / 2 - logo1.getHeight() / 2,
			Graphics.LEFT | Graphics.TOP);
		else 
        	g.drawImage(logo, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	void start() {
		thread = new Thread(this);
        thread.start();
	}

	public void run()
{
	boolean running=true;
    repaint();
	while (running) {
		// i runs from 0 to 40, giving 41 passes of 100 ms, about 4.1 seconds. An interrupted sleep
		// calls splashScreenDoneRequest and the loop keeps going until the final call below.
		if (i <= 40) {
               	repaint();
                i++;
        		try {
                    		java.lang.Thread.sleep(REFRESH_RATE);
                	} 
			catch (Exception e) {
                    		midlet.splashScreenDoneRequest();
                	}
			continue;
        	}
		else {
			running = false;
		}
			
      
	}
	midlet.splashScreenDoneRequest();
	
}

   
 private Image createImage(String filename) {
        Image img=null;
        
        try { img = Image.createImage(filename); }
        catch (IOException e) { }
        return img;
    }
}
