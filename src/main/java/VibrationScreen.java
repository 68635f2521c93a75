/*
 * Lets the user switch vibration on or off from a two-item list. Choosing an item sets the
 * midlet's vibration flag and then opens a tick screen labelled with the choice. Back returns to
 * the Settings menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*
 Class to set vibration on/off,
    
 */
public class VibrationScreen extends List implements CommandListener {
		static final Command backCommand = new Command("Back", Command.BACK, 2);
	    String currentMenu = null;
	    private DrivingGoGo midlet;


	    public VibrationScreen(DrivingGoGo midlet) {
			super("Vibration", List.IMPLICIT);
			append("Vibration on", null);
			append("Vibration off", null);
			addCommand(backCommand);
			setCommandListener(this);
			this.midlet = midlet;

		}

		
		public void commandAction(Command c, Displayable d) {
			// The match is by label, so a list selection, which comes in as a command with a
			// different label, reaches the index switch.
			if(c.getLabel().equals("Back"))
				midlet.startSetting();
			else{				
				switch (getSelectedIndex()){
				case 0: 
					currentMenu = "Vibration on";
					midlet.setVibrationFlag(true);
					midlet.startTickScreen("Vibration on");				
					break;
	        	case 1: 
	        		currentMenu = "Vibration off";
	        		midlet.setVibrationFlag(false);
	        		midlet.startTickScreen("Vibration off");
	        		break;
	        	}
			}
		}
}
