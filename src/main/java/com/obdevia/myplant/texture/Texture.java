/*
 * Wraps drawable images as textured quads drawn through OpenGL ES 2.0, and holds the game's shared
 * set of such quads as static constants. Each instance adds itself to byId when constructed. load
 * asks the subclass's loadTexture to fill the GL texture and the sizes, then builds the quad's
 * corner and texture-coordinate buffers from those sizes and links a shader program. draw uses
 * that program, those buffers and the texture every frame, but only after load has succeeded;
 * unload releases the GL objects.
 */
package com.obdevia.myplant.texture;

import android.content.Context;
import android.opengl.GLES20;

import com.obdevia.myplant.R;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.main.Resource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public abstract class Texture extends Resource
{
	/**
	 * Every Texture is appended here from its constructor, in construction order, so EMPTY comes
	 * first and the constants follow in declaration order. It must stay declared above them:
	 * static fields initialise top to bottom, and a constant built before this list exists would
	 * fail inside its constructor.
	 */
	public static ArrayList<Texture> byId = new ArrayList<Texture>();

	/**
	 * Placeholder with no image: its load, loadBytes and loadTexture overrides are all empty, so
	 * it never builds buffers, a program or a GL texture, and its sizes stay zero.
	 */
	public static final Texture EMPTY = new Texture(0f, 0f)
	{
		@Override
		public void loadTexture(Context context, Quality quality)
		{
		}

		@Override
		public void load(Context context, Quality quality)
		{
		}

		@Override
		public void loadBytes(Context context, Quality quality)
		{
		}
	};

	/**
	 * The two floats after each resource id are xCenter and yCenter, the anchor as fractions of
	 * the image's width and height; load shows how they place the quad.
	 */
	public static final TextureImage[] BACKGROUND = {new TextureImage(R.drawable.background0, 0.5f, 1f), new TextureImage(R.drawable.background1, 0.5f, 1f), new TextureImage(R.drawable.background2, 0.5f, 1f), new TextureImage(R.drawable.background3, 0.5f, 1f), new TextureImage(R.drawable.background4, 0.5f, 1f)};
	public static final TextureImage[] BULLSHIT = {};
	public static final TextureImage POT_BACK = new TextureImage(R.drawable.pot_back, 0.5f, 0.5f);

	public static final TextureImage[] POT = {new TextureImage(R.drawable.pot1, 0.5f, 0.9f), new TextureImage(R.drawable.pot2, 0.5f, 0.9f), new TextureImage(R.drawable.pot3, 0.5f, 0.9f), new TextureImage(R.drawable.pot4, 0.5f, 0.9f), new TextureImage(R.drawable.pot5, 0.5f, 0.9f)};
	public static final TextureImage POT_DONATE = new TextureImage(R.drawable.pot_donate, 0.5f, 0.95f);
	public static final TextureImage POT_DONATE_BACK = new TextureImage(R.drawable.pot_donate_back, 0.5f, 0.95f);
	public static final TextureImage[] POT_MEASURER = {new TextureImage(R.drawable.pot_measurer1, 0.5f, 1f), new TextureImage(R.drawable.pot_measurer2, 0.5f, 1f)};
	public static final TextureImage[] POT_SOIL = {new TextureImage(R.drawable.pot_soil1, 0.5f, 1f), new TextureImage(R.drawable.pot_soil2, 0.5f, 1f)};
	public static final TextureImage POT_MEASURER2_BACK = new TextureImage(R.drawable.pot_measurer2_back, 0.5f, 1f);
	public static final TextureImage SOIL = new TextureImage(R.drawable.soil, 0.5f, 0.5f);
	public static final TextureImage SOIL_FERTILIZED = new TextureImage(R.drawable.soil_fertilized, 0.5f, 0.5f);
	public static final TextureImage LEAF = new TextureImage(R.drawable.leaf, 0f, 0.5f);
	public static final TextureImage[] STALK = {new TextureImage(R.drawable.stalk, 0f, 0.5f), new TextureImage(R.drawable.stalk_small, 0f, 0.5f), new TextureImage(R.drawable.stalk_xsmall, 0f, 0.5f)};
	public static final TextureImage STALK_END = new TextureImage(R.drawable.stalk_end, 0f, 0.5f);
	public static final TextureImage FLOWER_LEAF = new TextureImage(R.drawable.flower_leaf, 0f, 0.5f);
	public static final TextureImage FLOWER_CENTER = new TextureImage(R.drawable.flower_center, 0.5f, 0.5f);
	public static final TextureImage WATERDROP = new TextureImage(R.drawable.particle_waterdrop, 0.5f, 0.5f);
	public static final TextureImage DIRT = new TextureImage(R.drawable.particle_dirt, 0.5f, 0.5f);
	public static final TextureImage WINDOW_FRAME = new TextureImage(R.drawable.window_frame, 0.5f, 1f);
	public static final TextureImage WINDOW = new TextureImage(R.drawable.window, 0.5f, 1f);
	public static final TextureImage WALL = new TextureImage(R.drawable.wall, 0.5f, 1f);
	public static final TextureImage WALL_DECORATION = new TextureImage(R.drawable.wall_decoration, 0.5f, 0f);
	public static final TextureImage GLOBE = new TextureImage(R.drawable.globe, 0.5f, 0.5f);
	public static final TextureImage MEDAL = new TextureImage(R.drawable.medal, 0.5f, 0.5f);
	public static final TextureImage MAGNIFYING_GLASS = new TextureImage(R.drawable.magnifying_glass, 0.5f, 0.5f);
	public static final TextureImage NOTE = new TextureImage(R.drawable.note, 0.5f, 0.5f);
	public static final TextureImage NO_NOTE = new TextureImage(R.drawable.no_note, 0.5f, 0.5f);
	public static final TextureImage GEORGE_BODY = new TextureImage(R.drawable.george_body, 0.5f, 1f);
	public static final TextureImage GEORGE_HEAD = new TextureImage(R.drawable.george_head, 0.5f, 0.86f);
	public static final TextureImage GEORGE_YAW = new TextureImage(R.drawable.george_yaw, 0.5f, 0.93f);
	public static final TextureImage GEORGE_HAT = new TextureImage(R.drawable.george_hat, 0.5f, 0.81f);
	public static final TextureImage GEORGE_EYEBROW = new TextureImage(R.drawable.george_eyebrow, 0.5f, 0.5f);
	public static final TextureImage GEORGE_ROCKINGCHAIR = new TextureImage(R.drawable.george_rockingchair, 0.5f, 1f);
	public static final TextureImage BUBBLE_CORNER = new TextureImage(R.drawable.bubble_corner, 0f, 0.5f);
	public static final TextureImage BUBBLE_FILL = new TextureImage(R.drawable.bubble_fill, 0.5f, 0.5f);
	public static final TextureImage BUBBLE_TIP = new TextureImage(R.drawable.bubble_tip, 0.5f, 1f);
	public static final TextureImage SNAIL_TAIL = new TextureImage(R.drawable.snail_tail, 0.5f, 0.5f);
	public static final TextureImage SNAIL_BODY = new TextureImage(R.drawable.snail_body, 0.5f, 0.5f);
	public static final TextureImage SNAIL_SHELL = new TextureImage(R.drawable.snail_shell, 0.5f, 0.5f);
	public static final TextureImage TOOL_SLOT = new TextureImage(R.drawable.tool_slot, 0f, 1f);
	public static final TextureImage TOOL_EMPTY = new TextureImage(R.drawable.tool_empty, 0.5f, 0.5f);
	/**
	 * Each frame has its own anchor, so the origin shifts with each frame's image.
	 */
	public static final TextureImage[] TOOL_WATERCAN = {new TextureImage(R.drawable.tool_watercan1, 0.98f, 0.77f), new TextureImage(R.drawable.tool_watercan2, 0.94f, 0.83f), new TextureImage(R.drawable.tool_watercan3, 0.95f, 0.73f), new TextureImage(R.drawable.tool_watercan4, 0.9f, 0.76f)};
	public static final TextureImage TOOL_FERTILIZER_BACK = new TextureImage(R.drawable.tool_fertilizer_back, 0.5f, 0.5f);
	public static final TextureImage TOOL_FERTILIZER_FRONT = new TextureImage(R.drawable.tool_fertilizer_front, 0.5f, 0.5f);
	public static final TextureImage[] TOOL_SHOVEL = {new TextureImage(R.drawable.tool_shovel1, 0.94f, 0.61f), new TextureImage(R.drawable.tool_shovel2, 0.94f, 0.63f), new TextureImage(R.drawable.tool_shovel3, 0.95f, 0.56f), new TextureImage(R.drawable.tool_shovel4, 0.97f, 0.59f)};
	public static final TextureImage[] TOOL_PURSE = {new TextureImage(R.drawable.tool_purse1, 0.5f, 0.5f), new TextureImage(R.drawable.tool_purse2, 0.5f, 0.5f), new TextureImage(R.drawable.tool_purse3, 0.8f, 0.5f)};
	public static final TextureImage HEIGHTOMETER = new TextureImage(R.drawable.heightometer, 0f, 0f);
	public static final TextureImage LIST_VIEW = new TextureImage(R.drawable.list_view, 0f, 0f);
	public static final TextureImage LIST_POINT = new TextureImage(R.drawable.list_point, 0.5f, 0.5f);
	public static final TextureImage LIST_POINT_CHECKED = new TextureImage(R.drawable.list_point_checked, 0.5f, 0.5f);
	public static final TextureImage LIST_ITEM = new TextureImage(R.drawable.list_item, 0.5f, 0.5f);
	public static final TextureImage REFRESH = new TextureImage(R.drawable.refresh, 0.5f, 0.5f);
	public static final TextureImage FORM = new TextureImage(R.drawable.form, 0.5f, 0.5f);
	public static final TextureImage TEXTBUTTON = new TextureImage(R.drawable.textbutton, 0.5f, 0.5f);
	public static final TextureImage TEXTFIELD = new TextureImage(R.drawable.textfield, 0.5f, 0.5f);
	public static final TextureImage HEIGHT = new TextureImage(R.drawable.height, 0.5f, 0.5f);




	/**
	 * Holds both image and text textures, hence the Texture element type; indices 3 and 4 are the
	 * two captions.
	 */
	public static final Texture[] LOADING_BAR = {new TextureImage(R.drawable.loading_bar_back, 0.5f, 0.5f), new TextureImage(R.drawable.loading_bar_middle, 0f, 0.5f), new TextureImage(R.drawable.loading_bar_front, 0.5f, 0.5f), new TextureText("Loading", "fonts/font.ttf", 20, 0.5f, 0.5f), new TextureText("Checking device", "fonts/font.ttf", 20, 0.5f, 0.5f)};

	/**
	 * All six entries and PLANT_WORKING get the same drawable id and anchor, so any difference
	 * between them comes from TextureSurface, not from these arguments.
	 */
	public static final TextureSurface[] PLANT = {new TextureSurface(R.drawable.background0, 0.5f, 0.85f), new TextureSurface(R.drawable.background0, 0.5f, 0.85f), new TextureSurface(R.drawable.background0, 0.5f, 0.85f), new TextureSurface(R.drawable.background0, 0.5f, 0.85f), new TextureSurface(R.drawable.background0, 0.5f, 0.85f), new TextureSurface(R.drawable.background0, 0.5f, 0.85f)};
	public static final TextureSurface PLANT_WORKING = new TextureSurface(R.drawable.background0, 0.5f, 0.85f);
	
	public static final TextureImage SEED_FLOWER = new TextureImage(R.drawable.seed_flower, 0.5f, 0.5f);
	public static final TextureImage SEED_APPLE = new TextureImage(R.drawable.seed_apple, 0.5f, 0.5f);

	public static final TextureImage COIN = new TextureImage(R.drawable.coin, 0.5f, 0.5f);
	public static final TextureImage IC_HOME = new TextureImage(R.drawable.ic_home, 0.5f, 0.5f);
	public static final TextureImage IC_SHOP = new TextureImage(R.drawable.ic_shop, 0.5f, 0.5f);
	public static final TextureImage IC_STATUS = new TextureImage(R.drawable.ic_status, 0.5f, 0.5f);
	public static final TextureImage IC_HIGHSCORE = new TextureImage(R.drawable.ic_highscore, 0.5f, 0.5f);
	public static final TextureImage IC_BUTTON_ABORT = new TextureImage(R.drawable.ic_button_abort, 0.5f, 0.5f);
	public static final TextureImage IC_BACK = new TextureImage(R.drawable.ic_back, 0.5f, 0.5f);
	public static final TextureImage IC_FLATLAND = new TextureImage(R.drawable.ic_flatland, 0.5f, 0.5f);
	public static final TextureImage SHELF = new TextureImage(R.drawable.shelf, 0.5f, 0f);
	public static final TextureImage SHELF_BEAM = new TextureImage(R.drawable.shelf_beam, 0.5f, 0f);
	public static final TextureImage TAG_PRICE = new TextureImage(R.drawable.tag_price, 0.5f, 0.5f);
	public static final TextureImage TAG_SOLD = new TextureImage(R.drawable.tag_sold, 0.5f, 1f);
	public static final TextureImage TAG_LOCKED = new TextureImage(R.drawable.tag_locked, 0.5f, 0.5f);
	public static final TextureImage HELPER_HAND = new TextureImage(R.drawable.helper_hand, 0.8f, 0.5f);
	public static final Font FONT_STANDARD = new Font("fonts/font.ttf", 20);
	public static final Font FONT_TITLE = new Font("fonts/font.ttf", 30);

	/**
	 * Receives the GL texture name from the subclass's loadTexture; draw binds textures[0] and
	 * unload deletes it. A value of 0 means no texture was generated.
	 */
	public int[] textures = new int[1];

	/**
	 * Passes each vertex's colour and texture coordinate through unchanged and transforms the
	 * position by uMVPMatrix; vPosition is fed only x and y, so GL fills in z as 0 and w as 1.
	 */
	public static final String vertexShaderCode = "uniform mat4 uMVPMatrix;" + "attribute vec4 vPosition;" + "attribute vec2 a_texCoord;" + "attribute vec4 a_color;" + "varying vec2 v_texCoord;" + "varying vec4 v_color;" + "void main() {" + "  gl_Position = uMVPMatrix * vPosition;" + "  v_texCoord = a_texCoord;" + "  v_color = a_color;" + "}";
	/**
	 * Multiplies the per-vertex colour by the sampled texel, so the colors passed to draw tint the
	 * image and scale its alpha; opaque white leaves it unchanged.
	 */
	public static final String fragmentShaderCode = "precision mediump float;" + "varying vec4 v_color;" + "varying vec2 v_texCoord;" + "uniform sampler2D s_texture;" + "void main() {" + "  gl_FragColor = (v_color * texture2D(s_texture, v_texCoord));" + "}";

	/**
	 * Four 2D corner positions built in load, relative to the anchor.
	 */
	protected FloatBuffer dataBuffer;
	/**
	 * Matching texture coordinates, cropped to the part of the texture the image fills.
	 */
	protected FloatBuffer textureBuffer;
	/**
	 * Rebuilt from the colors argument on every draw.
	 */
	protected FloatBuffer colorBuffer;

	/**
	 * Attribute and uniform locations, looked up again in each draw rather than kept from load.
	 */
	private int positionHandle;
	private int colorHandle;
	private int texCoordHandle;
	private int textureHandle;
	private int MVPMatrixHandle;
	
	/**
	 * GL object names created in load and deleted in unload.
	 */
	private int vertexShader;
	private int fragmentShader;
	private int program;

	/**
	 * Set by loadTexture; load divides width by maxWidth and height by maxHeight to crop the
	 * texture coordinates, so each pair must be in the same units.
	 */
	public int width = 0;
	public int height = 0;
	public int maxWidth = 0;
	public int maxHeight = 0;
	public int allocatedWidth = 0;
	public int allocatedHeight = 0;
	/**
	 * Anchor as fractions of width and height; load places the quad so this point lands on the
	 * model origin.
	 */
	public float xCenter;
	public float yCenter;

	/**
	 * Must generate textures[0] and set width, height, maxWidth and maxHeight before returning,
	 * because load builds the quad from them right afterwards.
	 */
	protected abstract void loadTexture(Context context, Quality quality);

	public Texture(float xCenter, float yCenter)
	{
		Texture.byId.add(this);
		this.xCenter = xCenter;
		this.yCenter = yCenter;
	}

	@Override
	public void load(Context context, Quality quality)
	{
		// Later calls after a successful load do nothing, so buffers and GL objects are not
		// created twice.
		if (!loaded)
		{
			loadTexture(context, quality);

			float[] dataArray;
			float[] textureArray;

			// Example: width 100, height 200, xCenter 0.5, yCenter 1 give x 50 and y 200, flipped
			// to 0, so the quad spans x from -50 to 50 and y from 0 to 200; yCenter 0 gives a span
			// from -200 to 0 instead. The flip makes yCenter count down from the top of the image
			// while y points up.
			float x = (xCenter * width);
			float y = (yCenter * height);
			y = height - y;
			// Corners in fan order: bottom-left, top-left, top-right, bottom-right.
			dataArray = new float[]
			{ -x, -y, -x, (height - y), (width - x), (height - y), (width - x), -y};

			// Each corner gets the matching texture corner, with v 0 at the top row of the
			// uploaded bitmap; u and v stop at width/(maxWidth+0.5f) and height/(maxHeight+0.5f)
			// so only the image's part of a larger texture shows, e.g. width 100 in maxWidth 128
			// gives u of about 0.78.
			textureArray = new float[]
			{ 0, (height / (maxHeight + 0.5f)), 0, 0, (width / (maxWidth + 0.5f)), 0, (width / (maxWidth + 0.5f)), (height / (maxHeight + 0.5f))};

			dataBuffer = makeFloatBuffer(dataArray);
			
			textureBuffer = makeFloatBuffer(textureArray);

			// Compile problems surface through the link status check below.
			vertexShader = makeShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
			fragmentShader = makeShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

			// Every loaded texture links its own program from the same two sources.
			program = GLES20.glCreateProgram();
			Renderer.checkGLError("Error creating program");
			
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, fragmentShader);
			GLES20.glLinkProgram(program);
			Renderer.checkGLError("Error attaching and linking program with vertexShader and fragmentShader");

			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			// A zero status means linking failed; the exception stops load before super.load runs.
			if (linkStatus[0] == 0)
			{
				throw new RuntimeException("Error creating program");
			}
			
			// Runs last, once the texture, buffers and program all exist.
			super.load(context, quality);
		}
	}

	@Override
	public void unload()
	{
		// Frees the GL texture, the program and both shaders before passing on to Resource.unload.
		GLES20.glDeleteTextures(1, textures, 0);
		GLES20.glDeleteProgram(program);
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		
		super.unload();
	}

	/**
	 * Allocates a direct buffer of 4 bytes per float in native byte order, the layout GL reads
	 * client arrays in.
	 */
	protected FloatBuffer makeFloatBuffer(float[] dataArray)
	{
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(dataArray.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		floatBuffer.put(dataArray);
		// Rewinds after put, otherwise GL would start reading past the data.
		floatBuffer.position(0);

		return floatBuffer;
	}

	/**
	 * Returns the shader name without reading its compile status; load's link check is where a bad
	 * shader is caught.
	 */
	public static int makeShader(int type, String shaderCode)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);

		return shader;
	}

	/**
	 * colors holds RGBA per corner, four tightly packed floats each (stride 0), so 16 values cover
	 * the corners in the same order as dataBuffer; MVPMatrix is a 4x4 column-major matrix in 16
	 * floats.
	 */
	public void draw(float[] MVPMatrix, float[] colors)
	{
		// Does nothing until load has succeeded, so drawing an unloaded texture is silent.
		if (loaded)
		{
			//Tell GL to use the shader program
			GLES20.glUseProgram(program);
			
			//Rewind the buffers to the beginning
			dataBuffer.position(0);
			// Positions and texture coordinates are float pairs, hence size 2 and a stride of 8
			// bytes below; the sampler is given unit 0 to match GL_TEXTURE0.
			textureBuffer.position(0);

			//Get a pointer to the vertex shader 'position' attribute
			positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
			//Enable this handle
			GLES20.glEnableVertexAttribArray(positionHandle);
			//Point to data in dataBuffer
			GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, dataBuffer);

			//Get a pointer to the vertex shader 'texCoord' attribute
			texCoordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
			//Enable this handle
			GLES20.glEnableVertexAttribArray(texCoordHandle);
			//Point to data in texture
			GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, textureBuffer);

			//Get a pointer to the view*projection matrix
			MVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
			//Pass matrix to the pipeline
			GLES20.glUniformMatrix4fv(MVPMatrixHandle, 1, false, MVPMatrix, 0);

			//The texture that will be used by the fragment shader
			textureHandle = GLES20.glGetUniformLocation(program, "s_texture");

			//Put color to buffer
			colorBuffer = makeFloatBuffer(colors);
			//Get a pointer to the vertex shader a_color attribute
			colorHandle = GLES20.glGetAttribLocation(program, "a_color");
			//Enable this handle
			GLES20.glEnableVertexAttribArray(colorHandle);
			//Point to data in colorBuffer
			GLES20.glVertexAttribPointer(colorHandle, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);

			//Set the active texture unit to texture unit 0
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			//Bind the texture to this unit
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
			//Pass the texture unit number to the shader
			GLES20.glUniform1i(textureHandle, 0);

			//Draw the vertices as a triangle fan
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

			//Disable vertex arrays
			GLES20.glDisableVertexAttribArray(positionHandle);
			// Attributes are disabled again so the next draw does not read this draw's client
			// buffers.
			GLES20.glDisableVertexAttribArray(texCoordHandle);
			GLES20.glDisableVertexAttribArray(colorHandle);
		}
	}
}
