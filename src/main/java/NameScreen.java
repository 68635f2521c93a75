/*
 * Collects a player's name for a new high-score rank and keeps the five names in the record store
 * "og.dg.names". The constructor loads the names through readName. OK inserts the typed name at
 * the rank's slot, and Cancel keeps the table as it is. Both paths call nameScreenQuitRequest on
 * the midlet, which in turn calls saveName to write all five entries back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class NameScreen extends TextBox implements CommandListener {
    
	private final DrivingGoGo midlet;
    private final Command quitCommand;
    private final Command okCommand;
    /**
     * Gates the OK handling. It starts true, and this class never clears it.
     */
    private volatile boolean readyForInput = true;
    private RecordStore recordStore;
    
    private int rank = 0;
    
    /**
     * Slot 0 holds the top rank. The constructor replaces this default with the array that
     * readName returns.
     */
    String[] names = {"Player","Player","Player","Player","Player"};
    
    NameScreen(String title, String text, int maxSize, int constraints, DrivingGoGo midlet, int ranking) {
        // Allows at most 10 characters. The constructor's title, text, maxSize and constraints
        // parameters are not used.
        super("Enter your name:", null, 10, TextField.ANY);
        this.midlet = midlet;
        
        rank = ranking;
        
        names = readName();

        try {
        	recordStore = RecordStore.openRecordStore("og.dg.names", true);        	
		} catch (RecordStoreException e) {

			e.printStackTrace();
		}
        
        quitCommand = new Command("Cancel", Command.BACK, 2);
        addCommand(quitCommand);
        okCommand = new Command("OK", Command.OK, 1);
        addCommand(okCommand);

        setCommandListener(this);
    }

    
    /**
     * Cancel skips the insertion, but the quit request still saves the unchanged names.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == quitCommand) {
           midlet.nameScreenQuitRequest();
        } else if (readyForInput) {
            if (c == okCommand) {
                String input = "";
                try {
                    input = getString();                    
                    
                    // Rank r inserts the input at index r-1 and shifts lower entries down,
                    // dropping the last one. For rank 3, [A,B,C,D,E] becomes [A,B,X,C,D]. Any rank
                    // outside 1 to 5 leaves the array unchanged.
                    if(rank == 1) {
                    	names[4] = names[3];
                    	names[3] = names[2];
                    	names[2] = names[1];
                    	names[1] = names[0];
                    	names[0] = input;
                    }
                    if(rank == 2) {
                    	names[4]=names[3];
                    	names[3]=names[2];
                    	names[2]=names[1];
                    	names[1]=input;
                    }
                    if(rank == 3) {
                    	names[4]=names[3];
                    	names[3]=names[2];
                    	names[2]=input;
                    }
                    if(rank == 4) {
                    	names[4]=names[3];
                    	names[3]=input;
                    }
                    if(rank == 5) {
                    	names[4]=input;
                    }
                    // Must come after the insertion, because the midlet saves the names during
                    // this call.
                    midlet.nameScreenQuitRequest();
                } catch (Exception ex) {
                }	            
            }
        }
    }
    
    public void saveName() {    	
    	SaveName(names);
    	try {
    		recordStore.closeRecordStore();
    	} catch (Exception e) { }

    }
    
    /**
     * Writes each name into its existing record with setRecord. It never adds records, so it
     * depends on readName having created the five records. A failure on one record is ignored, and
     * the loop moves on to the next.
     */
    public void SaveName(String[] name) {
    	
    	int i=0;
    	byte[] data = null;
	    int[] recordIds = new int[5];
		if (recordStore == null) {
			return;
		}			
        try {
	                // the five names are the last five records of the store
	                int nextID = recordStore.getNextRecordID();
	                // For example, if the first five adds gave IDs 1 to 5, the next ID is 6, so
	                // names[0] through names[4] map to records 1 through 5.
	                if (nextID > 0) {
	                        recordIds[4] = nextID - 1;
	                        recordIds[3] = nextID - 2; 
	                        recordIds[2] = nextID - 3; 
	                        recordIds[1] = nextID - 4;
	                        recordIds[0] = nextID - 5;
	                }
		} catch (Exception e) { e.printStackTrace(); }		
		for(i=0;i<5;i++) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream outputStream = new DataOutputStream(baos);
			try {   				
					// writeUTF adds a two-byte length prefix, which readUTF in readName expects.
					outputStream.writeUTF(name[i]);
			} catch(Exception ignore) { }		                
		    data = baos.toByteArray();
		    try {
				recordStore.setRecord(recordIds[i], data, 0,data.length);
			} catch (RecordStoreException e) {}
	    }		    
    }
    
    /**
     * Opens the store into its own local handle instead of the recordStore field, and closes it
     * before returning.
     */
    public String[] readName() {
    	
    	String[] name  = {"Player","Player","Player","Player","Player"};
    	byte[] data = null;
	    int[] recordIds = new int[5];
		RecordStore recordStore1 = null;
		String defString="Player";
        try {
			recordStore1 = RecordStore.openRecordStore("og.dg.names", true);
		} catch (RecordStoreException e) {			
			e.printStackTrace();
		}
		if (recordStore1 == null) {
			return name;
		}
        try {
			
	        // On first run, adds five records that each hold "Player".
	        if(recordStore1.getNumRecords() == 0) {				
	                ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                DataOutputStream outputStream = new DataOutputStream(baos);
	    			try {   				
	    				outputStream.writeUTF(defString);
	    			} catch(Exception ignore) { }		                
		            data = baos.toByteArray();
		        recordIds[0] = recordStore1.addRecord(data, 0,data.length);
		        recordIds[1] = recordStore1.addRecord(data, 0,data.length);
		        recordIds[2] = recordStore1.addRecord(data, 0,data.length);
		        recordIds[3] = recordStore1.addRecord(data, 0,data.length);
		        recordIds[4] = recordStore1.addRecord(data, 0,data.length);		        
	        } else {
	                // Uses the same ID mapping as SaveName, so slot i always refers to the same
	                // record in both methods.
	                int nextID = recordStore1.getNextRecordID();
	                if (nextID > 0) {	        
	        			recordIds[4] = nextID - 1; 
	        			recordIds[3] = nextID - 2; 
	        			recordIds[2] = nextID - 3; 
	        			recordIds[1] = nextID - 4; 
	        			recordIds[0] = nextID - 5; 
	                }	
	                for(int i=4;i>=0;i--) {	                
		                data = recordStore1.getRecord(recordIds[i]);		                
			            if (data != null) {
                            ByteArrayInputStream bais = new ByteArrayInputStream(data);
                            DataInputStream inputStream = new DataInputStream(bais);
	                        name[i] = inputStream.readUTF();
	                    }else {
		                    // A record with no data falls back to the default name.
		                    name[i] = defString;
			            }
	                }		        
			}
		} catch (Exception rse) { }		
		try {
			recordStore1.closeRecordStore();
		} catch (RecordStoreException e) { }
		return name;
    }

}
