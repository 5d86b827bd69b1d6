package com.garlevel.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.mancala.MancalaMidlet;
import com.garlevel.mancala.R;
import com.garlevel.miniframework.controls.ToggleIconControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Singleton that plays music through one MediaPlayer and short effects through a SoundPool. The
 * music and sound on/off flags are read from stored records when the instance is made and written
 * back by saveSoundRms.
 */
public class SoundManager {
	public static final int SOUND_MANCALA_BGMUSIC = 0;
	public static final int SOUND_MANCALA_PLACE_COINS = 1;
	public static final int SOUND_MANCALA_CAPTURE_COMPUTER = 2;
	public static final int SOUND_MANCALA_CAPTURE_USER = 3;
	public static final int SOUND_MANCALA_CONGRATULATIONS = 4;
	public static final int SOUND_MANCALA_LOSE = 5;
	public static final int SOUND_MENU_SELECTION=6;
	public static final int SOUND_COINS_COLLECT=7;
	public static final int SOUND_GAMEPLAY_MESSAGE=8;
	public static final int SOUND_BOARD_UNLOCKED=9;
	/** Singleton object of this class */

	private static SoundManager manager = null;

	/**
	 * Stream ids returned by SoundPool.play, grouped by sound key, so stopSound can stop every
	 * instance of one key.
	 */
	private Hashtable<Integer, ArrayList<Integer>> playedSoundIndexes = new Hashtable<Integer, ArrayList<Integer>>();

	/** Sound player */
	private SoundPool mSoundPool;
	
	/** Sound files associated with valid keys */
	private HashMap<Integer, Integer> mSoundPoolMap;
	
	/** Manager of Audio devices */
	private AudioManager mAudioManager;

	/** Audio context */
	private Context mContext;

	/** Context to hold title of the track */
	private Context titleContext;
	/** id of current playing title */
	private int titleTrackId = -1;

	/** Music player */
	MediaPlayer mediaPlayer;

	/** Flag which indicate that currently music is playing in loop or not */
	private boolean isTitleInLoop;

	/** trac of current playing sound */
	int lastPlayedTrack = R.raw.splash;

	/**
	 * This method provides singleton instance of this class, It will make sure
	 * that only one instance of this class is available to calling thread at a
	 * time
	 * 
	 * @return singleton instance of this class
	 */
	public synchronized static SoundManager getInstance() {
		// Synchronized, so concurrent first calls still construct, and read the stored settings,
		// only once.
		if (manager == null) {
			manager = new SoundManager();
		}
		
		return manager;
	}

	/**
	 * Sets the title track data used by playTitleTrack
	 * 
	 * @param context
	 *            the current context
	 * @param id
	 *            the resource id
	 * @param loop
	 *            true if you want the loop the associated track
	 */
	public void addTitleTrack(Context context, int id, boolean loop) {
		titleTrackId = id;
		titleContext = context;
		isTitleInLoop = loop;
	}

	private boolean soundOff = false;
	private boolean musicOff = false;

	public static String musicRMS = "musicOn";
	public static String soundRMS = "soundOn";

	/**
	 * Instance of this class is provided by getInstance method only
	 */
	private SoundManager() {
			// checking music and sound settings
			byte[] b = Util.getRmsData(soundRMS);
			// A missing record means the setting is on. Boolean.parseBoolean yields true only for
			// "true" in any case, so any other stored text also reads as not off.
			if (b != null) {
				soundOff = Boolean.parseBoolean(new String(b));
			} else {
				soundOff = false;
			}
			b = Util.getRmsData(musicRMS);
			if (b != null) {
				musicOff = Boolean.parseBoolean(new String(b));
			} else {
				musicOff = false;
			}
		System.out.println("----- music" + musicOff);
		System.out.println("----- sound " + soundOff);
	}


	/**
	 * This method will play the background track for the current game state
	 * if it is not already playing
	 */
	public void playTitleTrack() {

		if (musicOff) {
			return;
		}
		// In game state 6 the track follows the board: 1 plays ingame1, 7 plays ingame2, any other
		// board plays mancalanewbg; other states play the title track. Each branch stops the
		// player when a different track was last chosen, returns while a track is still playing,
		// and otherwise creates a new player at 0.2 volume.
		if(MancalaCanvas.getGamestate() == 6)
		{
			
			int boardId = MancalaCanvas.getInstance().getLast_board_seledted() ;
			if(boardId == 1) 
			{
				if (lastPlayedTrack != R.raw.ingame1) {
					stopTitleTrack();
				}
				// return from here , if title is null
				if (titleTrackId == -1) {
					return;
				}
				// if it playing current title just return
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					return;
				}
				
				lastPlayedTrack = R.raw.ingame1;
				mediaPlayer = MediaPlayer.create(titleContext, R.raw.ingame1);
				mediaPlayer.setVolume(0.2f, 0.2f);
				// JUst check and play
				if (isTitleInLoop) {
					// The new player is started only when the title was added with loop set.
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}
			}
			else if(boardId == 7) 
			{
				if (lastPlayedTrack != R.raw.ingame2) {
					stopTitleTrack();
				}
				// return from here , if title is null
				if (titleTrackId == -1) {
					return;
				}
				// if it playing current title just return
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					return;
				}
				
				lastPlayedTrack = R.raw.ingame2;
				mediaPlayer = MediaPlayer.create(titleContext, R.raw.ingame2);
				mediaPlayer.setVolume(0.2f, 0.2f);
				// JUst check and play
				if (isTitleInLoop) {
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}
			}
			else if(boardId == 7 && boardId == 1)
			{
				if (lastPlayedTrack != titleTrackId) {
					stopTitleTrack();
				}
				// return from here , if title is null
				if (titleTrackId == -1) {
					return;
				}
				// if it playing current title just return
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					return;
				}
				
				lastPlayedTrack = titleTrackId;
				mediaPlayer = MediaPlayer.create(titleContext, titleTrackId);
				mediaPlayer.setVolume(0.2f, 0.2f);
				// JUst check and play
				if (isTitleInLoop) {
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}
			}else{
				if (lastPlayedTrack != R.raw.mancalanewbg) {
					stopTitleTrack();
				}
				// return from here , if title is null
				if (titleTrackId == -1) {
					return;
				}
				// if it playing current title just return
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					return;
				}
				
				lastPlayedTrack = R.raw.mancalanewbg;
				mediaPlayer = MediaPlayer.create(titleContext, R.raw.mancalanewbg);
				mediaPlayer.setVolume(0.2f, 0.2f);
				// JUst check and play
				if (isTitleInLoop) {
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}				
			}
		}
		else
		{
			// -1 means no title track has been added yet, so nothing plays.
			if (titleTrackId != -1) {
				if (lastPlayedTrack != titleTrackId) {
					stopTitleTrack();
				}
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					return;
				}
				try {
					lastPlayedTrack = titleTrackId;
					// MediaPlayer.create returns null when the resource cannot be prepared; the
					// catch then ignores the failure and no music plays.
					mediaPlayer = MediaPlayer.create(titleContext, titleTrackId);
					mediaPlayer.setVolume(0.2f, 0.2f);

					if (isTitleInLoop) {
						mediaPlayer.setLooping(true);
						mediaPlayer.start();
						System.out.println("playing.....................");
					}

				} catch (Exception e) {
				}

			}
		}

	}

	/**
	 * This method will stop playing the title track, and set the reference of
	 * MediaPlayer to be null
	 */
	public void stopTitleTrack() {
		try {

			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					System.out.println("stoping.....................");
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This method will initialize the required variables for playing the music
	 * track
	 * 
	 * @param theContext
	 *            the current context
	 */
	public void initSounds(Context theContext) {
		mContext = theContext;
		// The pool and map must exist before loadSounds calls addSound, and the audio manager
		// before any playSound.
		createSoundPoolUsingBuilder();
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
	}

	/**
	 * Creates the sound pool with the legacy constructor
	 */
	@SuppressWarnings("deprecation")
	public void createSoundPool() {
			// Alternative to createSoundPoolUsingBuilder; both allow 10 streams at once.
			mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Creates the sound pool with game audio attributes
	 */
	public void createSoundPoolUsingBuilder() {
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
	                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
	                .build();
		  	  mSoundPool = new SoundPool.Builder()
		  	  .setAudioAttributes(audioAttributes)
		  	  .setMaxStreams(10)
		  	  .build();
			
	}

	/**
	 * Loads a sound into the pool and keeps it under the given key
	 * 
	 * @param Index
	 *            Key of the sound
	 * @param SoundID
	 *            Resource ID of the sound
	 */
	public void addSound(int Index, int SoundID) {
		// SoundPool.load returns a sample id at once and decodes in the background; playing it
		// before loading ends may give silence.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	/**
	 * Single instance plays one instance of a music once
	 * 
	 * @param index
	 *            Index of the sound to play in the array
	 */
	public void playSound(int index) {
		if (soundOff) {
			return;
		}

		ArrayList<Integer> sounds = playedSoundIndexes.get(index);

		if (sounds == null) {
			sounds = new ArrayList<Integer>();
			playedSoundIndexes.put(index, sounds);
		}

		float actualVolume = (float) mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = (float) mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = 1;

		// The key must have been registered with addSound, otherwise the map returns null and
		// unboxing throws. Full volume, no loop, normal rate; the stream id is kept so stopSound
		// can cut it.
		int id = mSoundPool.play(mSoundPoolMap.get(index).intValue(), volume,
				volume, 1, 0, 1f);
		sounds.add(id);

	}

	/**
	 * Loop sound indefinitely after stopping any previous loops for the same
	 * id.
	 * 
	 * @param index
	 *            Index of the sound to play in the array
	 */
	public void playLoopedSound(int index) {
		if (soundOff) {
			return;
		}

		// Earlier streams of this key are stopped first, so at most one loop per key runs after
		// this call.
		stopSound(index);

		ArrayList<Integer> sound = playedSoundIndexes.get(index);

		if (sound == null) {
			sound = new ArrayList<Integer>();
			playedSoundIndexes.put(index, sound);
		}

		float streamVolume = (float) mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// A loop count of -1 repeats until stopSound is called for this key.
		int id = mSoundPool.play(mSoundPoolMap.get(index).intValue(),
				streamVolume, streamVolume, 1, -1, 1f);
		sound.add(id);
	}

	/**
	 * Stop sound(s) playing for the given index.
	 * 
	 * @param index
	 *            Index of the sound to stop in the array
	 */
	public void stopSound(int index) {
		try {
			ArrayList<Integer> sounds = playedSoundIndexes.get(index);
			if (sounds != null) {
				while (sounds.size() > 0) {
					try {
						mSoundPool.stop(sounds.get(0));
					} finally {
						// Removal sits in finally so an id whose stop throws is still dropped and
						// the loop ends; the list is empty afterwards.
						sounds.remove(0);
					}
				}
			}
			
		} catch (Exception e) {
		}catch (Error e) {
		}

	}

	/**
	 * This method will return true if current music is playing
	 * 
	 * @return true if the title track is playing
	 */
	public boolean isTitleTrackPlaying() {
		// False when no player exists, including after stopTitleTrack cleared it.
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Sets the music icons on each screen to show musicOff without changing it, then realigns the
	 * containers.
	 */
	public void resetMusicButtons() {
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.mainMenu, 5))
				.setToggleSelected(musicOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.howtoplay, 6))
				.setToggleSelected(musicOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.levelSelect, 6))
				.setToggleSelected(musicOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.ingame, 4)).setToggleSelected(musicOff);

		com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().mainMenu);
		com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().howtoplay);
		com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().levelSelect);
		com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().ingame);

	}

	public void setMusicToggle() {

		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.mainMenu, 5))
				.setToggleSelected(!musicOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.howtoplay, 6))
				.setToggleSelected(!musicOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.levelSelect, 6))
				.setToggleSelected(!musicOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.ingame, 4)).setToggleSelected(!musicOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().getModeSelect().getModeSelectContainer(), 
				17)).setToggleSelected(!musicOff);
		boolean wasMusicOff = musicOff;
		// The icons above got !musicOff before this flip, which equals the new musicOff value, the
		// same state resetMusicButtons shows. Turning music off stops the track at once; turning
		// it on restarts it except in game state 10.
		musicOff = !musicOff;
		if (!wasMusicOff) {
			stopTitleTrack();
		} else {
			if (MancalaCanvas.getGamestate() != 10) {
				System.out.println("online 9999999999999 playtitle track.......");
				playTitleTrack();
			}
		}
	}

	/**
	 * Sets the sound icons on each screen to show soundOff without changing it, then realigns the
	 * containers.
	 */
	public void resetSoundButtons() {

		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.mainMenu, 4))
				.setToggleSelected(soundOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.howtoplay, 5))
				.setToggleSelected(soundOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.levelSelect, 5))
				.setToggleSelected(soundOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.ingame, 5)).setToggleSelected(soundOff);
		
		com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().mainMenu);
		com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().howtoplay);
		com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().levelSelect);
		com.garlevel.miniframework.Util.reallignContainer(MancalaCanvas.getInstance().ingame);
	}

	public void soundSwitchToggle() {

		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.mainMenu, 4))
				.setToggleSelected(!soundOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.howtoplay, 5))
				.setToggleSelected(!soundOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.levelSelect, 5))
				.setToggleSelected(!soundOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance()
				.ingame, 5)).setToggleSelected(!soundOff);
		((ToggleIconControl) com.garlevel.miniframework.Util.findControl(MancalaCanvas.getInstance().getModeSelect().getModeSelectContainer(), 
				18)).setToggleSelected(!soundOff);

		boolean wasSoundOff = soundOff;
		// The icons above got !soundOff before this flip, which equals the new soundOff value, the
		// same state resetSoundButtons shows.
		soundOff = !soundOff;
		if (!wasSoundOff) {
			try {
				stopSound();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stopSound() {
		
	}

	public void distroySound() {
		stopTitleTrack(); 
		// The pool is gone after this; initSounds must run again before effects can play.
		mSoundPool.release();
		mSoundPool = null;
		saveSoundRms();
	}

	public void saveSoundRms() {
			String sound = new String("" + soundOff);
			// Stored as the text "true" or "false", the form the constructor parses back.
			Util.updateRecord(soundRMS, sound.getBytes());
			String music = new String("" + musicOff);
			Util.updateRecord(musicRMS, music.getBytes());
	}

	public boolean isSoundOff() {
		return soundOff;
	}

	public boolean isMusicOff() {
		return musicOff;
	}

	public void setSoundOff(boolean soundOff) {
		// Only changes the in-memory flag; it is stored by saveSoundRms and the icons are not
		// updated.
		this.soundOff = soundOff;
	}

	public void loadSounds() {
		
		try {
			// The splash resource is the looping title track. Key 0 gets no pool sample, so music
			// goes only through playTitleTrack. An exception in any addSound skips the remaining
			// ones.
			addTitleTrack(MancalaMidlet.getInstance(), R.raw.splash, true);
			addSound(SOUND_MANCALA_PLACE_COINS, R.raw.placecoins);
			addSound(SOUND_MANCALA_CAPTURE_COMPUTER, R.raw.capturecomputer);
			addSound(SOUND_MANCALA_CAPTURE_USER, R.raw.captureuser);
			addSound(SOUND_MANCALA_CONGRATULATIONS, R.raw.congratulations);
			addSound(SOUND_MANCALA_LOSE, R.raw.lose);
			addSound(SOUND_MENU_SELECTION, R.raw.menuselectionbutton);
			addSound(SOUND_COINS_COLLECT, R.raw.coinscollect);
			addSound(SOUND_GAMEPLAY_MESSAGE, R.raw.gameplaymessage);
			addSound(SOUND_BOARD_UNLOCKED, R.raw.boardunlock);
		} catch (Exception e) {
		}

	}
	
	
	public void playMusic(int lastPlayedTrack){
		
	}

}
