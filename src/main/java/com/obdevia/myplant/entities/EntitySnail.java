/*
 * A snail that climbs the plant while it has a target object and falls once it has none.
 * tickMillis turns elapsed time into climb progress, then walks the plant's segments to find the
 * point that progress reaches. tick eases the snail's position and rotation toward that point.
 * Tapping the snail clears its target, so it falls under EntityFalling physics and becomes a coin
 * on landing on the pot or leaving the view.
 */
package com.obdevia.myplant.entities;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.objects.ObjectExtendable;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Texture;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitySnail extends EntityFalling {
	
	private float bodyAnimation;
	private float tailAnimation;
	protected com.obdevia.myplant.objects.Object targetObject;
	protected Position targetPosition;
	/**
	 * Climb distance, in the same units as ObjectExtendable.growth, used up segment by segment in
	 * tickMillis.
	 */
	private double progress;
	/**
	 * Fixes the branch choices, so a snail follows the same route on every tick and after reload.
	 */
	private long seed;
	
	public EntitySnail(com.obdevia.myplant.objects.Object targetObject) {
		// Size is random in 0.5 to 1.0, and the snail starts at the target's position, facing its
		// direction plus pitch.
		super(EntityType.SNAIL, targetObject.position.clone(), 0, 0, (float)((0.5f + Math.random() * 0.5f)), targetObject.direction + targetObject.pitch);
		this.targetObject = targetObject;
		this.targetPosition = this.position.clone();
		this.bodyAnimation = 0;
		this.tailAnimation = 0;
		this.progress = 0;
		this.seed = new Random().nextLong();
	}
	
	public EntitySnail(Position position, float hSpeed, float vSpeed, float direction) {
		super(EntityType.SNAIL, position, hSpeed, vSpeed, (float)((0.5f + Math.random() * 0.5f)), direction);
		this.targetObject = null;
		this.targetPosition = this.position.clone();
		this.bodyAnimation = 0;
		this.tailAnimation = 0;
		this.progress = 0;
		this.seed = new Random().nextLong();
	}
	
	@Override
	public void tickMillis(long millis) {
		if(!isFalling()) {
			// At this rate 1000 ms adds 0.01 progress.
			progress += (float)millis * 0.00001f;
			targetObject = Save.GAME.plant.object;
			if(targetObject != null) {
				// Walk up the plant, picking a pseudo-random child at each fully climbed segment
				double tempProgress = progress;
				// Restarting the random chain from this.seed on each call replays the same
				// choices, so the route stays stable as progress grows.
				long seed = new Random(this.seed).nextLong();
				while(targetObject instanceof ObjectExtendable && ((ObjectExtendable)targetObject).object != null) {
					ObjectExtendable targetObjectExtendable = (ObjectExtendable)targetObject;
					// With progress 1.3 and segment growth 1.0, 0.3 carries over to the next
					// segment.
					if(tempProgress > targetObjectExtendable.growth) {
						tempProgress -= targetObjectExtendable.growth;
						seed = new Random(seed).nextLong();
						// The child index is 0, 1 or 2. A missing or null slot stops the walk on
						// the current segment.
						int child = (int)(new Random(seed).nextFloat() * 3);
						if(targetObjectExtendable.object.length > child && targetObjectExtendable.object[child] != null)
							targetObject = targetObjectExtendable.object[child];
						else
							break;
					} else
						break;
				}
				if(targetObject instanceof ObjectExtendable) {
					// The clamp keeps the snail from passing the tip of the last segment it
					// reached.
					if(tempProgress > ((ObjectExtendable)targetObject).growth)
						tempProgress = ((ObjectExtendable)targetObject).growth;
					// The point lies along the segment at angle direction + pitch + 90 degrees.
					// With that angle at 90, width 10 and progress 0.5, x moves by 5 and y stays
					// put.
					targetPosition = new Position(targetObject.position.view,
												targetObject.position.getX() + (float)(targetObject.getTexture().width * Math.sin(Math.toRadians(targetObject.direction + targetObject.pitch + 90)) * tempProgress),
												targetObject.position.getY() + (float)(targetObject.getTexture().width * Math.cos(Math.toRadians(targetObject.direction + targetObject.pitch + 90)) * tempProgress));
				} else
					targetPosition = targetObject.position.clone();
			}
		}
	}
	
	@Override
	public void tick() {
		super.tick();
		if(targetObject != null) {
			if(targetObject instanceof ObjectExtendable) {
				bodyAnimation += 0.05f;
				tailAnimation += 0.05f;
			} else {
				bodyAnimation += 0.025f;
				// Off extendable objects the tail eases a tenth of the way toward 1 on each tick.
				tailAnimation += (1 - tailAnimation) / 10;
			}
			// Values above 1 drop by 2, keeping them near -1 to 1. draw uses their absolute value,
			// so the motion swings back and forth.
			if(bodyAnimation > 1)
				bodyAnimation -= 2;
			if(tailAnimation > 1)
				tailAnimation -= 2;
			direction += ((targetObject.direction + targetObject.pitch) - direction) / 10;
			// Within two texture widths the snail closes a fifth of the gap per tick. Beyond that
			// it jumps straight to the target.
			if(position.distanceTo(targetPosition) < getTexture().width * 2) {
				position.x += (targetPosition.x - position.x) / 5;
				position.y += (targetPosition.y - position.y) / 5;
			} else
				position = targetPosition.clone();
		}
	}
	
	@Override
	public boolean isFalling() {
		return targetObject == null;
	}
	
	@Override
	public void fall() {
		super.fall();
		bodyAnimation -= bodyAnimation / 10;
		tailAnimation -= tailAnimation / 10;
	}
	
	@Override
	public void draw() {
		Renderer.draw(Texture.SNAIL_TAIL, position, direction, size * (Math.abs(tailAnimation) * 0.75f + 0.25f) * animation, size * animation);
		float bodyScale = 0.75f + Math.abs(bodyAnimation) * 0.25f;
		if(isFalling())
			bodyScale = 0.5f + Math.abs(bodyAnimation) * 0.75f;
		Renderer.draw(Texture.SNAIL_BODY, position, direction + (1 - Math.abs(Math.abs(bodyAnimation) - 0.5f)) * 15, size * bodyScale * animation, size * animation);
		Renderer.draw(Texture.SNAIL_SHELL, position, direction + Math.abs(bodyAnimation) * 10, size * animation, size * animation);
	}
	
	@Override
	public void action() {
		if(targetObject != null) {
			// With the target cleared, isFalling becomes true and falling starts next tick. The
			// launch gets hSpeed in -0.1 to 0.1 and vSpeed in -0.2 to -0.1, against gravity.
			targetObject = null;
			progress = 0;
			Sound.BLOP.play();
			Save.GAME.snails ++;
			hSpeed = (float)(-0.1f + 0.2f * Math.random());
			vSpeed = -(float)(0.1f + 0.1f * Math.random());
			direction = (float)(direction - 20 + (40 * Math.random()));
		}
	}
	
	@Override
	public void hitPot(Pot pot) {
		super.hitPot(pot);
		// On landing, a coin spawns with the snail's position, speeds and direction, and the snail
		// removes itself.
		Save.GAME.entities.add(EntityType.COIN.createEntity(position, hSpeed, vSpeed, direction));
		Sound.COIN_DROP.play();
		Save.GAME.entities.remove(this);
	}
	
	@Override
	public void outsideView() {
		Save.GAME.entities.add(EntityType.COIN.createEntity(position, hSpeed, vSpeed, direction));
		Sound.COIN_DROP.play();
		super.outsideView();
	}
	
	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// Position, speeds and target are not written, so a loaded snail keeps whatever its
		// constructor set.
		jsonObject.put("entityType", this.entityType.id);
		jsonObject.put("progress", this.progress);
		jsonObject.put("seed", this.seed);
		jsonObject.put("size", this.size);
		return jsonObject;
	}
	
	@Override
	public void setJSONObject(JSONObject jsonObject) throws JSONException {
		// Each missing key falls back: progress to 0, seed to a new random value, size to a random
		// 0.5 to 1.0.
		if(!jsonObject.isNull("progress"))
			this.progress = jsonObject.getDouble("progress");
		else
			this.progress = 0;
		if(!jsonObject.isNull("seed"))
			this.seed = jsonObject.getLong("seed");
		else
			this.seed = new Random().nextLong();
		if(!jsonObject.isNull("size"))
			this.size = (float)jsonObject.getDouble("size");
		else
			this.size = (float)((0.5f + Math.random() * 0.5f));
	}
	
}
