package game;

import java.io.DataInputStream;
import java.io.InputStream;

class WavLoader
{
    byte[] buffer;

    /**
     * Loads a .wav file from the resources.
     * @param name Name of file
     * @param size Number of bytes to read
     * @return the data, or the alarm data if loading fails
     */
    public byte[] loadWav(String name, int size)
    {
        InputStream is = null;
        try
        {
            // A new array on each call, so arrays returned earlier keep their contents.
            buffer = new byte[size];
            is = getClass().getResourceAsStream("/ressources/s/"+ name +".wav");
            DataInputStream dis = new DataInputStream(is);
            // Throws if the resource is shorter than size or missing, and the alarm data is
            // returned instead.
            dis.readFully(buffer);
        }
        catch (Exception e)
        {
            return SoundManager.alarmData;
        }
        finally
        {
            // is stays null when the resource is missing.
            try
            {
                is.close();
            }
            catch (Exception e)
            {
            }
        }
        return buffer;

    }
}
