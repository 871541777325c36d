/*
 * Kinds of entity, each registering itself in byId and creating matching entities from a position,
 * speeds and direction. The snail kind attaches new snails to the plant's root object, so they
 * climb rather than fall.
 */
package com.obdevia.myplant.entities;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public abstract class EntityType {
	
	/**
	 * byId must stay above COIN and SNAIL. Static fields initialise in text order, and the
	 * constructors add to it.
	 */
	public static ArrayList<EntityType> byId = new ArrayList<EntityType>();
	public static final EntityType COIN = new EntityType("ET_COIN", Texture.COIN) {
		@Override
		public Entity createEntity(Position position, float hSpeed, float vSpeed, float direction) {
			return new EntityCoin(position, hSpeed, vSpeed, direction);
		}
	};
	public static final EntityType SNAIL = new EntityType("ET_SNAIL", Texture.SNAIL_BODY) {
		@Override
		public Entity createEntity(Position position, float hSpeed, float vSpeed, float direction) {
			EntitySnail returnSnail = new EntitySnail(position, hSpeed, vSpeed, direction);
			returnSnail.targetObject = Save.GAME.plant.object;
			return returnSnail;
		}
	};
	
	public String id;
	public Texture texture;
	
	public EntityType(String id, Texture texture) {
		EntityType.byId.add(this);
		this.id = id;
		this.texture = texture;
	}
	
	public abstract Entity createEntity(Position position, float hSpeed, float vSpeed, float direction);
	
}
