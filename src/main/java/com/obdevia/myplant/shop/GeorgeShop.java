/*
 * Shopkeeper version of George that reacts to a pot. When the pot reports fresh income it watches
 * for 50 ticks, moving over the pot's fill level and sometimes cheering. It retreats and falls
 * silent while the dialogue George talks or the pot is full. Otherwise it rocks in its chair and
 * now and then advertises or scolds, based on the player's coins and the shop shelves.
 */
package com.obdevia.myplant.shop;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.View;

public class GeorgeShop extends George {
	
	public int watchTicks;
	public Position chairPosition;
	public float chairAnimation;
	public Pot pot;
	
	public GeorgeShop(Position position, float xScale, float yScale, Pot pot) {
		super(position, xScale, yScale);
		this.chairPosition = position.clone();
		this.chairAnimation = 0;
		this.pot = pot;
	}
	
	public void watchPot() {
		if(currentMessage == null) {	//Don't interrupt if already talking
			// An emptied pot earns thanks; otherwise there is a 20 percent chance of a
			// motivational line.
			if(pot.getEnergy() == 0)
				showMessage(Message.random_pleased());
			else if(Math.random() < 0.2f)
				showMessage(Message.random_motivative());
		}
		
		// Watching restarts at 50 ticks even when no message is queued.
		watchTicks = 50;
	}
	
	@Override
	public boolean handleDown(Position other) {
		// Still completes or ends messages, but never claims the press, even for a fullscreen one.
		super.handleDown(other);

		return false;
	}
	
	@Override
	public void tick() {
		super.tick();
		
		//Handle shop watching and returning
		if(watchTicks > 0) {
			watchTicks--;
		} 
		if(pot.ticksSinceLastIncome == 0) {
			watchPot();
		}
		
		if(View.DIALOGUE.george.currentMessage != null || pot.getEnergyCondition() >= 1) {
			//Return behind counter after finished
			position.y += (Texture.GEORGE_BODY.height - position.y) / 10.0f;
			hideMessage();
		} else if(watchTicks > 0) {
			//Watching pot
			position.x += (pot.position.x - position.x) / 10.0f;
			// Hovers 0.4 body heights above the pot's current fill height.
			position.y += (pot.position.y - pot.getHeight() * pot.getEnergyCondition() + Texture.GEORGE_BODY.height * 0.4f - position.y) / 10.0;
			
			chairAnimation += (0 - chairAnimation) / 10.0f;
		} else {
			position.x += (chairPosition.x - position.x) / 10.0f;
			position.y += (chairPosition.y - position.y) / 10.0f;

			// One rocking cycle takes 200 ticks.
			chairAnimation += 0.005f;
			if(chairAnimation > 1) chairAnimation -= 1;
			
			//Randomly introduce some shop item (only when shop is interesting)
			if(currentMessage == null && Math.random() < 0.005f) {
				boolean friendly = false;
				
				//Friendly messages
				if(!friendly && Save.GAME.coins > 10) {
					showMessage(Message.random_friendly());
					friendly = true;
				}
				if(!friendly) {
					for(Shelf shelf:View.SHOP.shelf) {
						if(shelf.item != null && shelf.item.canAfford() && shelf.item.canBuy()) {
							showMessage(Message.random_friendly());
							friendly = true;
							break;
						}
					}
				}
				
				//Unfriendly messages
				if(!friendly) {
					showMessage(Message.random_unfriendly());
				}
			}
		}

		
		//Make chair breathing
		scale = (float)Math.sin(Math.toRadians(chairAnimation * 360)) * 0.025f + 1;
	}
	
	@Override
	public void draw() {
		
		// Rocks up to 5 degrees each way with chairAnimation; the chair tilts half as much, is
		// drawn at 95 percent size and is drawn first, so George sits over it.
		direction = (float) Math.sin(Math.toRadians(chairAnimation * 360)) * 5;
		Renderer.draw(Texture.GEORGE_ROCKINGCHAIR, chairPosition, direction / 2, xScale * scale * 0.95f, yScale * scale * 0.95f);
		super.draw();   
	}
	
	@Override
	public void update(int screenWidth, int screenHeight) {
		super.update(screenWidth, screenHeight);

		// x puts the texture's left edge at the left of a screen centred on 0. y is
		// -screenHeight/2 plus one scaled texture height, never below 0; for example, height 800,
		// texture 300 and yScale 1 give -100, clamped to 0.
		position.x = -screenWidth/2 + (getTexture().width * xScale) / 2.0f;
		position.y = -screenHeight/2 + getTexture().height * yScale;
		if(position.y < 0) position.y = 0;
		// The chair and the point George returns to follow the new layout.
		chairPosition = position.clone();
	}
}
