/*
 * Wraps one looping background track played through a MediaPlayer held in a static field, so every
 * Music instance shares that player. load creates and loops the player and unmutes; play, pause
 * and stop act on it only once loaded; unload stops, releases and clears it.
 */
package com.obdevia.myplant.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.obdevia.myplant.R;
import com.obdevia.myplant.main.Resource;

import java.util.ArrayList;

public class Music extends Resource
{
    /**
     * Every constructed Music adds itself here in construction order.
     */
    public static ArrayList<Music> byId = new ArrayList<>();

    public static final Music MAIN_THEME = new Music(R.raw.lystig);

    private static MediaPlayer mediaPlayer = null;
    private int musicID;
    /**
     * Starts true so play does nothing until load has run.
     */
    private boolean muted = true;
    private boolean lowered = false;

    public Music(int musicID)
    {
        byId.add(this);
        this.musicID = musicID;
    }

    @Override public void loadBytes(Context context, Quality quality) { bytes = 0; }

    @Override public void load(Context context, Quality quality)
    {
        if (!loaded)
        {
            // Overwrites the shared player, even one created by another Music instance.
            mediaPlayer = MediaPlayer.create(context, musicID);
            mediaPlayer.setLooping(true);

            loaded = true;
            muted = false;
            lowered = false;

            super.load(context, quality);
        }
    }
    public void play()
    {
        if (mediaPlayer != null && !muted && loaded)
            mediaPlayer.start();
    }
    public void pause()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && loaded)
            mediaPlayer.pause();
    }
    public void stop()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && loaded)
            mediaPlayer.stop();
    }
    @Override public void unload()
    {
        if (loaded)
        {
            if (mediaPlayer != null)
            {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();

                // release frees the native player; nulling the field makes the null checks in
                // play, pause and stop skip it afterwards.
                mediaPlayer.release();
                mediaPlayer = null;
            }

            super.unload();
        }
    }

    public void setLowered(boolean lowered)
    {
    }

    public boolean getMuted() { return muted; }
    public boolean getLowered() { return lowered; }
}
