/*
 * Shows a form with the game's controls and rules text, plus a single Back command. Any command on
 * it calls instructionScreenQuitRequest on the midlet, which drops the form and returns to a
 * freshly built main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class InstructionsScreen extends Form 
    implements CommandListener {
    private final DrivingGoGo midlet;
    
    public InstructionsScreen(DrivingGoGo midlet) {
        super("Instructions");
		
	this.midlet = midlet;
		
	append("You can move in 4 directions along the road to avoid obstacles and pick up gold bars, money-bags or gasoline tanks. " +
			"You can engage turbo power to elevate the car. As long as the gasoline tank is not empty, you can play endlessly if you are good. The game ends when you are caught by a UFO," +
			"combat vehicle or when the gasoline runs out. Use key 4 to move the car left, key 6 to move the car right, key 2 to speed up, key 8 to slow down and key 5 to alleviate the car.");

	// The only command on the form. Since commandAction ignores which command fired, any command
	// added later also returns to the menu.
	addCommand(new Command("Back", Command.BACK, 1));
	setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable s) {
	midlet.instructionScreenQuitRequest();
    }
}
