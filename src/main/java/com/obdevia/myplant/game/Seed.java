/*
 * A shop item that lists the coins it earns as its detail, e.g. a reward of 5 shows "5 coins
 * gain".
 */
package com.obdevia.myplant.game;

import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.texture.Texture;

public class Seed extends Item {
	public int reward; //in coins
	
	public Seed(String id, Texture texture, String name, String description, int price, int reward) {
		super(id, texture, name, description, new String[] {reward+" coins gain"}, price);
		this.reward = reward;
	}
}
