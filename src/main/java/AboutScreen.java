/*
 * Shows a fixed About form with a single Back command. Any command on it, Back included, calls the
 * midlet's aboutScreenQuitRequest, which drops the form and rebuilds the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class AboutScreen extends Form 
    implements CommandListener {
    private final DrivingGoGo midlet;
    
    public AboutScreen(DrivingGoGo midlet) {
        super("About");
		
	this.midlet = midlet;
		
	append("DrivingGoGo\n");
	append("Version 2.10\n");
	append("\n");
	append("(C) SAMPLE SOFT");

	addCommand(new Command("Back", Command.BACK, 1));
	setCommandListener(this);
    }
    
    /**
     * Every command lands here, so any future command added to this form also returns to the menu.
     */
    public void commandAction(Command c, Displayable s) {
	midlet.aboutScreenQuitRequest();
    }
}
