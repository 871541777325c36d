/*
 * Purchasable soil that sets how fast the pot passes water to the plant. Soils are registered in
 * order and bought in sequence.
 */
package com.obdevia.myplant.game;

import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public class PotSoil extends Item {
	public static final ArrayList<PotSoil> byId;
	
	public static PotSoil byId(String id) {
		for(PotSoil soil : byId) {
			if(soil.id.equals(id)) {
				return soil;
			}
		}
		return null;
	}
	
	static {
		byId = new ArrayList<PotSoil>();
	}
	
	//water per millisecond
	public float speed;
	
	public PotSoil(String id, Texture texture, String name, String description, int price, float speed) {
		super(id, texture, name, description, new String[] {(speed * 1000) + "L/s"}, price);
		byId.add(this);
		this.speed = speed;
	}
	
	@Override
	public void action() {
		super.action();
		Save.GAME.pot.soil = this;
	}
	
	@Override
	public boolean canBuy() {
		// The first soil is always allowed by this check, and each later one needs the one before
		// it fitted.
		return super.canBuy() && (byId.indexOf(this) == 0 || Save.GAME.pot.soil == byId.get(byId.indexOf(this) - 1));
	}
	
	public static float receiveEnergySpeed() {
		return 2e-05f;
	}
	
	/**
	 * Twice the plain receive rate, the same ratio tickMillis uses for fertilized feeding.
	 */
	public static float receiveEnergyWithFertilizerSpeed() {
		return 4e-05f;
	}
	
	public static float loseEnergySpeed() {
		return 1e-06f;
	}
}
