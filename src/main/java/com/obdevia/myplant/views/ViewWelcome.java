/*
 * Shows a welcome dialogue that greets the saved username, with a short wrapped message and a
 * button back to the dialogue view. Text positions are set in steps of the button texture height,
 * and update caps the wrap width at the list item texture width.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.TextButton;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.texture.Texture;

public class ViewWelcome extends View
{
	/**
	 * Wrap width for the message; it is set in update and stays zero until then.
	 */
	private float width = 0.0f;
	
	private TextButton returnButton = new TextButton(new Position(this, 0, 0), "Return to plant", 0.5f) 
	{
		@Override
		public void action() 
		{
			// Returns the dialogue layer to the DIALOGUE view.
			Layer.DIALOGUE.gotoView(DIALOGUE, 1);
		}
	};
	
	public ViewWelcome() 
	{
		super(0.5f, 0.5f);
	}

	@Override
	public boolean handleDown(Position position) 
	{
		boolean ret = false;
		
		if (this.returnButton.handleDown(position)) ret = true;
	
		return ret;
	}

	@Override
	public boolean handleMove(Position position) 
	{
		boolean ret = false;
		
		if (this.returnButton.handleMove(position)) ret = true;
		
		return ret;
	}

	@Override
	public boolean handleUp(Position position) 
	{
		boolean ret = false;
		
		if (this.returnButton.handleUp(position)) ret = true;
		
		return ret;
	}

	@Override
	public void tick(final Context context) 
	{
		this.returnButton.tick();
		
		super.tick(context);
	}

	@Override
	public void draw() 
	{
		Renderer.draw(Texture.FORM, new Position(this, 0, 0));
		
		// With a button height of 100, the two greeting lines sit at -250 and -150, the message at
		// centre and the button at 250.
		Renderer.drawCentered(Texture.FONT_TITLE, "Welcome,",
				new Position(this, 0, - this.returnButton.getTexture().height * 2.5f));
			
		// The name comes from the shared save, where a successful registration stores it before
		// switching to this view.
		Renderer.drawCentered(Texture.FONT_TITLE, Save.GAME.username + "!",
			new Position(this, 0, - this.returnButton.getTexture().height * 1.5f));	
		
		Renderer.drawBreak(Texture.FONT_STANDARD, 
			"Your plant is looking great today, but it seems "
					+ "to require some more love!", new Position(this, 0, 0), (int) this.width);
			
		this.returnButton.draw();
	}

	@Override
	protected void drawBackground() 
	{
		
	}

	@Override
	protected void drawForeground() 
	{
		
	}

	@Override
	public void load(final Context context) 
	{
	
	}

	@Override
	public void tickMillis(long millis) 
	{	
	}
	
	@Override
	public void update(int width, int height) 
	{
		super.update(width, height);
		
		// The message wraps at the smaller of the screen width and the list item width, for
		// example 600 on a 720-wide screen with a 600-wide item.
		this.width = width > Texture.LIST_ITEM.width ? Texture.LIST_ITEM.width : width;

		this.returnButton.position = new Position(this, 0, this.returnButton.getTexture().height * 2.5f);
		this.returnButton.update(width, height);
	}

	@Override
	public void handleEnter(Layer fromLayer) 
	{

	}

	@Override
	public void handleLeave(Layer toLayer) 
	{	
		
	}

	@Override
	public Texture getIcon() 
	{
		return null;
	}
}
