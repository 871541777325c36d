package com.obdevia.myplant.main;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.obdevia.myplant.BuildConfig;
import com.obdevia.myplant.MainActivity;
import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Font;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.texture.TextureSurface;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's surface and its GLES 2 renderer. It starts the views, runs the layers each frame and
 * hands touches to them. Positions are turned into screen pixels (origin top left, y down) with
 * Position.toView(null); a texture's own quad has y up, so the model matrix flips it.
 */
public class Renderer extends GLSurfaceView implements GLSurfaceView.Renderer
{
	private static final long FRAME_MILLIS = 1000 / 60;

	private static final float[] screenProjection = new float[16];
	private static final float[] projection = new float[16];
	private static final float[] model = new float[16];
	private static final float[] mvp = new float[16];
	private static int screenWidth, screenHeight;

	private final Context context;

	public Renderer(Context context)
	{
		super(context);
		this.context = context;
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config)
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		synchronized (this)
		{
			for (View view : View.byId)
				view.load(context);
			Layer.BASE.gotoView(View.LOADING, Layer.ANIMATION_NONE);
			if (BuildConfig.DEBUG)
				Layer.DEBUG.gotoView(View.DEBUG, Layer.ANIMATION_NONE);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
		Matrix.orthoM(screenProjection, 0, 0, width, height, 0, -1, 1);
		unbind();
		synchronized (this)
		{
			for (View view : View.byId)
				view.update(width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 unused)
	{
		long start = System.currentTimeMillis();
		clear();
		synchronized (this)
		{
			for (Layer layer : Layer.byId)
				layer.tick(context);
			for (Layer layer : Layer.byId)
				layer.draw();
		}
		Layer.BASE.sleep(context, FRAME_MILLIS - (System.currentTimeMillis() - start));
	}

	/**
	 * A press goes down through the layers from the top until one takes it; moves and releases
	 * reach every layer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		synchronized (this)
		{
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
					for (int i = Layer.byId.size() - 1; i >= 0; i--)
						if (Layer.byId.get(i).handleDown(Position.fromScreen(Layer.byId.get(i).view, event.getX(), event.getY())))
							break;
					break;
				case MotionEvent.ACTION_MOVE:
					for (Layer layer : Layer.byId)
						layer.handleMove(Position.fromScreen(layer.view, event.getX(), event.getY()));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					for (Layer layer : Layer.byId)
						layer.handleUp(Position.fromScreen(layer.view, event.getX(), event.getY()));
					break;
			}
		}
		return true;
	}

	public static void draw(Texture texture, Position position)
	{
		draw(texture, position, 0, 1, 1, Color.WHITE);
	}

	public static void draw(Texture texture, Position position, float direction, float xScale, float yScale)
	{
		draw(texture, position, direction, xScale, yScale, Color.WHITE);
	}

	/**
	 * Draws the texture with its anchor on position, turned by direction degrees (0 along +x, 90
	 * up), scaled and tinted by color, or by a gradient.
	 */
	public static void draw(Texture texture, Position position, float direction, float xScale, float yScale, Color color)
	{
		Position screen = position.toView(null);
		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, screen.x, screen.y, 0);
		Matrix.scaleM(model, 0, 1, -1, 1);
		Matrix.rotateM(model, 0, direction, 0, 0, 1);
		Matrix.scaleM(model, 0, xScale, yScale, 1);
		Matrix.multiplyMM(mvp, 0, projection, 0, model, 0);
		texture.draw(mvp, color.array());
	}

	public static void draw(Font font, String text, Position position)
	{
		draw(font, text, position, 0, 1, 1, Color.WHITE);
	}

	public static void draw(Font font, String text, Position position, float direction, float xScale, float yScale)
	{
		draw(font, text, position, direction, xScale, yScale, Color.WHITE);
	}

	/**
	 * Draws the text from position onwards, glyph by glyph along direction; position is the left
	 * end of the line's middle.
	 */
	public static void draw(Font font, String text, Position position, float direction, float xScale, float yScale, Color color)
	{
		float x = (float) Math.cos(Math.toRadians(direction)), y = (float) -Math.sin(Math.toRadians(direction));
		float offset = 0;
		for (int i = 0; i < text.length(); i++)
		{
			Texture glyph = getGlyph(font, text.charAt(i));
			if (glyph != null)
			{
				draw(glyph, new Position(position.view, position.x + x * offset, position.y + y * offset), direction, xScale, yScale, color);
				offset += glyph.width * xScale;
			}
		}
	}

	public static void drawCentered(Font font, String text, Position position)
	{
		drawCentered(font, text, position, 0, 1, 1, Color.WHITE);
	}

	public static void drawCentered(Font font, String text, Position position, float direction, float xScale, float yScale, Color color)
	{
		float half = getLength(font, text) * xScale / 2;
		draw(font, text, new Position(position.view, position.x - (float) Math.cos(Math.toRadians(direction)) * half, position.y + (float) Math.sin(Math.toRadians(direction)) * half), direction, xScale, yScale, color);
	}

	public static void drawBreak(Font font, String text, Position position, int width)
	{
		drawBreak(font, text, position, width, 0, 1, 1);
	}

	/**
	 * Draws the text centred on position, broken into lines at most width long.
	 */
	public static void drawBreak(Font font, String text, Position position, int width, float direction, float xScale, float yScale)
	{
		ArrayList<String> lines = breakLines(font, text, width / xScale);
		float lineHeight = getLineHeight(font) * yScale;
		for (int i = 0; i < lines.size(); i++)
			drawCentered(font, lines.get(i), new Position(position.view, position.x, position.y + lineHeight * (i - (lines.size() - 1) / 2f)), direction, xScale, yScale, Color.WHITE);
	}

	/**
	 * A speech bubble whose tip points at position. Align 0 centres it on the screen above the
	 * position, 1 puts it above and to the right, 2 below and to the right. A fullscreen bubble
	 * may use the whole width, others half of it.
	 */
	public static void drawBubble(Position position, boolean fullscreen, int align, String text, float xScale, float yScale)
	{
		Position tip = position.toView(null);
		ArrayList<String> lines = breakLines(Texture.FONT_STANDARD, text, (fullscreen ? screenWidth : screenWidth / 2f) - 2 * Texture.BUBBLE_CORNER.width);
		float textWidth = 0;
		for (String line : lines)
			textWidth = Math.max(textWidth, getLength(Texture.FONT_STANDARD, line));
		float lineHeight = getLineHeight(Texture.FONT_STANDARD) * yScale;
		float boxWidth = textWidth * xScale;
		float boxHeight = Math.max(lines.size() * lineHeight, Texture.BUBBLE_FILL.height * yScale);
		float tipHeight = Texture.BUBBLE_TIP.height * yScale;
		// The rounded ends keep their width and stretch to the box's height.
		float corner = Texture.BUBBLE_CORNER.width * xScale;
		float cornerHeight = boxHeight / Texture.BUBBLE_CORNER.height;

		float left = align == 0 ? (screenWidth - boxWidth) / 2 : tip.x - corner;
		left = Math.max(corner, Math.min(left, screenWidth - corner - boxWidth));
		float top = align == 2 ? tip.y + tipHeight : tip.y - tipHeight - boxHeight;
		float middle = top + boxHeight / 2;

		if (align == 2)
			draw(Texture.BUBBLE_TIP, new Position(null, tip.x, tip.y + tipHeight), 0, xScale, yScale);
		else
			draw(Texture.BUBBLE_TIP, new Position(null, tip.x, tip.y - tipHeight), 180, xScale, yScale);
		draw(Texture.BUBBLE_FILL, new Position(null, left + boxWidth / 2, middle), 0, boxWidth / Texture.BUBBLE_FILL.width, boxHeight / Texture.BUBBLE_FILL.height);
		draw(Texture.BUBBLE_CORNER, new Position(null, left, middle), 180, xScale, cornerHeight);
		draw(Texture.BUBBLE_CORNER, new Position(null, left + boxWidth, middle), 0, xScale, cornerHeight);
		for (int i = 0; i < lines.size(); i++)
			drawCentered(Texture.FONT_STANDARD, lines.get(i), new Position(null, left + boxWidth / 2, top + lineHeight * (i + 0.5f)), 0, xScale, yScale, Color.WHITE);
	}

	public static float getLength(Font font, String text)
	{
		float length = 0;
		for (int i = 0; i < text.length(); i++)
		{
			Texture glyph = getGlyph(font, text.charAt(i));
			if (glyph != null)
				length += glyph.width;
		}
		return length;
	}

	private static Texture getGlyph(Font font, char c)
	{
		return c >= Font.CHAR_START && c - Font.CHAR_START < font.texture.size() ? font.texture.get(c - Font.CHAR_START) : null;
	}

	private static float getLineHeight(Font font)
	{
		return font.texture.get(0).height;
	}

	/**
	 * Breaks the text at spaces into lines no longer than width; a single word longer than that
	 * keeps its own line.
	 */
	private static ArrayList<String> breakLines(Font font, String text, float width)
	{
		ArrayList<String> lines = new ArrayList<String>();
		String line = "";
		for (String word : text.split(" "))
		{
			String longer = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && getLength(font, longer) > width)
			{
				lines.add(line);
				line = word;
			}
			else
				line = longer;
		}
		lines.add(line);
		return lines;
	}

	/**
	 * Sends the drawing that follows into the surface, placed so that position lands on the
	 * surface's anchor. Rows are stored top first, as the texture's quad samples them.
	 */
	public static void bind(TextureSurface surface, Position position)
	{
		Position screen = position.toView(null);
		float left = screen.x - surface.xCenter * surface.width;
		float top = screen.y - surface.yCenter * surface.height;
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, surface.frameBuffers[0]);
		GLES20.glViewport(0, 0, surface.allocatedWidth, surface.allocatedHeight);
		Matrix.orthoM(projection, 0, left, left + surface.width, top, top + surface.height, -1, 1);
	}

	public static void unbind()
	{
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glViewport(0, 0, screenWidth, screenHeight);
		System.arraycopy(screenProjection, 0, projection, 0, 16);
	}

	public static void clear()
	{
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	public static void checkGLError(String message)
	{
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR)
			throw new RuntimeException(message + ": GLError 0x" + Integer.toHexString(error));
	}

	public static void showKeyboard()
	{
		MainActivity.textInput.post(new Runnable()
		{
			@Override
			public void run()
			{
				MainActivity.textInput.requestFocus();
				getInputMethodManager().showSoftInput(MainActivity.textInput, InputMethodManager.SHOW_FORCED);
			}
		});
	}

	public static void hideKeyboard()
	{
		MainActivity.textInput.post(new Runnable()
		{
			@Override
			public void run()
			{
				getInputMethodManager().hideSoftInputFromWindow(MainActivity.textInput.getWindowToken(), 0);
			}
		});
	}

	private static InputMethodManager getInputMethodManager()
	{
		return (InputMethodManager) MainActivity.textInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
