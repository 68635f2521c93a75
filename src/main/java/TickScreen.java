/*
 * Plays a short confirmation on a full-screen canvas: the chosen setting's text, with a tick drawn
 * in three stacked layers. A worker thread started by start() repaints every 100 ms and advances
 * i, and paint uses i to decide how many layers to draw. At the end control goes back to the
 * Settings menu through startSetting.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 Class to show a short tick animation confirming a setting,
    
 */
class TickScreen extends FullCanvas implements Runnable {
	private static final Font GAMEFONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final int TIMEOUT = 1;        // tick screen timeout in seconds
	private static final int REFRESH_RATE = 100;  // tick screen refresh rate in milliseconds
	private final DrivingGoGo midlet;
	private int scrW, scrH;
    /**
     * The image array is static, so every instance shares it and each constructor reloads it. A
     * failed load is ignored, which leaves that slot and any later slots as they were.
     */
    static Image img[] = new Image[3];
	private int count = 0;
	private Thread thread = null;
	int i = 0;
	private String strDisplay;


    TickScreen(DrivingGoGo midlet,String strDisplay) {
		this.midlet = midlet;
		this.strDisplay=strDisplay;
		scrW = getWidth();
		scrH = getHeight();
		try {
		img[0] = Image.createImage("/tick1.png");
		img[1] = Image.createImage("/tick2.png");
		img[2] = Image.createImage("/tick3.png");
		}
		catch (Exception e) { }
	}

	public void paint(Graphics g) {
    	g.setColor(0xffffff);
        g.fillRect(0, 0, scrW, scrH);
        g.setColor(0, 0, 0);
        g.drawString(strDisplay, 5, 20, 0);
       
       // All layers share position (90, 10) with anchor 0, which MIDP treats as top-left. Layer
       // two is added once i passes 5 and layer three once it passes 8, out of 11 passes lasting
       // about 1.1 seconds.
       g.drawImage(img[0], 90, 10, 0);
       if (i > 5)
       g.drawImage(img[1], 90, 10, 0);
       if (i > 8)
       g.drawImage(img[2], 90, 10, 0);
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
		if (i <= 10) {
               	repaint();
                i++;
        		try {
                    		java.lang.Thread.sleep(REFRESH_RATE);
                	} 
			catch (Exception e) {
                    		midlet.startSetting();
                	}
			continue;
        	}
		else {
			running = false;
		}
			
      
	}
	midlet.startSetting();
	
}

}
