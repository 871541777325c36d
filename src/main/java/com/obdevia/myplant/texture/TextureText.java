/*
 * Renders a string into a GL texture as white glyphs with a dark grey outline. The size comes from
 * font metrics and the screen density and is reduced by the quality's sample size. loadBytes only
 * measures the text and estimates memory. loadTexture measures again, draws into an ARGB_4444
 * bitmap, uploads it and recycles the bitmap. Both read GL_EXTENSIONS to choose even or
 * power-of-two dimensions, so both need a current GL context.
 */
package com.obdevia.myplant.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextPaint;

import com.obdevia.myplant.main.Resource;

public class TextureText extends Texture {
    /**
     * Public and mutable, but the bitmap is drawn only in loadTexture, so a changed string shows
     * only after another load.
     */
    public String text;
    private String font;
    /**
     * Size in density-independent units, converted to pixels with the display density on each
     * load.
     */
    private int textSize;

    public TextureText(String text, String font, int textSize, float x, float y) {
        super(x, y);
        this.text = text;
        this.font = font;
        this.textSize = textSize;
    }

    @Override
    public void loadBytes(Context context, Resource.Quality quality) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), font);
        // Scales by density, truncates to int, then divides by the sample size: 16 at density 3
        // with sampleSize 2 gives 48 / 2 = 24.
        final int textSize = (int) (this.textSize * context.getResources().getDisplayMetrics().density) / quality.sampleSize;
        // Integer division happens before the float conversion: sampleSize 1 gives 4, 2 gives 2, 3
        // gives 1 and 8 gives 0.
        final float strokeWidth = 4 / quality.sampleSize;

        TextPaint paintStroke = new TextPaint();
        paintStroke.setARGB(0xFF, 60, 60, 60);
        paintStroke.setTextAlign(Paint.Align.LEFT);
        paintStroke.setTextSize(textSize);
        paintStroke.setTypeface(typeFace);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(strokeWidth);
        paintStroke.setAntiAlias(true);

        Paint.FontMetrics metrics = paintStroke.getFontMetrics();
        // The stroke width is added so the outline fits at both ends; the stroke paint's
        // measurements apply because the fill paint shares its size and typeface.
        int textWidth = (int) Math.ceil(paintStroke.measureText(text) + (strokeWidth));
        // metrics.top is negative above the baseline, so the absolute values of top and bottom add
        // up to the full line height.
        int textHeight = (int) Math.ceil(Math.abs(metrics.bottom) + Math.abs(metrics.top) + strokeWidth);

        int width, height;
        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        // even sizes when non-power-of-two textures are supported, otherwise the next power of two
        if (extensions.indexOf("GL_OES_texture_npot") != -1 && !quality.bitmapOptimalize) {
            // Integer division then rounding turns odd sizes into the even number below, e.g. 101
            // becomes 100.
            width = Math.round(textWidth / 2) * 2;
            height = Math.round(textHeight / 2) * 2;
        } else {
            width = (int) Math.pow(2, (int) Math.ceil(Math.log(textWidth) / Math.log(2)));
            height = (int) Math.pow(2, (int) Math.ceil(Math.log(textHeight) / Math.log(2)));
        }
        // quality.getBits() serves as the per-pixel multiplier in this estimate.
        bytes = width * height * quality.getBits();
    }

    @Override
    protected void loadTexture(Context context, Resource.Quality quality) {
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), this.font);
        final int textSize = (int) (this.textSize * context.getResources().getDisplayMetrics().density) / quality.sampleSize;
        final float strokeWidth = 4 / quality.sampleSize;

        TextPaint paintStroke = new TextPaint();
        paintStroke.setARGB(0xFF, 60, 60, 60);
        paintStroke.setTextAlign(Paint.Align.LEFT);
        paintStroke.setTextSize(textSize);
        paintStroke.setTypeface(typeFace);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(strokeWidth);
        paintStroke.setAntiAlias(true);

        // The fill paint uses the same size and typeface as the stroke paint so the fill lands
        // exactly inside the outline.
        TextPaint paintFont = new TextPaint();
        paintFont.setARGB(0xFF, 255, 255, 255);
        paintFont.setTextAlign(Paint.Align.LEFT);
        paintFont.setTextSize(textSize);
        paintFont.setTypeface(typeFace);
        paintFont.setAntiAlias(true);

        Paint.FontMetrics metrics = paintStroke.getFontMetrics();
        // Distance from the bitmap top to the baseline, equal to the height of the line above the
        // baseline.
        float baseline = Math.abs(metrics.top);
        int textWidth = (int) Math.ceil(paintStroke.measureText(text) + (strokeWidth));
        int textHeight = (int) Math.ceil(Math.abs(metrics.bottom) + Math.abs(metrics.top) + strokeWidth);

        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        if (extensions.indexOf("GL_OES_texture_npot") != -1 && !quality.bitmapOptimalize) {
            // Dividing by 2.0 makes odd sizes round up, so 101 becomes 102.
            this.allocatedWidth = (int) (Math.ceil(textWidth / 2.0) * 2);
            this.allocatedHeight = (int) (Math.ceil(textHeight / 2.0) * 2);
        } else {
            this.allocatedWidth = (int) Math.pow(2, (int) Math.ceil(Math.log(textWidth) / Math.log(2)));
            this.allocatedHeight = (int) Math.pow(2, (int) Math.ceil(Math.log(textHeight) / Math.log(2)));
        }


        // The logical size is the tight text box scaled back up by the sample size, so text drawn
        // at sampleSize 2 reports twice its bitmap size.
        this.width = textWidth * quality.sampleSize;
        this.height = textHeight * quality.sampleSize;

        // The maximum size covers the whole allocation, including the padding beyond the text.
        this.maxWidth = allocatedWidth * quality.sampleSize;
        this.maxHeight = allocatedHeight * quality.sampleSize;

        Bitmap bitmapText = Bitmap.createBitmap(this.allocatedWidth, this.allocatedHeight, Bitmap.Config.ARGB_4444);
        Canvas canvasText = new Canvas(bitmapText);

        // Stroke is drawn first and fill second at the same origin, so the white fill covers the
        // inner half of the outline. Offsetting by half the stroke keeps the outline's outer edge
        // inside the bitmap.
        canvasText.drawText(text, strokeWidth / 2f, strokeWidth / 2f + baseline,
                paintStroke);
        canvasText.drawText(text, strokeWidth / 2f, strokeWidth / 2f + baseline,
                paintFont);

        bytes = bitmapText.getWidth() * bitmapText.getHeight() * quality.getBits();

        // A zero handle means generation failed. The upload is then skipped, but the bitmap is
        // still recycled and the error check still runs.
        GLES20.glGenTextures(1, textures, 0);

        if (textures[0] != 0) {

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

            // GLUtils.texImage2D copies the bitmap pixels into GL, which is why the bitmap can be
            // recycled right afterwards.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapText, 0);
        }
        bitmapText.recycle();

        // Any GL error from generating, binding or uploading surfaces here as an exception with
        // the hex code.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR)
            throw new RuntimeException("GLError 0x" + Integer.toHexString(error));
    }
}
