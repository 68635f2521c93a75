/*
 * Lets the user switch sound on or off from a two-item list. Choosing an item sets the midlet's
 * sound flag and then opens a tick screen showing the chosen label. Back returns to the Settings
 * menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*
 Class to set sound on/off,
    
 */
public class SoundScreen extends List implements CommandListener {
		static final Command backCommand = new Command("Back", Command.BACK, 0);
	    String currentMenu = null;
	    private DrivingGoGo midlet;


	    public SoundScreen(DrivingGoGo midlet) {
			super("Sound", List.IMPLICIT);
			append("Sound on", null);
			append("Sound off", null);
			addCommand(backCommand);
			setCommandListener(this);
			this.midlet = midlet;

		}

		
		public void commandAction(Command c, Displayable d) {
			if(c.getLabel().equals("Back"))
				midlet.startSetting();
			else{				
				switch (getSelectedIndex()){
				case 0: 
					currentMenu = "Sound on";	
					// The flag is set before the tick screen starts, so the new value is already
					// stored while the confirmation plays.
					midlet.setSoundFlag(true);			
					midlet.startTickScreen("Sound on");
					break;
	        	case 1: 
	        		currentMenu = "Sound off";
	        		midlet.setSoundFlag(false);
	        		midlet.startTickScreen("Sound off");
	        		break;
	        	}
			}
		}
}
