/*
 * Creates an offscreen render target. The target is a GL texture sized from a drawable resource's
 * bounds and the screen, attached as color to a framebuffer that also has a matching 16-bit depth
 * renderbuffer. loadBytes only works out the size and memory estimate and creates no GL objects;
 * loadTexture repeats that sizing and then creates the texture, framebuffer and depth buffer. Both
 * read GL_EXTENSIONS, so both need a current GL context. unload deletes the framebuffer and depth
 * buffer before the parent's unload runs.
 */
package com.obdevia.myplant.texture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.main.Resource;

public class TextureSurface extends Texture {

    /**
     * Single-slot arrays because glGenFramebuffers and glGenRenderbuffers write the generated
     * handle into an array; index 0 holds the only handle.
     */
    public int[] frameBuffers;
    public int[] depthBuffers;

    /**
     * Android resource id that is decoded only for its dimensions; its pixels are never uploaded.
     */
    private int textureId;

    public TextureSurface(int textureId, float x, float y) {
        super(x, y);
        this.textureId = textureId;

        depthBuffers = new int[1];
        // The inherited handle array is given one slot here so glGenTextures in loadTexture has
        // somewhere to write.
        textures = new int[1];
        frameBuffers = new int[1];
    }

    @Override
    public void loadBytes(Context context, Resource.Quality quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight, already reduced by inSampleSize,
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = quality.sampleSize;

        BitmapFactory.decodeResource(context.getResources(), textureId, options);
        // The target size is 1.5 times the image side, capped by the longer screen side; an
        // 800x600 image on a 1080x1920 screen gives 1200x900.
        int inWidth = (int) Math.min(options.outWidth * 1.5f, Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels));
        int inHeight = (int) Math.min(options.outHeight * 1.5f, Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels));

        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);

        // even sizes when non-power-of-two textures are supported, otherwise the next power of two
        if (extensions.indexOf("GL_OES_texture_npot") != -1 && !quality.bitmapOptimalize) {
            // inWidth / 2 is integer division, so odd sizes round down: 1200 stays 1200 and 901
            // becomes 900.
            allocatedWidth = (int) (Math.ceil(inWidth / 2) * 2);
            allocatedHeight = (int) (Math.ceil(inHeight / 2) * 2);
        } else {
            // Rounds up to the next power of two through log2, so 1200 becomes 2048 and 900
            // becomes 1024. This branch is also taken when the quality asks for optimized bitmaps,
            // even if NPOT is supported.
            allocatedWidth = (int) Math.pow(2, (int) Math.ceil(Math.log(inWidth) / Math.log(2)));
            allocatedHeight = (int) Math.pow(2, (int) Math.ceil(Math.log(inHeight) / Math.log(2)));
        }

        // Memory estimate at four bytes per pixel, e.g. 2048*1024*4 = 8,388,608 bytes.
        bytes = allocatedWidth * allocatedHeight * 4;
    }

    @Override
    public void loadTexture(Context context, Resource.Quality quality) {
        GLES20.glGenTextures(1, textures, 0);
        // Texture parameters apply to whichever texture is bound, so the bind must come first.
        // Clamping stops edge sampling from wrapping around.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = quality.sampleSize;

        BitmapFactory.decodeResource(context.getResources(), textureId, options);
        int inWidth = (int) Math.min(options.outWidth * 1.5f, Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels));
        int inHeight = (int) Math.min(options.outHeight * 1.5f, Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels));

        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);

        // even sizes when non-power-of-two textures are supported, otherwise the next power of two
        if (extensions.indexOf("GL_OES_texture_npot") != -1 && !quality.bitmapOptimalize) {
            allocatedWidth = (int) (Math.ceil(inWidth / 2) * 2);
            allocatedHeight = (int) (Math.ceil(inHeight / 2) * 2);
        } else {
            allocatedWidth = (int) Math.pow(2, (int) Math.ceil(Math.log(inWidth) / Math.log(2)));
            allocatedHeight = (int) Math.pow(2, (int) Math.ceil(Math.log(inHeight) / Math.log(2)));
        }

        // Logical size is in unsampled units, so with sampleSize 2 an allocation of 1024 reports
        // 2048. Width and maxWidth match because the whole allocation is the drawing area.
        width = allocatedWidth * quality.sampleSize;
        height = allocatedHeight * quality.sampleSize;

        maxWidth = allocatedWidth * quality.sampleSize;
        maxHeight = allocatedHeight * quality.sampleSize;

        bytes = allocatedWidth * allocatedHeight * 4;
        // Passing null reserves the color storage without uploading data, so its content is
        // undefined until something is drawn into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, allocatedWidth, allocatedHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_SHORT_4_4_4_4, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        // The framebuffer must be bound for the attach calls below to apply to it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);

        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textures[0], 0);

        GLES20.glGenRenderbuffers(1, depthBuffers, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffers[0]);
        // Depth storage uses the same dimensions as the color texture, because OpenGL ES 2.0
        // requires matching attachment sizes for a complete framebuffer.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16,
                allocatedWidth, allocatedHeight);

        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                GLES20.GL_RENDERBUFFER, depthBuffers[0]);

        Renderer.checkGLError("Error creating framebuffer");

        // Completeness is checked while this framebuffer is still bound, and an incomplete one
        // throws.
        int framebuffer_status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (framebuffer_status != GLES20.GL_FRAMEBUFFER_COMPLETE)
            throw new RuntimeException("Framebuffer is not complete: " + framebuffer_status);

        // Rebinds the default framebuffer so later drawing goes to the screen until
        // frameBuffers[0] is bound again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void unload() {
        // The framebuffer and renderbuffer created by loadTexture are released before the parent's
        // unload.
        GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
        GLES20.glDeleteRenderbuffers(1, depthBuffers, 0);
        super.unload();
    }
}
