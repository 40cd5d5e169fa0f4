/*
 * Loads WAV clips for each round into byte arrays and plays them through two shared Sound objects,
 * startSound and ahSound, plus a fixed tone. loadSounds(0) must run before the play methods,
 * because only that branch creates the two Sound objects; later rounds only load more data. Every
 * play method returns at once when enabled is false. The interaction clips also return when
 * ahSound is already playing. Most playback errors are swallowed, but playGameStart and playNokia
 * let them propagate.
 */
package game;

import com.nokia.mid.sound.Sound;

public class SoundManager
{

    static byte[] getAlarmData()
    {
        return alarmData;
    }
    /**
     * Starts true; disable sets it false, and nothing here sets it back.
     */
    public static boolean enabled = true;

    static void disable()
    {
        enabled = false;
    }
    /**
     * Must stay above alarmData, because static initialisers run in textual order and alarmData's
     * initialiser calls loader.
     */
    static WavLoader loader = new WavLoader();
    /** Alarm */
    public static byte[] alarmData = loader.loadWav("alarm", 762);
    /** Sound Names */
    static String[] sounds =
    {
        "start", "aua", "oh", "ausw", "mix", "woohoo", "kotz", "eimer", "katze", "oma", "police", "gamestart"
    };
    /**
     * Byte counts aligned by index with sounds; loadWav reads exactly that many bytes, so a count
     * larger than the file makes readFully fail and the alarm clip is returned instead.
     */
    static int[] sizes =
    {
        40861, 3784, 2112, 3038, 2718, 7233, 10194, 1975, 6985, 4282, 8936, 36813
    };

    public static void pauseSound(int soundId)
    {
    }

    public static void stopSound()
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            // Before loadSounds(0) both objects are null, and the resulting NullPointerException
            // is caught here.
            startSound.stop();
            ahSound.stop();
        }
        catch (Exception e)
        {
        }
    }

    public static void loadSounds(int round)
    {
        if (!enabled)
        {
            return;
        }
        if (roundLoaded[round])
        {
            return;
        }
        // Marked as loaded before reading, so a round whose loading fails is not retried on a
        // later call.
        roundLoaded[round] = true;
        try
        {
            switch (round)
            {
                case 0:
                    startData = loader.loadWav(sounds[0], sizes[0]);
                    gameStartData = loader.loadWav(sounds[11], sizes[11]);
                    ahData = loader.loadWav(sounds[1], sizes[1]);
                    auswData = loader.loadWav(sounds[3], sizes[3]);
                    // startSound is created with auswData, but every play method re-inits it with
                    // its own clip before playing.
                    startSound = new Sound(auswData, Sound.FORMAT_WAV);
                    ahSound = new Sound(ahData, Sound.FORMAT_WAV);
                    break;
                case 1:
                    ahData = loader.loadWav(sounds[1], sizes[1]);
                    auswData = loader.loadWav(sounds[3], sizes[3]);
                    // Relies on ahSound having been created by round 0; if it is null, the
                    // exception goes to the Throwable handler below.
                    ahSound.init(ahData, Sound.FORMAT_WAV);
                    break;
                case 2:
                    mixData = loader.loadWav(sounds[4], sizes[4]);
                    auswData = loader.loadWav(sounds[3], sizes[3]);
                    kotzData = loader.loadWav(sounds[6], sizes[6]);
                    break;
                case 3:
                    omaData = loader.loadWav(sounds[9], sizes[9]);
                    policeData = loader.loadWav(sounds[10], sizes[10]);
                    katzeData = loader.loadWav(sounds[8], sizes[8]);
                    bucketData = loader.loadWav(sounds[7], sizes[7]);
                    woohooData = loader.loadWav(sounds[5], sizes[5]);
                    break;

            }

        }
        catch (Throwable oome)
        {
            // Catching Throwable includes OutOfMemoryError from the larger buffers, such as the
            // 40861 bytes of the start clip.
            GameCanvas.showOutOfMemory();
        }
    }
    /** Start sound */
    static byte[] startData;
    /** Ah */
    static byte[] ahData;
    static byte[] woohooData2;
    /** Ausw */
    static byte[] auswData;
    /** Mix */
    static byte[] mixData;
    /* woohoo */
    static byte[] woohooData;
    /* Kotzen */
    static byte[] kotzData;
    /* Eimer */
    static byte[] bucketData;
    /* Katze */
    static byte[] katzeData;
    /* Oma */
    static byte[] omaData;
    /* Police */
    static byte[] policeData;
    /* GameStart */
    static byte[] gameStartData;
    static boolean loaded = false;
    static boolean playing = false;

    /** Which rounds have their sounds loaded */
    static boolean[] roundLoaded =
    {
        false, false, false, false
    };
    /**
     * Tone-format bytes, also used at class load to build nokiaSound and re-applied by playNokia.
     */
    final static byte[] nokiaTone =
    {
        2,
        74, 58, 64, 4,
        0, 17,
        28, -110, -107, 33, 2, -11, 33, 2, -11, 33, 0, 0
    };
    /** Sound für Start */
    static Sound startSound;
    /** Sound für interactionAhData */
    static Sound ahSound;
    /** NokiaSound */
    static Sound nokiaSound = new Sound(nokiaTone, Sound.FORMAT_TONE);

    /** Plays start sound. */
    public static void playStart()
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            // init is repeated because startSound may last have held another clip, such as the
            // game start or kotz data.
            startSound.init(startData, Sound.FORMAT_WAV);
            startSound.play(1);
        }
        catch (Exception e)
        {
        }

    }

    /** Plays start sound. */
    public static void playStartAgain()
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            startSound.init(startData, Sound.FORMAT_WAV);
            startSound.play(1);
        }
        catch (Exception e)
        {
        }

    }

    public static void resetSounds()
    {
    }

    /** Plays game start sound once.
     */
    public static void playGameStart()
    {
        if (!enabled)
        {
            return;
        }
        // There is no try block here, so a missing startSound or a playback error propagates to
        // the caller.
        startSound.init(gameStartData, Sound.FORMAT_WAV);
        startSound.play(1);
    }

    /** Plays Tune */
    public static void playNokia()
    {
        if (!enabled)
        {
            return;
        }

        nokiaSound.init(nokiaTone, Sound.FORMAT_TONE);
        nokiaSound.play(1);
    }

    /** Play interaction sound. Plays once.
     */
    public static void playAha()
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            // Returns instead of interrupting a clip already playing on ahSound.
            if (ahSound.getState() == Sound.SOUND_PLAYING)
            {
                return;
            }
            ahSound.init(ahData, Sound.FORMAT_WAV);
            ahSound.play(1);
        }
        catch (Exception e)
        {
        }
    }

    public static void playMix()
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            if (ahSound.getState() == Sound.SOUND_PLAYING)
            {
                return;
            }
            ahSound.init(mixData, Sound.FORMAT_WAV);
            // play(11) repeats the mix clip eleven times.
            ahSound.play(11);
        }
        catch (Exception e)
        {
        }
    }

    /** Play interaction sound. Plays once.
     */
    public static void playSelect()
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            if (ahSound.getState() == Sound.SOUND_PLAYING)
            {
                return;
            }
            ahSound.init(auswData, Sound.FORMAT_WAV);
            ahSound.play(1);
        }
        catch (Exception e)
        {
        }
    }

    /** Play interaction sound the given number of times.
     */
    public static void playKotz(int loops)
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            // The busy check is on ahSound while the clip plays on startSound, so it can replace a
            // start clip that is still playing.
            if (ahSound.getState() == Sound.SOUND_PLAYING)
            {
                return;
            }
            startSound.init(kotzData, Sound.FORMAT_WAV);
            startSound.play(loops);
        }
        catch (Exception e)
        {
        }
    }

    /** Play interaction sound. Plays once.
     */
    public static void playSoundById(int id)
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            if (ahSound.getState() == Sound.SOUND_PLAYING)
            {
                return;
            }
            // Ids 1 to 4 select katzeData, bucketData, omaData and policeData, all loaded only by
            // loadSounds(3); any other id plays nothing.
            switch (id)
            {
                case 1:
                    ahSound.init(katzeData, Sound.FORMAT_WAV);
                    ahSound.play(1);
                    break;
                case 2:
                    ahSound.init(bucketData, Sound.FORMAT_WAV);
                    ahSound.play(1);
                    break;
                case 3:
                    ahSound.init(omaData, Sound.FORMAT_WAV);
                    ahSound.play(1);
                    break;
                case 4:
                    ahSound.init(policeData, Sound.FORMAT_WAV);
                    ahSound.play(1);
                    break;
            }
        }
        catch (Exception e)
        {
        }
    }

    /** Play interaction sound. Plays once.
     */
    public static void playWoohoo()
    {
        if (!enabled)
        {
            return;
        }
        try
        {
            if (ahSound.getState() == Sound.SOUND_PLAYING)
            {
                return;
            }
            // woohooData is loaded only by loadSounds(3).
            ahSound.init(woohooData, Sound.FORMAT_WAV);
            ahSound.play(1);
        }
        catch (Exception e)
        {
        }
    }
}
