/*
 * Models one planted pot that holds water (energy) and fertilizer, feeds them to its plant over
 * elapsed time, and draws itself with its soil and measurer. Shop purchases set the public type,
 * soil and measurer. The add methods and tick share the scale field, which makes a brief pop that
 * eases back to 1. Touch events go to the subclass's tool, and state is saved to and loaded from
 * JSON.
 */
package com.obdevia.myplant.game;

import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.tool.Tool;
import com.obdevia.myplant.views.View;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Pot {
	public PotType type;
	public PotSoil soil;
	public PotMeasurer measurer;
	
	public Plant plant;
	public Position position;
	
	private float energy; //Energy is measured in L(iters)
	private float fertilizer; //Fertilizer is measured in kg
	
	/**
	 * Starts at -1, meaning nothing has been added yet. The add methods reset it to 0, and tick
	 * then counts it up to a cap of 5000.
	 */
	public int ticksSinceLastIncome;
	
	public abstract Tool getTool();
	
	public float scale;
	
	public Pot(PotType type, PotSoil soil, PotMeasurer measurer, Plant plant, Position position, float energy, float fertilizer) {
		this.type = type;
		this.soil = soil;
		this.measurer = measurer;
		this.plant = plant;
		this.position = position;
		this.energy = energy;
		this.fertilizer = fertilizer;
		scale = 1f;
		ticksSinceLastIncome = -1;
	}
	
	public void tick() {
		// Closes a fifth of the remaining gap each tick, e.g. 1.5 becomes 1.4, then 1.32.
		scale += (1 - scale)/5;
		// Snaps to exactly 1 once scale is within [1, 1.001), so the easing ends instead of
		// creeping on forever.
		if((int)(scale * 1000) == 1000)
			scale = 1;
		
		if(ticksSinceLastIncome >= 0 && ticksSinceLastIncome < 5000)
			ticksSinceLastIncome++;
	}
	
	/**
	 * Spends the elapsed milliseconds first on fertilized feeding at twice the soil speed, then on
	 * plain water at the soil speed. Each phase is capped by the time left and by what the pot
	 * holds. With no soil, nothing happens.
	 */
	public void tickMillis(long millis) {
		if(millis > 0 && soil != null) {
			// Example: speed 0.001, fertilizer 0.006 and energy 10 give fertilized 3 ms and
			// energized 10000 ms; feeding over 1000 ms then uses 3 fertilized ms and 997 plain ms.
			long fertilized = (int)(getFertilizer() / (soil.speed * 2));
			long energized = (int)(getEnergy() / soil.speed);
			
			if(millis < fertilized)
				fertilized = millis;
			
			// Fertilized time pours at double rate, so it takes two ms of the water budget each.
			if(energized / 2 < fertilized)
				fertilized = energized / 2;
			
			plant.addEnergy(fertilized * (soil.speed * 2));
			millis -= fertilized;
			energized -= fertilized * 2;
			removeEnergy(fertilized * (soil.speed * 2));
			removeFertilizer(fertilized * (soil.speed * 2));

			
			// The water used by the fertilized phase has already been taken out of energized, so
			// this phase only has the remaining budget.
			if(millis < energized)
				energized = millis;
			
			plant.addEnergy(energized * soil.speed);
			millis -= energized;
			removeEnergy(energized * soil.speed);
		}
	}
	
	/**
	 * A negative level is lifted to 0 before adding. Input that is zero or negative is ignored,
	 * and the level is clamped to the pot type's capacity.
	 */
	public void addEnergy(float liters) {
		if(energy < 0)
			energy = 0;
		
		if(liters > 0) {
			energy += liters;
			if(energy > type.maxEnergy)
				energy = type.maxEnergy;
			
			// Makes a visible pop, e.g. 5 L adds 0.05 to scale, which tick eases away.
			scale += liters/100f;
			
			ticksSinceLastIncome = 0;
		}
	}
	
	/**
	 * Clamps to capacity first, e.g. after a smaller pot type was fitted. The subtraction has no
	 * lower bound here.
	 */
	public void removeEnergy(float liters) {
		if(energy > type.maxEnergy)
			energy = type.maxEnergy;
		
		if(liters > 0)
			energy -= liters;
	}
	
	public void addFertilizer(float kg) {
		if(kg > 0) {
			fertilizer += kg;
			if(fertilizer > type.maxFertilizer)
				fertilizer = type.maxFertilizer;
			
			scale += kg/100f;
			
			ticksSinceLastIncome = 0;
		}
	}
	
	public void removeFertilizer(float kg) {
		if(kg > 0)
			fertilizer -= kg;
	}
	
	/**
	 * Touch area for starting tool use. It is wider than the collision box, reaching 0.75 width on
	 * each side and 1.5 heights above the base y, where a smaller y is higher.
	 */
	public boolean isInside(Position position) {
		return position.view == this.position.view && position.getX() > this.position.getX() - getWidth()*0.75 && position.getX() < this.position.getX()+ getWidth()*0.75 && position.getY() > this.position.getY() - getHeight()*1.5 && position.getY() < this.position.getY();
	}
	
	public boolean isCollision(Position position) {
		return position.view == this.position.view && position.getX() > this.position.getX() - getWidth()/2 && position.getX() < this.position.getX()+ getWidth()/2 && position.getY() > this.position.getY() - getHeight() && position.getY() < this.position.getY();
	}

	public double getHeight() {
		return (double) type.texture.height * type.height;
	}

	public double getWidth() {
		return (double) type.texture.width * type.width;
	}

	/**
	 * Anchors the pot at x 0, raised by an eighth of its texture height, in the given view.
	 */
	public void update(View view, int width, int height) {
		position = new Position(view, 0, -type.texture.height/8);
	}
	
	public Position getTopPosition() {
		return new Position(position.view, position.x, (float) (position.y - getHeight()));
	}
	
	/**
	 * Scales the textures to fit a width by height box. It draws back wall, soil, fertilized layer
	 * and measurer first, so the pot texture drawn last covers their lower edges.
	 */
	public void drawIcon(Position position, int width, int height) {	
		float scaledX =  (float)width / (float)type.texture.width;
		float scaledY =  (float)height / (float)type.texture.height;
		
		final float potOffsetX = (type.texture.width * type.texture.xCenter) - type.texture.width/2;
		final float potOffsetY = (type.texture.height * type.texture.yCenter) - type.texture.height/2;
		Position potPosition = new Position(position.view, position.x+(potOffsetX * scaledX), position.y+(potOffsetY * scaledY));
		
		final float potPosX = type.texture.width * (type.texture.xCenter - (1/2f));
		final float potPosY = (type.texture.height * (type.texture.yCenter - (1/2f)) - (float) getHeight());
		
		Position currentPotPosition = new Position(position.view, position.x+(potPosX * scaledX), position.y+((potPosY * scaledY)) * scale);
		
		// Soil darkens as water rises: empty gives (0.8, 0.6, 0), and full gives (0.2, 0.1, 0).
		Color soilColor = new Color(0.8f - (((getEnergy() / type.maxEnergy) * 0.6f)), 0.6f - (((getEnergy() / type.maxEnergy) * 0.5f)), 0, 1);
		Color fertilizedSoilColor = soilColor.alpha(fertilizer / type.maxFertilizer);
		
		final float soilSizeMultiplier =  (float) getWidth() / Texture.POT_BACK.width;
		Renderer.draw(Texture.POT_BACK, currentPotPosition, 0, soilSizeMultiplier * scaledX * scale, soilSizeMultiplier * scaledY * scale, type.color);
		Renderer.draw(Texture.SOIL, currentPotPosition, 0, soilSizeMultiplier * scaledX * scale, soilSizeMultiplier * scaledY * scale, soilColor);
		// The fertilized layer fades in with the fertilizer fraction and grows up to 1.25 times
		// taller when full.
		Renderer.draw(Texture.SOIL_FERTILIZED, currentPotPosition, 0, soilSizeMultiplier * scaledX * scale, soilSizeMultiplier * scaledY * scale * (1 + (fertilizer/type.maxFertilizer)*0.25f), fertilizedSoilColor);
		
		if(measurer != null)
			measurer.draw(new Position(currentPotPosition.view, currentPotPosition.x + (((float)getWidth() / 2f)) * 0.7f * scale, currentPotPosition.y), this);
		
		Renderer.draw(type.texture, potPosition, 0, (scaledX * scale), (scaledY * scale), type.color);
	}

	
	public void draw() {
		// Passes the texture's own size, so the scale factors are 1. It also subtracts the center
		// offset that drawIcon adds back, which puts the pot at its stored position.
		drawIcon(new Position(position.view, position.x - type.texture.width * (type.texture.xCenter - 0.5f), position.y  - (type.texture.height * (type.texture.yCenter - 0.5f))), type.texture.width, type.texture.height);
	}

	public float getEnergy() {
		return energy;
	}

	public float getFertilizer() {
		return fertilizer;
	}
	
	public float getEnergyCondition() {
		return getEnergy()/type.maxEnergy;
	}
	
	public float getFertilizerCondition() {
		return getFertilizer()/type.maxFertilizer;
	}
	
	/**
	 * Only a press inside the pot starts tool use. Release and move are passed on wherever they
	 * happen.
	 */
	public boolean handleDown(Position position) {
		return isInside(position) && getTool() != null && getTool().handleDown(position);
	}
	
	public boolean handleUp(Position position) {
		return getTool() != null && getTool().handleUp(position);
	}
	
	public boolean handleMove(Position position) {
		return getTool() != null && getTool().handleMove(position);
	}
	
	/**
	 * Resets to the first buyable pot type with no measurer and empty stores. Soil and plant are
	 * kept.
	 */
	public void clear() {
		type = PotType.byType[0];
		measurer = null;
		energy = 0;
		fertilizer = 0;
	}
	
	public JSONObject getJSONObject() throws JSONException {
		JSONObject object = new JSONObject();
		
		if (type != null)
			object.put("type", type.id);
		if (measurer != null)
			object.put("measurer", measurer.id);
		
		object.put("energy", (double)energy);
		object.put("fertilizer", (double)fertilizer);
		return object;
	}
	
	public void setJSONObject(JSONObject object) throws JSONException {
		// Clearing first means any key that is absent or null keeps the cleared default. An
		// unknown id makes byId return null.
		clear();
		if (!object.isNull("type"))
			type = PotType.byId(object.getString("type"));
		if (!object.isNull("measurer"))
			measurer = PotMeasurer.byId(object.getString("measurer"));
		if (!object.isNull("energy"))
			energy = (float)object.getDouble("energy");
		if (!object.isNull("fertilizer"))
			fertilizer = (float)object.getDouble("fertilizer");
	}
}
