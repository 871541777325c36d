/*
 * Plays short sound effects through one SoundPool shared by all Sound instances, together with a
 * static map from raw resource id to the pool's sample id and the system AudioManager. Each
 * constant registers itself in byId. load lazily creates the shared pool, map and manager on first
 * use, then queues its own sample. play scales volume by the current music-stream level and is
 * skipped when the saved settings say muted; stop, pause and resume act on the stream from this
 * instance's latest play.
 */
package com.obdevia.myplant.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.obdevia.myplant.R;
import com.obdevia.myplant.main.Resource;
import com.obdevia.myplant.save.Save;

import java.util.ArrayList;

public class Sound extends Resource
{
    public static final ArrayList<Sound> byId = new ArrayList<>();

    /**
     * Placeholder whose load does nothing, so no pool sample is ever queued for resource id 0.
     */
    public static final Sound EMPTY = new Sound(0) { @Override public void load(Context context, Quality quality) { } };

    public static final Sound TALKING = new Sound(R.raw.talking);
    public static final Sound SWOOSH = new Sound(R.raw.swoosh);
    public static final Sound SWOOSH2 = new Sound(R.raw.swoosh2);
    public static final Sound CLICK_HARD = new Sound(R.raw.click_hard);
    public static final Sound CLICK_SOFT = new Sound(R.raw.click_soft);
    public static final Sound CLICK_UP = new Sound(R.raw.click_up);
    public static final Sound BLOP = new Sound(R.raw.blop);
    public static final Sound WATER_SLOSH = new Sound(R.raw.water_slosh);
    public static final Sound DIGGING = new Sound(R.raw.digging);
    public static final Sound COIN_COLLECT = new Sound(R.raw.coin_collect);
    public static final Sound COIN_DROP = new Sound(R.raw.coin_drop);
    public static final Sound COIN_ENTER = new Sound(R.raw.coin_enter);
    public static final Sound PURCHASE = new Sound(R.raw.purchase);
    public static final Sound BAD = new Sound(R.raw.bad);
    public static final Sound PURSE = new Sound(R.raw.purse);

    /**
     * Each array groups numbered variants of the same clip name.
     */
    public static final Sound[] GEORGE_LAUGHT = { new Sound(R.raw.george_laught1),
            new Sound(R.raw.george_laught2),
            new Sound(R.raw.george_laught3),
            new Sound(R.raw.george_laught4)
    };
    public static final Sound[] GEORGE_BABBLE = { new Sound(R.raw.george_babble1),
            new Sound(R.raw.george_babble2),
            new Sound(R.raw.george_babble3),
            new Sound(R.raw.george_babble4),
            new Sound(R.raw.george_babble5),
            new Sound(R.raw.george_babble6)
    };
    public static final Sound[] GEORGE_BORED = { new Sound(R.raw.george_bored1),
            new Sound(R.raw.george_bored2)
    };
    public static final Sound[] GEORGE_ANGRY = { new Sound(R.raw.george_angry1),
            new Sound(R.raw.george_angry2),
            new Sound(R.raw.george_angry3),
            new Sound(R.raw.george_angry4)
    };
    public static final Sound[] GEORGE_EVIL = { new Sound(R.raw.george_evil1),
            new Sound(R.raw.george_evil2),
            new Sound(R.raw.george_evil3),
            new Sound(R.raw.george_evil4)
    };
    public static final Sound[] GEORGE_SURPRISED = { new Sound(R.raw.george_surprised1),
            new Sound(R.raw.george_surprised2),
            new Sound(R.raw.george_surprised3),
            new Sound(R.raw.george_surprised4)
    };

    /**
     * Static so all instances share one pool of at most 10 simultaneous streams on the music
     * stream type.
     */
    private static SoundPool soundPool = null;
    private static SparseIntArray soundPoolMap = null;
    private static AudioManager audioManager = null;
    private int soundID;
    /**
     * Id returned by the latest play call; a Sound played twice keeps only the newer stream id, so
     * stop, pause and resume reach just that one.
     */
    private int streamID;

    public Sound(int soundID)
    {
        this.soundID = soundID;
        byId.add(this);
    }

    @Override public void loadBytes(Context context, Quality quality) { bytes = 0; }

    @Override public void load(Context context, Quality quality)
    {
        if (!loaded)
        {
            if (soundPool == null) { soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0); }
            if (soundPoolMap == null) { soundPoolMap = new SparseIntArray(); }
            if (audioManager == null) { audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE); }

            // Keyed by the resource id so play can look up the pool sample; 1 is the priority
            // passed to SoundPool.load.
            soundPoolMap.put(soundID, soundPool.load(context, soundID, 1));

            super.load(context, quality);
        }
    }
    public void play()
    {
        // Muting comes from the saved settings rather than from a per-sound flag.
        if (!Save.SETTINGS.muted && loaded)
        {
            float actualVolume = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: level 7 of max 15 gives about 0.47 for both channels.
            float volume = actualVolume / maxVolume;
            // Priority 0; loop 0 plays once; rate 1.0 is normal speed.
            streamID = soundPool.play(soundPoolMap.get(soundID), volume, volume, 0, 0, 1.0f);
        }
    }
    public void stop()
    {
        if (loaded)
            soundPool.stop(streamID);
    }
    public void pause()
    {
        if (loaded)
            soundPool.pause(streamID);
    }
    public void resume()
    {
        if (loaded)
            soundPool.resume(streamID);
    }
}
