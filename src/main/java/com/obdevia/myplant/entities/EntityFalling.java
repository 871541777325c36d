/*
 * Adds drag, gravity and a pot bounce for entities whose isFalling returns true. Movement is
 * scaled by texture width. The pot test uses the point half a texture height below the position.
 */
package com.obdevia.myplant.entities;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.save.Save;

public abstract class EntityFalling extends Entity {

	public EntityFalling(EntityType entityType, Position position, float hSpeed, float vSpeed, float size, float direction) {
		super(entityType, position, hSpeed, vSpeed, size, direction);
	}
	
	public boolean isFalling() {
		return false;
	}
	
	@Override
	public void tick() {
		super.tick();
		if(isFalling())
			fall();
		if(Save.GAME.pot.isCollision(new Position(position.view, position.x, position.y + this.getTexture().height / 2)))
			if(isFalling())
				this.hitPot(Save.GAME.pot);
	}
	
	public void fall() {
		// The fall step cuts horizontal speed by a thirtieth, so 0.3 becomes 0.29. Gravity adds
		// 0.03 to vertical speed.
		hSpeed -= hSpeed / 30;
		vSpeed += 0.03f;
		position.x += hSpeed * this.getTexture().width;
		position.y += vSpeed * this.getTexture().width;
	}
	
	public void hitPot(Pot pot) {
		// The bounce keeps a third of the speed, reversed, and snaps the entity onto the pot's
		// top.
		vSpeed = -vSpeed / 3;
		position.y = pot.getTopPosition().y - this.getTexture().height / 2;
	}
	
}
