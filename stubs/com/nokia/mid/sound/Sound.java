package com.nokia.mid.sound;

/**
 *
 * Stand-in for the Nokia UI API's sound class, which no package
 * registry serves. It keeps the playing state its callers read,
 * and plays nothing, so the gain is not used: decoding the tone
 * format would outgrow its callers.
 */
public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 1;
    private static final int SOUND_STOPPED = 0;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    public void setGain(int gain) {
    }

    /**
     *
     * @param loop 0 repeats until stopped, otherwise the number of plays
     */
    public void play(int loop) {

        state = SOUND_PLAYING;
    }

    public void stop() {

        state = SOUND_STOPPED;
    }

    public int getState() {

        return state;
    }
}
