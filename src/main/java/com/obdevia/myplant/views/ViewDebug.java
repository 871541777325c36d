/*
 * Debug screen with two text buttons at the top that switch between a texture memory breakdown and
 * a short heap summary. This view ticks, draws and resizes the buttons and feeds them touches.
 * Their actions only set category, which draw reads on the next frame. tick refreshes the app's
 * memory class from ActivityManager, so the Max row reads 0 until the first tick.
 */
package com.obdevia.myplant.views;

import android.app.ActivityManager;
import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.TextButton;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.texture.TextureImage;
import com.obdevia.myplant.texture.TextureSurface;
import com.obdevia.myplant.texture.TextureText;

public class ViewDebug extends View
{
	private static final int CATEGORY_RESOURCES = 0;
	private static final int CATEGORY_MEMORY = 1;
	
	private long maxResourceSize = 0;
	private int maxMemorySize = 0;

	private TextButton buttonResources, buttonMemory;
	
	private int category;
	
	public ViewDebug()
	{
		super(0.5f, 0.5f);
		// Starts on the heap summary.
		this.category = CATEGORY_MEMORY;

		this.buttonResources = new TextButton(new Position(this, 0, 0), "Resources", 0.5f)
		{
			@Override
			public void action()
			{
				ViewDebug.this.category = ViewDebug.CATEGORY_RESOURCES;
			}
		};

		this.buttonMemory = new TextButton(new Position(this, 0, 0), "Memory", 0.5f)
		{
			@Override
			public void action()
			{
				ViewDebug.this.category = ViewDebug.CATEGORY_MEMORY;
			}
		};
	}

	@Override
	public void tick(Context context)
	{
		this.buttonResources.tick();
		this.buttonMemory.tick();

		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		if(activityManager != null)
		{
			new ActivityManager.MemoryInfo();
			// getMemoryClass reports the per-app heap limit in megabytes, so it is printed without
			// conversion.
			this.maxMemorySize = activityManager.getMemoryClass();
		}
	}
	
	@Override
	public void tickMillis(long delta)
	{
		
	}

	@Override
	public void draw()
	{
		this.buttonResources.draw();
		this.buttonMemory.draw();

		switch(category)
		{
			case CATEGORY_RESOURCES:
				int textureMemory = 0;
				int textMemory = 0;
				int imageMemory = 0;
				int surfaceMemory = 0;
				
				// Sums bytes over every registered texture. Subtotals depend on each texture's
				// runtime class, so a texture of any other class counts only in All.
				for(Texture texture : Texture.byId)
				{
					textureMemory += texture.bytes;
					if(texture instanceof TextureText)textMemory += texture.bytes;
					if(texture instanceof TextureSurface)surfaceMemory += texture.bytes;
					if(texture instanceof TextureImage)imageMemory += texture.bytes;
				}
				
				// Rows are spaced by the height of the first entry in FONT_STANDARD's texture
				// list, starting one row above the centre.
				Renderer.drawCentered(Texture.FONT_STANDARD, "Memory resources:", new Position(this, 0, -Texture.FONT_STANDARD.texture.get(0).height*1));
				// Integer division by 1000000 truncates, so 2,500,000 bytes shows as 2mB.
				Renderer.drawCentered(Texture.FONT_STANDARD, "All: "+textureMemory/1000000+"mB", new Position(this, 0, 0));
				Renderer.drawCentered(Texture.FONT_STANDARD, "Text: "+textMemory/1000000+"mB", new Position(this, 0, Texture.FONT_STANDARD.texture.get(0).height*1));
				Renderer.drawCentered(Texture.FONT_STANDARD, "Images: "+imageMemory/1000000+"mB", new Position(this, 0, Texture.FONT_STANDARD.texture.get(0).height*2));
				Renderer.drawCentered(Texture.FONT_STANDARD, "Surfaces: "+surfaceMemory/1000000+"mB", new Position(this, 0, Texture.FONT_STANDARD.texture.get(0).height*3));
				Renderer.drawCentered(Texture.FONT_STANDARD, "Total heap: "+(Runtime.getRuntime().totalMemory())/1000000+"mB", new Position(this, 0, Texture.FONT_STANDARD.texture.get(0).height*4));
				Renderer.drawCentered(Texture.FONT_STANDARD, "Max heap: "+Runtime.getRuntime().maxMemory()/1000000+"mB", new Position(this, 0, Texture.FONT_STANDARD.texture.get(0).height*5));
			break;

			case CATEGORY_MEMORY:
				Renderer.drawCentered(Texture.FONT_STANDARD, "Memory:", new Position(this, 0, -Texture.FONT_STANDARD.texture.get(0).height*1));
				// Used heap is total minus free from Runtime, unlike the Total heap row in the
				// other category.
				Renderer.drawCentered(Texture.FONT_STANDARD, "Used: "+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000+"mB", new Position(this, 0, Texture.FONT_STANDARD.texture.get(0).height*0));
				Renderer.drawCentered(Texture.FONT_STANDARD, "Max: "+maxMemorySize+"mB", new Position(this, 0, Texture.FONT_STANDARD.texture.get(0).height*1));
			break;
		}
	}

	@Override
	protected void drawForeground()
	{
		
	}

	@Override
	protected void drawBackground()
	{
		
	}

	@Override
	public void handleEnter(Layer layer)
	{
		
	}

	@Override
	public void handleLeave(Layer layer)
	{
		
	}

	@Override
	public Texture getIcon()
	{
		return null;
	}

	@Override
	public boolean handleDown(Position position)
	{
		// The Resources button gets the event first, and if it handles it, Memory is not asked.
		// View's drag scrolling is not used here.
		return this.buttonResources.handleDown(position) || this.buttonMemory.handleDown(position);
	}

	@Override
	public boolean handleMove(Position position)
	{
		return this.buttonResources.handleMove(position) || this.buttonMemory.handleMove(position);
	}

	@Override
	public boolean handleUp(Position position)
	{
		return this.buttonResources.handleUp(position) || this.buttonMemory.handleUp(position);
	}

	@Override
	public void update(int width, int height)
	{
		super.update(width, height);
		this.buttonResources.update(width, height);
		this.buttonMemory.update(width, height);
		// The origin is the centre, so with height 1000 and a 100-high button the y is -450, which
		// puts the button's top on the view's top edge. Resources sits left of centre and Memory
		// right, both offset by half the Resources button's scaled width. This needs this.height,
		// which super.update has just stored.
		this.buttonResources.position = new Position(this, -this.buttonResources.getTexture().width/2*this.buttonResources.xScale, -this.height/2+this.buttonResources.getTexture().height/2);
		this.buttonMemory.position = new Position(this, this.buttonResources.getTexture().width/2*this.buttonResources.xScale, -this.height/2+this.buttonResources.getTexture().height/2);
	}

}
