/*
 * Offers a Settings menu with two entries, Sound and Vibration, and asks the midlet to open the
 * matching screen when one is chosen. Back asks the midlet to leave settings.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class Settings extends List implements CommandListener {
		static final Command backCommand = new Command("Back", Command.BACK, 0);
		String currentMenu = null;
		private DrivingGoGo midlet;

	
	public Settings(DrivingGoGo midlet){
		super("Settings", List.IMPLICIT);
		append("Sound", null);
		append("Vibration", null);
		addCommand(backCommand);
		setCommandListener(this);		
		this.midlet = midlet;

	}

	public void commandAction(Command c, Displayable d) {	
			// Commands are matched by label, so any command labelled "Back" leaves. An implicit
			// list selection arrives as another command and falls through to the index switch,
			// where indexes other than 0 and 1 do nothing.
			if(c.getLabel().equals("Back"))
			midlet.settingScreenQuitRequest();
			else{
			switch (getSelectedIndex()){
				case 0:
				currentMenu = "Sound";		
				midlet.startSoundScreen();
				break;

				case 1:	
				currentMenu = "Vibration";       
				midlet.startVibrationScreen();
				break;
			}
			}
	}
}
