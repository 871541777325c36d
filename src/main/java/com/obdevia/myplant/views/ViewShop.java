/*
 * Runs the shop screen: a grid of shelves sized to the screen, each able to hold one buyable item,
 * plus a shopkeeper, a donation pot and the shared purse. update rebuilds the grid on every
 * resize, and handleEnter refills the shelves from the current tier and the next one. A touch-down
 * stops at the first element that claims it, while up and move events go to all of them.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.particles.Particle;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.DonatePot;
import com.obdevia.myplant.shop.George;
import com.obdevia.myplant.shop.GeorgeShop;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.shop.Shelf;
import com.obdevia.myplant.shop.TierType;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public class ViewShop extends ViewIndoor
{
	public Pot donatePot;
	public George george;
	public ArrayList<Shelf> shelf = new ArrayList<Shelf>();

	public Shelf selectedShelf;

	public ViewShop() 
	{
		super(0.5f, 1f);
		
		this.shelf.clear();
		this.selectedShelf = null;
	}
	
	@Override
	public void load(Context context) 
	{
		this.donatePot = new DonatePot(new Position(this, 0, 0));
		// The shopkeeper and pot are created only here, so tick, draw, update and the touch
		// handlers need load to have run first.
		this.george = new GeorgeShop(new Position(this, 0, 0), 0.7f, 0.7f, this.donatePot);
	}

	@Override
	public void tick(final Context context) 
	{
		super.tick(context);
		
		for (final Shelf shelf : this.shelf) if (shelf != null) shelf.tick();
			
		if (Save.GAME.purse != null) Save.GAME.purse.tick();
		
		// Only non-null, active particle slots are ticked.
		for (int i = 0; i < Particle.byId.length; i ++)
			if (Particle.byId[i] != null && Particle.byId[i].active) Particle.byId[i].tick();
		
		this.george.tick();
		this.donatePot.tick();
	}

	@Override
	public void draw() 
	{	
		this.drawItems();

		this.george.draw();
		Save.GAME.purse.draw();

		this.drawParticles();
		
		this.donatePot.draw();
		// Tiles the shelf texture from the left edge across the width. For example, a width of
		// 1080 and a 200-wide tile gives ceil(5.4) = 6 tiles, with the last one running past the
		// edge.
		for (int i = 0; i < Math.ceil((float) this.width / Texture.SHELF.width); i ++)
			Renderer.draw(Texture.SHELF, new Position(this, - this.width / 2 + Texture.SHELF.width * i,
					- Texture.SHELF.height));

		// The speech bubble is drawn last, so it lies over everything else.
		this.george.drawBubble();
	}

	private void drawItems() 
	{
		for (final Shelf shelf : this.shelf) if (shelf != null) shelf.draw();
	}

	@Override
	public void update(int width, int height) 
	{
		super.update(width, height);

		Save.GAME.purse.update(width, height);
		this.george.update(width, height);
		this.donatePot.update(this, width, height);

		// The grid is skipped until the shelf texture is loaded with a positive width, which also
		// keeps the divisions below from dividing by zero.
		if (Texture.SHELF.loaded && Texture.SHELF.width > 0)
		{		
			int w = Texture.SHELF.width;
			// Each row takes a shelf width plus a shelf height of vertical space.
			int h = Texture.SHELF.width + Texture.SHELF.height;
		
			// Columns fill the whole width and rows fill half the height. For example, 1080x1920
			// with a 200x100 shelf gives 5 columns and floor(960/300) = 3 rows, so 15 shelves.
			int w_max = (int) Math.floor(width / (float) w);
			int h_max = (int) Math.floor(height / 2f / (float) h);

			int length = this.shelf.size();
		
			// The list is grown or trimmed at its end to exactly rows times columns, so shelves at
			// the front keep their objects across resizes.
			for (int i = 0; i < h_max * w_max - length; i ++)
				this.shelf.add(new Shelf());
		
			length = this.shelf.size();
			
			for (int i = 0; i < length - h_max * w_max; i ++)
				this.shelf.remove(this.shelf.size() - 1);
		
			for (int y = 0; y < h_max; y ++)
			{
				for (int x = 0; x < w_max; x ++) 
				{
					final Shelf shelf = this.shelf.get(y * w_max + x);

					// Columns are centred on x = 0, for example five columns at -400, -200, 0, 200
					// and 400. Rows are centred on y = -3/4 of the height.
					shelf.position = new Position(this, - w * (w_max - 1) / 2f + x * w, - height * 3f / 4
						- h * (h_max - 1) / 2f + y * h);
					// Only the outermost columns get a beam.
					shelf.beam = (x == 0 || x == w_max - 1) ? true : false;
				}
			}
			
			this.donatePot.position = new Position(this, 0, - Texture.SHELF.height);	
		}	
	}

	@Override
	public void tickMillis(long millis) 
	{
	}

	@Override
	public boolean handleDown(Position position) 
	{
		boolean ret = true;
		
		// George is asked first; if he claims the touch, the shelves and pot are not asked. The
		// first shelf that claims it ends the loop. If nothing claims it, the selected shelf is
		// cleared and false is returned.
		if (!this.george.handleDown(position)) 
		{
			for (final Shelf shelf : this.shelf)
				if (shelf.handleDown(position)) return ret;
			
			if (!this.donatePot.handleDown(position))
			{
				this.selectedShelf = null;
				ret = false;
			}
		}

		return ret;
	}

	@Override
	public boolean handleUp(Position position) 
	{
		boolean ret = false;
		
		// Unlike handleDown, every element receives the event.
		for (final Shelf shelf : this.shelf)
			if (shelf.handleUp(position)) ret = true;
		if (this.donatePot.handleUp(position)) ret = true;
		if (this.george.handleUp(position)) ret = true;
		
		return ret;
	}

	@Override
	public boolean handleMove(Position position) 
	{
		boolean ret = false;
	
		for (final Shelf shelf : this.shelf)
			if (shelf.handleMove(position)) ret = true;
		if (this.donatePot.handleMove(position)) ret = true;
		if (this.george.handleMove(position)) ret = true;
	
		return ret;
	}

	@Override
	public void handleEnter(Layer fromLayer) 
	{
		this.updateItems(this.shelf);
	}
	
	public void updateItems(ArrayList<Shelf> shelves)
	{
		// Items are cleared first, so shelves past the last refilled one stay empty.
		for (final Shelf shelf : this.shelf) shelf.item = null;

		int n = 0;

		// Walks tiers from index 0 through one past the current tier, so a current index of 1
		// gives tiers 0, 1 and 2. The size check skips the extra index when the current tier is
		// last. A tier not in the list (index -1) leaves only tier 0.
		for (int i = 0; i <= TierType.byId.indexOf(Save.GAME.tier.type) + 1; i ++)
		{
			if (i < TierType.byId.size())
			{
				for (final Item item : TierType.byId.get(i).items) 
				{
					// Items that cannot be bought are skipped and take no shelf, and filling stops
					// once the shelves run out.
					if (n < this.shelf.size() && this.shelf.get(n) != null && item.canBuy()) 
					{
						this.shelf.get(n).item = item;
						n ++;
					}
				}
			}
		}
	}

	@Override
	public void handleLeave(Layer toLayer) 
	{
	}

	@Override
	public Texture getIcon() 
	{
		return Texture.IC_SHOP;
	}
}
