/*
 * Base for purchasable pot measurers. Each one registers itself in construction order, is fitted
 * to the saved game's pot when bought, and draws at a spot beside the pot.
 */
package com.obdevia.myplant.game;

import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public abstract class PotMeasurer extends Item {
	public static final ArrayList<PotMeasurer> byId;
	
	public static PotMeasurer byId(String id) {
		for(PotMeasurer measurer : byId) {
			if(measurer.id.equals(id)) {
				return measurer;
			}
		}
		return null;
	}
	
	static {
		byId = new ArrayList<PotMeasurer>();
	}
	
	public PotMeasurer(String id, Texture texture, String name, String description, String[] details, int price) {
		super(id, texture, name, description, details, price);
		byId.add(this);
	}
	
	public abstract void draw(Position position, Pot pot);

	@Override
	public void action() {
		super.action();
		Save.GAME.pot.measurer = this;
	}
	
	@Override
	public boolean canBuy() {
		// Purchases go in sequence. Apart from the first measurer, each is buyable only while the
		// measurer before it in the list is fitted.
		return super.canBuy() && (byId.indexOf(this) == 0 || Save.GAME.pot.measurer == byId.get(byId.indexOf(this) - 1));
	}
}
