/*
 * Shows a read-only list of five high-score entries, each with rank, player name and points,
 * loaded from two record stores when the form is built. Scores come from "og.dg.scores" and names
 * from "og.dg.names", matched by position: index i of each array is treated as the same entry. Any
 * command on the form hands control back to the midlet through scoreScreenQuitRequest.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//This class displays top five saved scores and their player name

class ScoreScreen extends Form implements CommandListener {
	private final DrivingGoGo midlet;
    /**
     * Instance initializers run right after super("High scores") and before the constructor body,
     * so both arrays are already filled when the display loops run.
     */
    int[] score=DataLoad();
	String[] names=readName();
	String space="";	
	String pts=" pts";
	private static final Font GAMEFONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public ScoreScreen(DrivingGoGo midlet) {
		
		super("High scores");
		// readName leaves null slots when the store cannot be opened, when it has just been
		// seeded, or when a read fails, so each gap shows as "Player".
		for(int i=0;i<names.length;i++){
			if(names[i] == null)
				names[i]="Player";
		}

		for(int i=0;i<names.length;i++){
			// Entries come out oldest first. GameScreen.DataSave writes the sorted table into the
			// last five records from the top down, so rank 1 is the highest score.
			append("Rank: "+space+(i+1)+ "\n");
			append("Name: "+space+names[i]+ "\n");
			append("Score: "+space+score[i]+ "\n");
			append("\n");
		
		}

		this.midlet = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}
		


	public void commandAction(Command c, Displayable d) {
			midlet.scoreScreenQuitRequest();	
	}
	
	
	// Method to read score details from RMS 
	public int[] DataLoad() {

		byte[] data=null;
		DataInputStream dis;
		ByteArrayInputStream bais;
		// Five zeros are returned as-is when the store cannot be opened or holds no records.
		int[] list = {0,0,0,0,0};
		int[] ID = new int[5];
		int nextID=0;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("og.dg.scores", true);
		}
		catch (RecordStoreException e) {
			// No recordStore
			e.printStackTrace();
		}
		if (rs == null)
			return list;
		try {
			if (rs.getNumRecords() == 0)
				return list;
			nextID = rs.getNextRecordID();
			// The last five record IDs are taken as the table, for example nextID 8 reads IDs 7,
			// 6, 5, 4 and 3 into slots 4 to 0.
			if (nextID>0) {
				ID[4] = nextID-1;
				ID[3] = nextID-2;
				ID[2] = nextID-3;
				ID[1] = nextID-4;
				ID[0] = nextID-5;
			}
			// Slots are filled from 4 down to 0, so if getRecord throws, for example when fewer
			// than five records exist, the catch ends the loop and that slot and all lower ones
			// keep 0.
			for(int i=4;i>=0;i--) {
				data=rs.getRecord(ID[i]);
				if (data != null) {
					bais = new ByteArrayInputStream(data);
					dis = new DataInputStream(bais);
					list[i] = dis.readInt(); 
				}
				else
					list[i] = 0;
			}
			
		} 
		catch (Exception e) {
		}
		finally {
			try {
				rs.closeRecordStore();
			}
			catch (RecordStoreException e) {};
		}
		return list;
	}

	public String[] readName() {

		byte[] data=null;
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		DataInputStream dis;
		ByteArrayInputStream bais;
		String[] list = new String[5];
		int[] ID = new int[5];
		int nextID=0;
		String strName = "Player";
		RecordStore s = null;
		try {
			s = RecordStore.openRecordStore("og.dg.names", true);
		}
		catch (RecordStoreException e) {
			// No recordStore
			e.printStackTrace();
		}
		if (s == null)
			return list;
		try {
		 	// A new names store is seeded with five "Player" records so later loads find five IDs
		 	// to read, but this call still returns all nulls.
		 	if (s.getNumRecords() == 0) {
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				try {
					dos.writeUTF(strName);
				}
				catch(Exception e) {};
				data = baos.toByteArray();
				ID[0] = s.addRecord(data,0, data.length);
				ID[1] = s.addRecord(data,0, data.length);
				ID[2] = s.addRecord(data,0, data.length); 
                ID[3] = s.addRecord(data,0, data.length);
				ID[4] = s.addRecord(data,0, data.length);
			}
			else {
				nextID = s.getNextRecordID();
			                if (nextID>0) {
					ID[4] = nextID-1;
					ID[3] = nextID-2;
					ID[2] = nextID-3;
					ID[1] = nextID-4;
					ID[0] = nextID-5;
				       

				}
				for(int i=4;i>=0;i--) {
					data=s.getRecord(ID[i]);
					if (data != null) {
						bais = new ByteArrayInputStream(data);
						dis = new DataInputStream(bais);
						list[i] = dis.readUTF();
					}
					else
						list[i] = strName;

				}	
			}			
		}
		catch (Exception e) {
		}
		finally {
			try {
				s.closeRecordStore();
			}
			catch (RecordStoreException e) {};
		}
		return list;
	}

		
} // end score class
