/*
 * Defines the pot types that can be bought, each with its own size factors, water and fertilizer
 * capacity, and tint. Every instance is added to a registry in creation order. Buying one swaps
 * the saved game's pot type, and pots must be bought one step at a time up the list.
 */
package com.obdevia.myplant.game;

import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public class PotType extends Item {
	public static final ArrayList<PotType> byId;
	
	public static PotType byId(String id) {
		for(PotType type : byId) {
			if(type.id.equals(id)) {
				return type;
			}
		}
		return null;
	}
	
	static {
		byId = new ArrayList<PotType>();
	}
	
	/**
	 * Because it is created first, EMPTY takes index 0 in byId, ahead of the five types in byType.
	 */
	public static final PotType EMPTY  = new PotType("", Texture.EMPTY, "", "", 0, 0f, 0, 0f, 0f, Color.BLACK);
	public static final PotType[] byType = {
		new PotType("P_1", Texture.POT[0], "Broken pot", "Something I found in my garage.", 	  0,  0.75f, 0.52f,  15f, 40f, Color.GRAY),
		new PotType("P_2", Texture.POT[1], "Jungle pot", "Green and glossy, the perfect combination!", 30,  1.00f, 0.52f,  30f, 60f, Color.GREEN),
		new PotType("P_3", Texture.POT[2], "Elegant pot", "Fancy, decorative pot for any window!", 50,  0.72f, 0.52f,  60f, 100f, Color.WHITE),
		new PotType("P_4", Texture.POT[3], "Clay pot", "Great quality and durability, a natural home for any house plant!", 70,  0.75f, 0.48f, 100f, 150f, Color.BROWN),
		new PotType("P_5", Texture.POT[4], "Basket pot", "Exclusive and good-looking. A must have!", 100, 0.76f, 0.58f, 160f, 180f, Color.SAND),
	};
	
	/**
	 * Multipliers on the texture size, used for the pot's hit boxes and soil layout.
	 */
	public float width;
	public float height;
	public float maxEnergy; //in L
	public float maxFertilizer; //in kg
	public Color color;
	
	public PotType(String id, Texture texture, String name, String description, int price, float width, float height, float maxEnergy, float maxFertilizer, Color color) {
		super(id, texture, name, description, new String[] {maxEnergy+"L water", maxFertilizer+"kg fertilizer"}, price);
		byId.add(this);
		this.width = width;
		this.height = height;
		this.maxEnergy = maxEnergy;
		this.maxFertilizer = maxFertilizer;
		this.texture = texture;
		this.color = color;
	}
	
	public boolean betterThan(PotType type) {
		// Compares price only, not capacity.
		return this.price > type.price;
	}

	@Override
	public void drawIcon(Position position, float scaledX, float scaledY) {
		// Example: the Jungle pot's width factor of 1.00 makes the back wall exactly as wide as
		// the pot texture.
		final float soilSizeMultiplier =  (texture.width * width)/ Texture.POT_BACK.width;
		Renderer.draw(Texture.POT_BACK, new Position(position.view, position.x, position.y - (texture.height * scaledY * height)), 0, scaledX * soilSizeMultiplier, scaledY  * soilSizeMultiplier, color);
		Renderer.draw(texture, position, 0, scaledX, scaledY, color);
	}
	
	@Override
	public void action() {
		super.action();
		Save.GAME.pot.type = this;
	}
	
	@Override
	public boolean canBuy() {
		// Index 0 is EMPTY, so it can never be bought. P_1 is buyable only while EMPTY is fitted,
		// P_2 only while P_1 is fitted, and so on.
		return super.canBuy() && byId.indexOf(this) > 0 && Save.GAME.pot.type == byId.get(byId.indexOf(this) - 1);
	}
}
