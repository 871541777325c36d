/*
 * A coin that always falls, spins with its sideways speed and is credited to the player when it
 * leaves the game view. Tapping it resets its speeds from the game view's size, centre and offset
 * and plays a collect sound. It keeps no saved state, so it serialises to an empty object.
 */
package com.obdevia.myplant.entities;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.View;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityCoin extends EntityFalling {
	
	public EntityCoin(Position position, float hSpeed, float vSpeed, float direction) {
		super(EntityType.COIN, position, hSpeed, vSpeed, 1.0f, direction);
	}
	
	@Override
	public void tickMillis(long millis) {}
	
	@Override
	public boolean isFalling() {
		return true;
	}
	
	@Override
	public void fall() {
		super.fall();
		// Rotation tracks horizontal speed: with hSpeed 0.01, direction drops by 1.8 each fall
		// step.
		direction -= hSpeed * 180;
	}
	
	@Override
	public float getTouchRadius() {
		return 1.5f;
	}
	
	@Override
	public void draw() {
		Renderer.draw(Texture.COIN, new Position(View.GAME, position.getX(), position.getY()), direction, animation, animation);
	}
	
	@Override
	public void outsideView() {
		// One coin is credited whenever the coin leaves the view, whether it was tapped or simply
		// fell out.
		Save.GAME.addCoins(1);
		super.outsideView();
	}
	
	@Override
	public void hitPot(Pot pot) {
		super.hitPot(pot);
	}
	
	@Override
	public void action() {
		float xTarget = -View.GAME.width * View.GAME.xCenter - position.x - View.GAME.position.x;
		float yTarget = -View.GAME.height * View.GAME.yCenter - position.y - View.GAME.position.y;
		// The speeds are only set once. Later fall steps still cut hSpeed by a thirtieth and add
		// 0.03 to vSpeed, so the path bends.
		hSpeed = xTarget / 600;
		vSpeed = yTarget / 400;
		Sound.COIN_COLLECT.play();
	}
	
	@Override
	public JSONObject getJSONObject() throws JSONException {
		return new JSONObject();
	}
	
	@Override
	public void setJSONObject(JSONObject jsonObject) throws JSONException {
		
	}
	
}
