/*
 * Runs the game's lifecycle and screen navigation, and persists the sound and vibration settings.
 * The constructor shows the splash screen, opens two record stores and loads both flags from them.
 * Each child screen calls back one of the *QuitRequest methods, which clear that screen's field
 * and rebuild the main menu via mainMenu. commandAction reads the menu selection and shows the
 * chosen screen, and it creates, reuses or stops the single GameScreen. Pause_Flag decides whether
 * the menu carries an extra "Continue" entry, and that entry shifts every later index by one. Each
 * flag is stored as one record holding a four-byte int, 1 for on and 0 for off.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class DrivingGoGo extends MIDlet implements CommandListener{
	/**
	 * Rebuilt from scratch by setupMenu on every return to the menu, so its entries always match
	 * the current Pause_Flag.
	 */
	List menu = null;   
	private final Command exitCommand = new Command("Exit", Command.EXIT, 0);
	/**
	 * Label of the last menu choice. mainMenu resets it to "Main", and the Back branch of
	 * commandAction consults it.
	 */
	String currentMenu = null;      	
    /**
     * When true, the menu starts with "Continue" at index 0, so New game is index 1 instead of 0,
     * and so on.
     */
    private boolean Pause_Flag = false;    
	/**
	 * At most one game exists at a time. Any path that replaces or drops it calls stop() on it
	 * first.
	 */
	private GameScreen gameScreen = null; 
		
    private SplashScreen splashScreen = null;
    private InstructionsScreen instructionScreen = null;
    private ScoreScreen scoreScreen = null;
    private NameScreen nameScreen = null;
    

    private List setting = null;   
    private List soundScreen = null;
    private List vibrationScreen = null;
    private AboutScreen aboutScreen = null;
    private TickScreen tick = null;
	   
    Display display = null;

    /**
     * Each store holds a single record with one int. It is null if opening failed, and the
     * read/save methods then do nothing.
     */
    private RecordStore soundStore;      
    private RecordStore vibrationStore;

    /**
     * In-memory copies of the persisted flags. They are pushed into the GameScreen whenever a game
     * is started or resumed.
     */
    private boolean sound_on = false;      
    private boolean vibrationFlag = false; 


    

    /**
     * Invoked when the splash screen finishes. Releasing the reference lets the splash screen be
     * collected before the menu appears.
     */
    public void splashScreenDoneRequest() {
	    splashScreen = null;
	    mainMenu();
    }
    
    /**
     * Settings is assigned to a List field, so it must be a List subclass. It is built anew on
     * each call.
     */
    public void startSetting() {
	     
	    setting = null;
	    setting = new Settings(this);
	    display.setCurrent(setting);
    }
    
    public void settingScreenQuitRequest() {
	    setting = null;
	    mainMenu();
    }

    public void startSoundScreen() {
	     
	    soundScreen = null;
	    soundScreen = new SoundScreen(this);
	    display.setCurrent(soundScreen);
    }

    public void startVibrationScreen() {
	     
	    vibrationScreen = null;
	    vibrationScreen = new VibrationScreen(this);
	    display.setCurrent(vibrationScreen);
    }
   

    /**
     * The screen is made current before start() is called, so whatever start() begins runs while
     * the TickScreen is already visible.
     */
    public void startTickScreen(String state) {
	     
	    tick = null;
	    tick = new TickScreen(this, state);
	    display.setCurrent(tick);
	    tick.start();
    }
	    
    public void scoreScreenQuitRequest() {
    	scoreScreen = null;
	    mainMenu(); 
    }
    
    public void instructionScreenQuitRequest() {
	    instructionScreen = null;       
	    mainMenu();
    }
        
    public void aboutScreenQuitRequest() {
	    aboutScreen = null;  
	    mainMenu();
    }
    
    /**
     * The ranking is passed through unchanged. NameScreen uses 1 to 5 to choose where the entered
     * name goes in the table.
     */
    public void startNameScreen(int ranking) {
 	 
	    nameScreen = new NameScreen("","", 0, 0, this, ranking);
	    display.setCurrent(nameScreen);
    }
    
    /**
     * Order matters here. saveName must run before nameScreen is nulled, or the call would throw.
     * The menu is built with Pause_Flag already false, so it has no Continue entry. The finished
     * game is then stopped and dropped.
     */
    public void nameScreenQuitRequest() {
	    Pause_Flag = false;
	    mainMenu();  	    
	    nameScreen.saveName();
	    nameScreen = null;	    
	    if (gameScreen != null) {
	        gameScreen.stop();
	    }	
	    gameScreen = null;	    
    }
    
    public Displayable getCurrentDisplay() {    	 
    	return display.getCurrent();    	 
    }

    /**
     * Ends the game entirely and clears the pause state, so the rebuilt menu offers no Continue.
     */
    public void gameScreenQuitRequest() {
        if (gameScreen != null) {
		    gameScreen.stop();		
	    }
	    gameScreen = null;		
		Pause_Flag = false;
		mainMenu();		
    }
    
    public void setPauseFlag(boolean flag) {
    	Pause_Flag = flag;	 
    }
    
    /**
     * Updates the in-memory flag and persists it. A running game only sees the change when
     * Continue or New game next calls setSound.
     */
    public void setSoundFlag(boolean flag) {
    	sound_on = flag;
		saveSound(flag);
    }

    public void setVibrationFlag(boolean flag) {
    	vibrationFlag = flag;
		saveVibration(flag);
    }
	
    /**
     * Index map when paused: 0 Continue, 1 New game, 2 Settings, 3 High scores, 4 Instructions, 5
     * About. When not paused, every entry after Continue moves down by one. commandAction relies
     * on exactly this order.
     */
    public void setupMenu() {
    	
    	if(Pause_Flag) {    		
    		menu = null;
			menu = new List("DrivingGoGo", List.IMPLICIT);		    			
			menu.append("Continue", null);
			menu.append("New game", null);
			menu.append("Settings", null);
			menu.append("High scores", null);
			menu.append("Instructions", null);
			menu.append("About", null);
		
			menu.addCommand(exitCommand);	    				
			menu.setCommandListener(this);			
			
    	} else {
    		
			menu = null; 
			menu = new List("DrivingGoGo", List.IMPLICIT);		    			
			menu.append("New game", null);
			menu.append("Settings", null);
			menu.append("High scores", null);
			menu.append("Instructions", null);
			menu.append("About", null);
		
			menu.addCommand(exitCommand);	    				
			menu.setCommandListener(this);
			
    	}       
    }
  
    /**
     * The splash screen is shown and started before the stores are opened and the flags are read.
     */
    public DrivingGoGo() {
        display = Display.getDisplay(this);
        
		splashScreen = new SplashScreen(this);
		display.setCurrent(splashScreen);
		splashScreen.start();

	    try {
		    // The second argument, true, creates each store if it does not exist. If either open
		    // throws, the exception is swallowed and the store field stays null.
		    soundStore = RecordStore.openRecordStore("og.dg.snd", true);
		    vibrationStore = RecordStore.openRecordStore("og.dg.vibra", true);
	    } catch(Exception ignore) { }
		
        // Called once the stores exist. On first run these calls also seed each store with a 0
        // record, which later setRecord calls depend on.
        sound_on = readSound();
        vibrationFlag = readVibration();

    }

    public void startApp() throws MIDletStateChangeException {
    	// pauseApp drops the display reference, so get it back on resume
    	if (display == null) {
    		display = Display.getDisplay(this);
    	}
    }
    
    
    /**
     * Dropping the reference means mainMenu must not run between pauseApp and the next startApp.
     */
    public void pauseApp() {  
        display = null;
    }
  
    /**
     * Stops any running game and closes both flag stores before the MIDlet signals it is destroyed.
     * The unconditional argument is not consulted.
     */
    public void destroyApp(boolean unconditional) {
      	
		if (gameScreen != null) {
		    gameScreen.stop();
		}	
		gameScreen = null;
		try {
			soundStore.closeRecordStore();
			vibrationStore.closeRecordStore();
		} catch(Exception ignore) { }

		notifyDestroyed();		
    }
    
	/**
	 * Sets the menu state, rebuilds the list for the current pause state and shows it. It needs a
	 * non-null display.
	 */
	void mainMenu(){   	
	    currentMenu = "Main"; 
	    setupMenu();
	    display.setCurrent(menu);  
	}
    
    /**
     * CommandListener interface 
     */
    public void commandAction(Command c, Displayable s) {

	    // Commands are dispatched by label text. The implicit List selection command has neither
	    // label, so it falls into the selection branch.
	    String label = c.getLabel();

	    if (label.equals("Exit")) {
		    destroyApp(false);
	    } else if(label.equals("Back")) {	

	        // Returns to the menu only when currentMenu matches one of these labels. If it is
	        // "Main", "New Game" or "Scores", nothing happens.
	        if (currentMenu.equals("Continue") || 
			    currentMenu.equals("New game") ||
			    currentMenu.equals ("Settings") || 
			    currentMenu.equals ("High scores") || 	
			    currentMenu.equals ("Instructions") || 
			    currentMenu.equals ("Exit") || 
			    currentMenu.equals ("About") ) {
		            mainMenu();		            			
	    	}	
      		
		} else {

	        if(Pause_Flag) {  
				
				// The cast assumes the current screen is the menu List, which holds while its
				// selection command is being handled.
				switch (((List)display.getCurrent()).getSelectedIndex()) {
		            // With nothing to resume, this behaves like New game. Pause_Flag is cleared
		            // before the GameScreen is built.
		            case 0: { 
		            	currentMenu = "Continue";		            	
		            	if (gameScreen == null) {
		            		gameScreen = null;
		            		Pause_Flag = false;		        
		                    gameScreen = new GameScreen(this);
					        gameScreen.setFlag(false);
					        gameScreen.setSound(sound_on);
					        gameScreen.setVibration(vibrationFlag);
					        gameScreen.setOP(0); 
		        		    gameScreen.start();
		        		    display.setCurrent(gameScreen);
		        		    break;
		      		    }	
					    // Resumes the existing game object and pushes the current flags into it,
					    // since they may have changed in Settings while paused.
					    display.setCurrent(gameScreen);		            		
					    gameScreen.setSound(sound_on);
				        gameScreen.setVibration(vibrationFlag);    		        				   				        
		                break;
		            }
		            // Any old game is stopped before being replaced, so two games never run at
		            // once.
		            case 1: {
						currentMenu = "New Game";
					    if (gameScreen != null) {
						    gameScreen.stop();		
					    }
					    gameScreen = null;			    			    	
	    	            gameScreen = new GameScreen(this);
	    	            gameScreen.setFlag(false);
				        gameScreen.setSound(sound_on);
				        gameScreen.setVibration(vibrationFlag);
				        gameScreen.setOP(0); 
	        	        gameScreen.start();					    
		    	        display.setCurrent(gameScreen);
					    break;	
			        }
		            case 2: {
	    	            currentMenu = "Settings";
	    	            setting = new Settings(this);
	    	            display.setCurrent(setting);	
		                break;	
		            }		         
		            case 3: {
		    	        currentMenu = "Scores";
		                scoreScreen = new ScoreScreen(this);
		    	        display.setCurrent(scoreScreen);
		                break;
		            }
			        case 4: {
	    	            currentMenu = "Instructions";
		                instructionScreen = new InstructionsScreen(this);
	    	            display.setCurrent(instructionScreen);
		                break;	
			        }		
		            case 5: {
		    	        currentMenu = "About";
		                aboutScreen = new AboutScreen(this);
		    	        display.setCurrent(aboutScreen);
		                break;	
		            }           	      	            
		        }
		        
			} else {			
    
				// Not paused, so index 0 is New game and the rest follow the shorter menu built by
				// setupMenu.
				switch (((List)display.getCurrent()).getSelectedIndex()) {
		            case 0: {
						currentMenu = "New Game";
					    if (gameScreen != null) {
						    gameScreen.stop();		
					    }
					    gameScreen = null;			    			    	
	    	            gameScreen = new GameScreen(this);
	    	            gameScreen.setFlag(false);
				        gameScreen.setSound(sound_on);
				        gameScreen.setVibration(vibrationFlag);
				        gameScreen.setOP(0); 
		                gameScreen.start();		
					    display.setCurrent(gameScreen);
					    break;	
			        }
		            case 1: {
	    	            currentMenu = "Settings";
	    	            setting = new Settings(this);
	    	            display.setCurrent(setting);	
		                break;	
		            }		         
		            case 2: {
		    	        currentMenu = "Scores";
		                scoreScreen = new ScoreScreen(this);
		    	        display.setCurrent(scoreScreen);
		                break;
		            }
			        case 3: {
	    	            currentMenu = "Instructions";
		                instructionScreen = new InstructionsScreen(this);
	    	            display.setCurrent(instructionScreen);
		                break;	
			        }		
		            case 4: {
		    	        currentMenu = "About";
		                aboutScreen = new AboutScreen(this);
		    	        display.setCurrent(aboutScreen);
		                break;	
		            }           	      	            
		        }
        
			}
		}	
    }

    /**
     * Encodes true as int 1 and false as 0, then overwrites the existing record. It never adds a
     * record, so readSound must have seeded one first.
     */
    public void saveSound(boolean bool) {

	    int SoundState = 0;
	    byte[] data = null;
	    int[] recordIds = new int[1];	    
	    if(bool) {
		    SoundState = 1;
	    }	    
	    if (soundStore == null) {
			return;
		}			
        try {
	        // The newest record ID is taken as getNextRecordID() - 1. For example, after a single
	        // addRecord assigns ID 1, the next ID is 2, so record 1 is overwritten.
	        int nextID = soundStore.getNextRecordID();
		        if (nextID > 0) {
	                recordIds[0] = nextID - 1;
		        }			
	    } catch (Exception e) {
		            e.printStackTrace();
	    }			
	    // writeInt produces exactly four big-endian bytes, which is what readSound reads back with
	    // readInt.
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();	
	    DataOutputStream dos = new DataOutputStream(baos);
    	 try {   				
	        dos.writeInt(SoundState);
	    } catch(Exception ignore) { }
	    	    
	    data = baos.toByteArray();	    
	    try {
		        soundStore.setRecord(recordIds[0],data,0,data.length);
		    } catch (RecordStoreException rse) { }
		    
    }

    /**
     * Returns true only when the stored int is exactly 1. A null store, an empty record or any
     * exception yields false.
     */
    public boolean readSound() {

	    byte[] data = null;
	    int[] SoundState = {0};	    
	    int[] recordIds = new int[1];
		if (soundStore == null) {
			return false;
		}
        try {			
	        // On first run, adds a record holding 0 so that saveSound later has a record to
	        // overwrite. The method then returns false.
	        if(soundStore.getNumRecords() == 0) {
				
	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                DataOutputStream outputStream = new DataOutputStream(baos);
	    			try {   				
	    				outputStream.writeInt(0);
	    			} catch(Exception ignore) { }		                
		            data = baos.toByteArray();		            
		        
		        recordIds[0] = soundStore.addRecord(data, 0,data.length);
				        
	        } else {

                // Reads the newest record ID, using the same numbering rule as saveSound.
                int nextID = soundStore.getNextRecordID();
	           	if (nextID > 0) {
        			recordIds[0] = nextID - 1;
                } 

                data = soundStore.getRecord(recordIds[0]);
	            if (data != null) {
	                ByteArrayInputStream bais = new ByteArrayInputStream(data);
	                DataInputStream inputStream = new DataInputStream(bais);
		            SoundState[0] = inputStream.readInt();
	            } else {
		            SoundState[0] = 0;
		        }		        

	        }
		} catch (Exception rse) { }
		
		if(SoundState[0] == 1){
			return true;	
		}
		
		return false;

    }

    /**
     * Same scheme as saveSound, applied to vibrationStore.
     */
    public void saveVibration(boolean bool) {

	    int VibraState = 0;
	    byte[] data = null;
	    int[] recordIds = new int[1];    
	    if(bool) {
		    VibraState = 1;
	    }	    
	    if (vibrationStore == null) {
			return;
		}			
        try {

	        int nextID = vibrationStore.getNextRecordID();
                if (nextID > 0) {
                      recordIds[0] = nextID - 1;
                }			
	    } catch (Exception e) {
            e.printStackTrace();
	    }			
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);   				
	    try   {   				
	        dos.writeInt(VibraState);
	    } catch(Exception ignore) { }
    	    
    	data = baos.toByteArray();	    
	    try {
	        vibrationStore.setRecord(recordIds[0],data,0,data.length);
	    } catch (RecordStoreException rse) { }    				    
    }

    /**
     * Same scheme as readSound: it seeds a 0 record on an empty store, and otherwise treats only a
     * stored 1 as true.
     */
    public boolean readVibration() {

	    byte[] data = null;
	    int[] VibraState = {0};	    
	    int[] recordIds = new int[1];
		if (vibrationStore == null) {
			return false;
		}				

        try {
			
	        if (vibrationStore.getNumRecords() == 0) {

	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                DataOutputStream outputStream = new DataOutputStream(baos);    			
	    			try {   				
	    				outputStream.writeInt(0);
	    			} catch(Exception ignore) { }		                
		            data = baos.toByteArray();		            		        
		            recordIds[0] = vibrationStore.addRecord(data, 0,data.length);				        
	        } else {
	                int nextID = vibrationStore.getNextRecordID();
	        	    if (nextID > 0) {
	        			recordIds[0] = nextID - 1;
	                }	
	                data = vibrationStore.getRecord(recordIds[0]);
		            if (data != null) {
    		               ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    	              DataInputStream inputStream = new DataInputStream(bais);
		                   VibraState[0] = inputStream.readInt();
	                } else {
		               VibraState[0] = 0;
			        }		        
			}
		} catch (Exception rse) { }		
		if(VibraState[0] == 1){
			return true;	
		}
		return false;
    }
}
