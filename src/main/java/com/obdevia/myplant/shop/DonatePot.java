/*
 * Turns the game's coin balance into a pot that fills toward the next tier. addEnergy moves coins
 * from the game into the tier, and getEnergy and getEnergyCondition read the tier's coins back as
 * a fill level. draw and isCollision size the coin pile and the hit area from that level. Each
 * tick eases the pot toward restPosition, or toward hidePosition while the tier can update, where
 * it triggers the tier update; update recomputes both anchors from the laid-out position.
 */
package com.obdevia.myplant.shop;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.game.PotType;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.tool.Tool;
import com.obdevia.myplant.views.View;

import java.util.Random;

public class DonatePot extends Pot {

	private Position restPosition;
	private Position hidePosition;
	
	public DonatePot(Position position) {
		super(new PotType("P_D", Texture.POT_DONATE, "Donate pot","Coin collector for donations!", 0, 0.48f, 0.7f, 50, 0, Color.WHITE), null, null, null, position, 0, 0);
		// Copies keep the anchors still while position itself is eased each tick; both equal the
		// start position until update moves hidePosition one texture height along y.
		this.restPosition = position.clone();
		this.hidePosition = position.clone();
	}

	@Override
	public Tool getTool() {
		return Save.GAME.purse;
	}
	
	@Override
	public void draw() {
		Renderer.draw(Texture.POT_DONATE_BACK, position, 0, scale * (0.5f + getEnergyCondition() / 2), scale*getEnergyCondition(), type.color);
				
		// A fixed seed, reseeded in a chain for each coin, gives every frame the same x offsets,
		// so the pile does not jitter.
		Random generator = new Random(4230); //Random classes to get consistent random number for each coin
		int repeat = (int)getEnergy();
		// At most 15 coins are drawn, however many the tier holds.
		if(repeat > 15) repeat = 15;
		for(int i = 0; i < repeat; i++) {
			generator = new Random(generator.nextLong());
			
			float xOffset = (float) ((getWidth() - Texture.COIN.width) * (-0.5f + generator.nextFloat()));
			// Coins stack evenly up to the fill height: with 10 coins at condition 0.5, coin 5
			// sits at half a coin height plus 0.25 of the remaining height.
			float yOffset = (float) (Texture.COIN.height/2 + getEnergyCondition() * (getHeight() - Texture.COIN.height) * ((float)i / repeat));
			
			Renderer.draw(Texture.COIN, new Position(position.view, position.x + scale * xOffset, position.y - scale * yOffset));
		}
		
		Renderer.draw(type.texture, position, 0, scale, scale, type.color);
		Renderer.draw(Texture.FONT_TITLE, String.valueOf(Save.GAME.tier.type.level), new Position(position.view, position.x, position.y - type.texture.height / 2));
	}

	@Override
	public boolean isCollision(Position other) {
		float height = (float) (getHeight() * getEnergyCondition());
		// A nearly empty pot still keeps a hit area one eighth of its full height tall.
		if(height < getHeight() / 8.0)
			height = (float) (getHeight() / 8.0);
		
		return other.view == position.view && 
		other.getX() > position.getX() - getWidth() / 2.0 &&
		other.getX() < position.getX() + getWidth() / 2.0 &&
		other.getY() > position.getY() - height && 
		other.getY() < position.getY();
	}

	@Override
	public void tickMillis(long millis) {
	}
	
	@Override
	public void tick() {
		super.tick();
		
		// Both branches close a tenth of the remaining gap each tick.
		if(Save.GAME.tier.canUpdate()) {
			position.x += (hidePosition.x - position.x) / 10.0f;
			position.y += (hidePosition.y - position.y) / 10.0f;
			
			// Fires once the pot has covered 90 percent of the way from restPosition to
			// hidePosition.
			if(position.y > restPosition.y + (hidePosition.y - restPosition.y) * 0.9f) {
				Save.GAME.tier.update();
				Sound.PURCHASE.play();
			}
		} else {
			position.x += (restPosition.x - position.x) / 10.0f;
			position.y += (restPosition.y - position.y) / 10.0f;
		}
	}
	
	@Override
	public void addEnergy(float energy) {
		if(energy > 0) {
			int coinsToTransfer = 0;
			// Transfers the rounded energy when the player has more coins than that, otherwise the
			// whole balance: energy 3.6 with 100 coins moves 4, and energy 150 with 100 coins
			// moves 100.
			if(energy < Save.GAME.coins)
				coinsToTransfer = Math.round(energy);
			else if(energy > 0)
				coinsToTransfer = Save.GAME.coins;
			
			// Each coin enlarges the pot by 0.01 of scale, so 4 coins add 0.04; a zero
			// ticksSinceLastIncome marks a fresh donation for code that polls it.
			scale += coinsToTransfer / 100.0f;
			ticksSinceLastIncome = 0;
			Save.GAME.tier.addCoins(coinsToTransfer);
			Save.GAME.removeCoins(coinsToTransfer);
		}
	}

	@Override
	public float getEnergy() {
		return Save.GAME.tier.coins;
	}

	@Override
	public float getEnergyCondition() {
		float ret;
		// Fill is the tier's coins over the next tier's price, so 50 of 200 gives 0.25. On the
		// last tier it becomes coins/(coins+200), so 200 coins read 0.5 and the value never
		// reaches 1.
		if(TierType.byId.indexOf(Save.GAME.tier.type) + 1 < TierType.byId.size())
			ret = getEnergy() / TierType.byId.get(TierType.byId.indexOf(Save.GAME.tier.type) + 1).price;
		else
			ret = getEnergy() / (getEnergy() + 200);
		
		if(ret > 1) ret = 1;
		
		return ret;
	}
	
	@Override
	public void update(View view, int screenWidth, int screenHeight) {
		super.update(view, screenWidth, screenHeight);
		
		// Rest is the freshly laid-out position, and hide lies one texture height further along y.
		restPosition = position.clone();
		hidePosition = new Position(position.view, position.x, position.y + type.texture.height);
	}
}
