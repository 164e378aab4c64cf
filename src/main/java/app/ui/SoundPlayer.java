/*
 * Keeps a fixed table of up to twelve sound slots, each holding either a Nokia tone Sound or a
 * MIDP Player, addressed by the slot number that load returns. load reads the bytes through
 * ResourceLoader and fills the next slot. play stops whatever is marked as playing, then starts
 * the chosen slot at the shared volume. getPlayingIndex clears that mark once the device reports
 * the sound has ended. The tables are static but only the private constructor allocates them, so
 * getInstance must run before load.
 */
package app.ui;

import com.nokia.mid.sound.Sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 
 * Sound helper class
 * for wav, amr, midi and Nokia ott sounds
 */
public final class SoundPlayer{

    private boolean enabled = true;
    /**
     * Volume as a percentage, shared by all slots; tone sounds convert it to a 0–255 gain, while
     * players receive it directly as their level.
     */
    public static int volume = 40;

    private static SoundPlayer instance;

    private static final int MAX_SOUNDS = 12;
    /**
     * Type codes stored in types; a slot still at 0 matches neither case, so play and stopSound do
     * nothing for it.
     */
    private final static int SOUND_SHORT = 1,
            SOUND_LONG = 2;
    private static Player[] players;
    private static Sound[] sounds;
    private static int[] types;
    /**
     * Index of the last slot handed out, starting at -1 so the first load yields slot 0.
     */
    private static int loadedCount;
    /**
     * Slot started most recently, or -1; it can be stale until getPlayingIndex checks the device
     * state.
     */
    private static int playingIndex = -1;

    private SoundPlayer() {
        players = new Player[MAX_SOUNDS];
        sounds = new Sound[MAX_SOUNDS];
        types = new int[MAX_SOUNDS];
        loadedCount = -1;
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public final void play(int index,
                          boolean loop, boolean ignoreIfAnySound) {
        // -1 is the value load returns on failure, so a failed handle is simply ignored here.
        if (index != -1 && index < MAX_SOUNDS) {
            if (enabled) {
            	
                // Refreshes playingIndex first, and a sound still playing in a higher slot blocks
                // this one. For example, with slot 5 playing, a request for slot 3 returns, while
                // a request for slot 7 stops slot 5.
                if (ignoreIfAnySound) {
                    getPlayingIndex();
                    if (playingIndex > index) {
                        return;
                    }
                }
                stopSound(playingIndex);
                switch (types[index]) {
                    case SOUND_SHORT: {
                    	
                        playingIndex = index;
                        // Scales the percentage to the 0–255 gain with integer division, so 255 *
                        // 40 / 100 = 102.
                        sounds[index].setGain(255 * volume / 100);
                        // Sound.play takes a loop count in which 0 means repeat until stopped.
                        sounds[index].play(loop ? 0 : 1);
                        break;
                    }
                    case SOUND_LONG: {
                    	
                        VolumeControl vc = (VolumeControl)players[index].
                                  getControl("VolumeControl");
                        if (vc != null) {
                        	
                            vc.setLevel(volume);
                        }
                        
                        // -1 loops until stopped
                        players[index].setLoopCount(loop ? -1 : 1);
                        boolean started = false;
                        int tryCount = 0;
                        // start is tried at most five times; if every try fails, playingIndex
                        // stays -1 as set by stopSound.
                        while (!started && tryCount < 5) {
                            try {
                            	
                                players[index].start();
                                playingIndex = index;
                                started = true;
                                
                            } catch (MediaException ex) {
                                ex.printStackTrace();
                                tryCount++;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    private static void stopSound(int index) {
        if (index != -1 && index < MAX_SOUNDS) {
        	
            switch (types[index]) {
                case SOUND_SHORT: {
                    sounds[index].stop();
                    break;
                }
                case SOUND_LONG: {
                    boolean stopped = false;
                    // stop() is retried until it returns without an exception, or finds the
                    // player closed, with nothing left to stop.
                    while (!stopped) {
                        try {
                            players[index].stop();
                            stopped = true;
                            
                        } catch (IllegalStateException ex) {
                            stopped = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }
            }
            // Cleared for any slot stopped, not only the playing one, so after stopAll nothing is
            // marked as playing.
            playingIndex = -1;
        }
    }

    public static int load(String fileName) {

        // Incremented before any check, so every call uses up a slot, including calls with a null
        // name or an unreadable file.
        loadedCount++;
        if (fileName == null) return -1;
        if (loadedCount >= MAX_SOUNDS) return -1;
        // Takes the extension from the last dot, dot included; a name without a dot makes
        // lastIndexOf return -1 and substring throw.
        String ext = fileName.substring(fileName.lastIndexOf('.')).toLowerCase();
        
        if (ext.equals(".wav") || ext.equals(".amr") || ext.equals(".mid")) {
        	
            byte[] musicBinary = ResourceLoader.getInstance().
                                 readBytes(fileName);
            if (musicBinary != null) {
            	
                try {
                	
                    ByteArrayInputStream bais =
                            new ByteArrayInputStream(musicBinary);
                    String mimeType;
                    if (ext.equals(".mid")) {
                    	
                    	mimeType = "audio/midi";
                    	
                    } else if (ext.equals(".wav")) {
                    	
                    	mimeType = "audio/x-wav";
                    	
                    } else {
                    	
                    	// Only ".amr" reaches this branch, which gives "audio/amr".
                    	mimeType = "audio/" + ext.substring(1);
                    }
                    
                    Player result = Manager.createPlayer(bais, mimeType);
                    // Realizing here means a failure is caught below, leaves the slot empty and
                    // ends in the final return -1.
                    result.realize();
                    players[loadedCount] = result;
                    types[loadedCount] = SOUND_LONG;
                    return loadedCount;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (ext.equals(".ott")) {
        	
            byte[] ottBinary = ResourceLoader.getInstance().
                               readBytes(fileName);
            if (ottBinary != null) {
            	
                Sound result = new Sound(ottBinary, Sound.FORMAT_TONE);
                sounds[loadedCount] = result;
                types[loadedCount] = SOUND_SHORT;
                return loadedCount;
            }
        }

        return -1;
    }

    public static int getPlayingIndex() {
    	
        if (playingIndex != -1) {
        	
            // Each kind reports playback differently, so the state is checked per type.
            switch (types[playingIndex]) {
                case SOUND_SHORT: {
                
                	if (sounds[playingIndex].getState() != Sound.SOUND_PLAYING) {
                		
                		playingIndex = -1;
                	}
                }
                break;
                
                case SOUND_LONG: {
                
                	if (players[playingIndex].getState() != Player.STARTED) {
                		
                		playingIndex = -1;
                	}
                }
                break;
            }
        }
        
        return playingIndex;
    }

    public final void stopAll() {
    	
        // Runs up to loadedCount, which also counts slots from failed loads; those keep type 0 and
        // stopSound skips them.
        for (int i = 0; i <= loadedCount; i++) {
            stopSound(i);
        }
    }    
}
