/*
 * Shows a pot and plant whose pot gives no tool, with the scroll limit extended to the plant's
 * height. The pot is built first and then linked to the plant. Each entry unloads the plant's
 * renderer, which sleep then reloads within the frame's spare time.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Plant;
import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.game.PotType;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.tool.Tool;

public class ViewSpectate extends ViewWindow
{
	public Pot pot;
	public Plant plant;
	
	public ViewSpectate() 
	{
		// The plant is built from the pot, then assigned back to pot.plant.
		this.pot = new Pot(PotType.byType[0], null, null, this.plant, new Position(this, 0, 0), 0, 0)
		{
			@Override
			public Tool getTool()
			{
				return null;
			}
		};
		this.plant = new Plant(this.pot);
		this.pot.plant = this.plant;
	}
	
	@Override
	public Pot getPot()
	{
		return this.pot;
	}
	
	@Override
	public Plant getPlant()
	{
		return this.plant;
	}

	@Override
	public void load(Context context) 
	{

	}

	@Override
	public Position minPosition()
	{
		// When the distance from the pot top to the plant tip exceeds the view height, the minimum
		// y becomes pot top minus plant height. For example, top 100, height 900 and view 600 give
		// |−800| > 600 and a minimum of -800.
		return (float) Math.abs(this.pot.getTopPosition().y - this.plant.height) > this.height ?
			new Position(this, super.minPosition().x, (float) (this.pot.getTopPosition().y - this.plant.height)) : super.minPosition();
	}
	
	@Override
	public void tick(Context context)
	{
		super.tick(context);
	
		this.plant.tick();
	}
	
	@Override
	public void tickMillis(long millis) 
	{
		this.pot.tickMillis(millis);
	}
	
	@Override
	public void update(int width, int height) 
	{
		super.update(width, height);
		
		this.pot.update(this, width, height);
		this.plant.update(this, width, height);
	}
	
	@Override
	public void sleep(Context context, long millis) 
	{
		// Renderer loading gets the frame's time budget, at least 1 ms, and the base sleep gets
		// what remains afterwards. For example, 16 ms with 10 ms of loading leaves about 6.
		long frameMillis = System.currentTimeMillis();
		long loadMillis =  millis - (System.currentTimeMillis() - frameMillis);
		
		if (loadMillis < 1) loadMillis = 1;
		
		this.plant.renderer.load(loadMillis);
		super.sleep(context, millis - (System.currentTimeMillis() - frameMillis));
	}
	
	@Override
	public void draw() 
	{	
		this.pot.draw();
		this.plant.draw();
	}
	
	@Override
	public void handleEnter(Layer fromLayer) 
	{
		this.plant.renderer.unload();

		// Position and target are set together, so the view starts at its maximum y with nothing
		// to move toward.
		this.position.y = this.maxPosition().y;
		this.targetPosition.y = this.position.y;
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
