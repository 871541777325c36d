/*
 * Base for moving, touchable game objects. It holds speed, size and rotation, takes its texture
 * from its EntityType, and drops itself from the saved game's entity list once it is no longer
 * inside the game view. Subclasses supply timed updates, drawing and JSON save and load.
 */
package com.obdevia.myplant.entities;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.View;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Entity extends Button {
	
	protected float hSpeed;
	protected float vSpeed;
	protected float size;
	protected float direction;
	
	protected EntityType entityType;
	
	public Entity(EntityType entityType, Position position, float hSpeed, float vSpeed, float size, float direction) {
		super(position, 1f, 1f, false);
		this.entityType = entityType;
		this.position = position;
		this.hSpeed = hSpeed;
		this.vSpeed = vSpeed;
		this.size = size;
		this.direction = direction;
	}
	
	@Override
	public void tick() {
		super.tick();
		// The extent passed to isInside is texture width scaled by size, so a size 0.5 entity with
		// a 40-wide texture passes 20.
		if(!View.GAME.isInside(position, getTexture().width * size))
			this.outsideView();
	}
	
	public void outsideView() {
		Save.GAME.entities.remove(this);
	}
	
	@Override
	public Texture getTexture() {
		return entityType.texture;
	}
	
	public abstract void tickMillis(long millis);
	
	@Override
	public abstract void draw();
	
	public abstract JSONObject getJSONObject() throws JSONException;
	
	public abstract void setJSONObject(JSONObject jsonObject) throws JSONException;
	
}
