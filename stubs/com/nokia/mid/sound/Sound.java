package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia phone's speaker (there is no audio device here): it keeps the clip and
 * writes one line to standard output for each play or stop.
 */
public class Sound {

    public static final int FORMAT_WAV = 1;
    public static final int FORMAT_TONE = 2;
    public static final int SOUND_STOPPED = 0;
    public static final int SOUND_PLAYING = 1;

    private byte[] data;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loops) {
        System.out.println("Sound: play " + data.length + " bytes, " + loops + " loops");
    }

    public void stop() {
        System.out.println("Sound: stop " + data.length + " bytes");
    }

    /**
     * Nothing keeps playing here, so a clip is always stopped.
     */
    public int getState() {
        return SOUND_STOPPED;
    }
}
