package com.obdevia.myplant.main;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Base of everything the loading screen loads: textures, sounds and music. Each resource joins
 * byId when it is built; bytes is the memory estimate from loadBytes.
 */
public abstract class Resource
{
	public static final ArrayList<Resource> byId = new ArrayList<Resource>();

	public boolean loaded = false;
	public long bytes = 0;

	public Resource()
	{
		byId.add(this);
	}

	public abstract void loadBytes(Context context, Quality quality);

	/**
	 * Subclasses call this last, once their own loading has succeeded.
	 */
	public void load(Context context, Quality quality)
	{
		loaded = true;
	}

	public void unload()
	{
		loaded = false;
	}

	/**
	 * Loading quality, listed in byId from best to worst. sampleSize divides image sizes,
	 * bitmapOptimalize forces power-of-two texture sizes.
	 */
	public static class Quality
	{
		public static final ArrayList<Quality> byId = new ArrayList<Quality>();

		public static final Quality XXHIGH = new Quality("Q_XXHIGH", 1, false, Bitmap.Config.ARGB_8888);
		public static final Quality XHIGH = new Quality("Q_XHIGH", 1, false, Bitmap.Config.ARGB_4444);
		public static final Quality HIGH = new Quality("Q_HIGH", 2, false, Bitmap.Config.ARGB_4444);
		public static final Quality LOW = new Quality("Q_LOW", 4, true, Bitmap.Config.ARGB_4444);

		public static Quality byId(String id)
		{
			for (Quality quality : byId)
			{
				if (quality.id.equals(id))
				{
					return quality;
				}
			}
			return null;
		}

		public String id;
		public int sampleSize;
		public boolean bitmapOptimalize;
		private Bitmap.Config bitmapConfig;

		public Quality(String id, int sampleSize, boolean bitmapOptimalize, Bitmap.Config bitmapConfig)
		{
			byId.add(this);
			this.id = id;
			this.sampleSize = sampleSize;
			this.bitmapOptimalize = bitmapOptimalize;
			this.bitmapConfig = bitmapConfig;
		}

		/**
		 * Bytes per pixel of the bitmap config.
		 */
		public int getBits()
		{
			return bitmapConfig == Bitmap.Config.ARGB_8888 ? 4 : 2;
		}

		public Bitmap.Config getBitmapConfig()
		{
			return bitmapConfig;
		}
	}
}
