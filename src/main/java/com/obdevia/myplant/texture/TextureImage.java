/*
 * Loads one drawable resource into a GL texture padded to a size the device accepts, and works out
 * that texture's memory use. loadBytes reads only the image bounds to compute bytes without
 * decoding pixels, while loadTexture decodes, pads and uploads the image and sets the sizes that
 * Texture.load builds the quad from.
 */
package com.obdevia.myplant.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.obdevia.myplant.main.Renderer;

public class TextureImage extends Texture
{
	/**
	 * A drawable resource id, not a GL texture name.
	 */
	private int textureId;

	public TextureImage(int textureId, float xCenter, float yCenter)
	{
		super(xCenter, yCenter);
		this.textureId = textureId;
	}

	@Override
	public void loadBytes(Context context, Quality quality)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds no bitmap is built, and outWidth and outHeight report the size
		// after sampling.
		options.inSampleSize = quality.sampleSize;
		BitmapFactory.decodeResource(context.getResources(), textureId, options);

		int width = options.outWidth;
		int height = options.outHeight;
		// Without the non-power-of-two extension, or when quality.bitmapOptimalize is set, each
		// side rounds up to the next power of two, e.g. 300 becomes 512; otherwise only to the
		// next even number, e.g. 301 becomes 302.
		if ((GLES20.glGetString(GLES20.GL_EXTENSIONS).indexOf("GL_OES_texture_npot") != -1) && (!quality.bitmapOptimalize))
		{
			width = (int) (Math.ceil(width / 2.0) * 2);
			height = (int) (Math.ceil(height / 2.0) * 2);
		}
		else
		{

			width = (int) Math.pow(2, (int) Math.ceil(Math.log(width) / Math.log(2)));
			height = (int) Math.pow(2, (int) Math.ceil(Math.log(height) / Math.log(2)));
		}

		// Uses the same rounding as loadTexture, so this estimate matches the bytes loadTexture
		// records.
		bytes = (width * height) * quality.getBits();
	}

	@Override
	protected void loadTexture(Context context, Quality quality)
	{
		
		GLES20.glGenTextures(1, textures, 0);

		// If no texture name was generated nothing is decoded, but the GL error check below still
		// runs.
		if (textures[0] != 0)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inSampleSize = quality.sampleSize;
			options.inPreferredConfig = quality.getBitmapConfig();
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), textureId, options);

			if ((GLES20.glGetString(GLES20.GL_EXTENSIONS).indexOf("GL_OES_texture_npot") != -1) && (!quality.bitmapOptimalize))
			{
				allocatedWidth = (int) (Math.ceil(options.outWidth / 2.0) * 2);
				allocatedHeight = (int) (Math.ceil(options.outHeight / 2.0) * 2);
			}
			else
			{
				allocatedWidth = (int) Math.pow(2, (int) Math.ceil(Math.log(options.outWidth) / Math.log(2)));
				allocatedHeight = (int) Math.pow(2, (int) Math.ceil(Math.log(options.outHeight) / Math.log(2)));
			}

			// Scaling back by sampleSize keeps the sizes in full-resolution units, so a lower
			// quality draws the same size with fewer texels.
			width = options.outWidth * quality.sampleSize;
			height = options.outHeight * quality.sampleSize;
			maxWidth = allocatedWidth * quality.sampleSize;
			maxHeight = allocatedHeight * quality.sampleSize;
			// Copies the image into the top-left of the padded bitmap; Texture.load's texture
			// coordinates crop out the unused rest.
			Bitmap stretch = Bitmap.createBitmap(allocatedWidth, allocatedHeight, bitmap.getConfig());
			Canvas canvas = new Canvas(stretch);
			canvas.drawBitmap(bitmap, new Matrix(), null);

			bytes = (allocatedWidth * allocatedHeight) * quality.getBits();
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			Renderer.checkGLError("Error setting up texture");
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, stretch, 0);
			// Unbinds so later GL calls do not alter this texture.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			Renderer.checkGLError("Error loading texture");

			// Both bitmaps are released once GL holds its own copy.
			bitmap.recycle();
			stretch.recycle();
		}

		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR)
		{
			throw new RuntimeException("GLError 0x" + Integer.toHexString(error));
		}
	};
}
