/*
 * Builds three tone players with the Nokia Sound API from embedded tone-format byte sequences.
 * Each is created and initialised once, in the constructor. The start_* methods play one of them
 * once, and game code calls them when the matching event occurs.
 */
import com.nokia.mid.sound.Sound;

public class GameSound 
{
	
	public GameSound() 
	{
		
		sound_pk = new Sound(CAR_PK, Sound.FORMAT_TONE);
		sound_pk.init(CAR_PK, Sound.FORMAT_TONE);
    
		sound_jp = new Sound(CAR_JP, Sound.FORMAT_TONE);
		sound_jp.init(CAR_JP, Sound.FORMAT_TONE);
		
		sound_oil = new Sound(CAR_OIL, Sound.FORMAT_TONE);
		sound_oil.init(CAR_OIL, Sound.FORMAT_TONE);
		
	}

	/**
	 * The switch has only a default case, so gameState never changes the outcome. Every call plays
	 * the sequence once.
	 */
	public void start_jp(int gameState)
    {
        switch(gameState) 
        {
        default:
        	sound_jp.play(1);
            break;
        }
    }
	

	public void start_pk(int gameState)
    {
        switch(gameState) 
        {
        default:
        	sound_pk.play(1);
            break;
        }
    }
	
	
	public void start_oil(int gameState)
    {
        switch(gameState) 
        {
        default:
        	sound_oil.play(1);
            break;
        }
    }
	
	
	/**
	 * Created in the constructor and reused for every play, so no player is allocated per event.
	 */
	Sound sound_pk;
	
	Sound sound_jp;
	
	Sound sound_oil;

	/**
	 * Tone data in Sound.FORMAT_TONE format, passed both to the constructor and to init.
	 */
	private static final byte CAR_PK[] = {
		2, 74, 58, 89, 65, -67, -83, -107, -55, -92, 12, 2, 10, -119, 83, 84, 73, -118, 4, 0, 82, 48, 1, 72, 0
    };
	
	private static final byte CAR_JP[]= {
		2, 74, 58, -128, 64, 65, 51, 13, -88, -110, -80, 35, 4, 26, -127, 104, -128, 0
	};
	
	private static final byte CAR_OIL[]= {
		 2, 74, 58, 64, 4, 0, 9, 28, -62, -76, 48, -64, 0
    }; 
}
