/*
 * Abstract base for plant parts. It holds a part's position, angles, seed, energy, growth and a
 * loaded flag. Subclasses supply the texture, drawing, copying and equality. The base class
 * derives health, height and visibility from growth and that texture's size. getObjects returns
 * the part itself, and composite subclasses extend it to flatten a whole tree. set clears the
 * loaded flag, so load must run again before the part is treated as loaded.
 */
package com.obdevia.myplant.objects;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public abstract class Object {
	public Position position;
	public float direction,pitch;
	public long seed;
	/**
	 * Starts as white; subclass load methods replace it with their own color.
	 */
	protected Color color;
	public boolean loaded;
	public float energy;
	public float growth;
	public Object(Position position, float direction, float pitch, long seed, float energy, float growth) {
		this.position = position;
		this.direction = direction;
		this.pitch = pitch;
		this.seed = seed;
		this.color = Color.WHITE;
		this.loaded = false;
		this.energy = energy;
		this.growth = growth;
	}
	/**
	 * Calls unload first, so loaded is false afterwards; color is left unchanged.
	 */
	public void set(Position position, float direction, float pitch, long seed, float energy, float growth) {
		unload();
		this.position = position;
		this.direction = direction;
		this.pitch = pitch;
		this.seed = seed;
		this.energy = energy;
		this.growth = growth;
	}
	@Override
	public abstract Object clone();
	public abstract boolean equals(Object object);
	public void draw() {
		// White is passed as the tint that draw(Color) adds over the part's own color.
		draw(Color.WHITE);
	}
	public abstract void draw(Color color);
	public Position getTopPosition() {
		return position;
	}
	public ArrayList<Object> getObjects() {
		// One-element list; composite parts append their children's lists to it.
		ArrayList<Object> objects = new ArrayList<Object>();
		objects.add(this);
		return objects;
	}
	public void unload() {
		this.loaded = false;
	}
	public void load() {
		this.loaded = true;
	}
	public abstract Texture getTexture();
	public float getHealth() {
		// Energy per unit of growth, e.g. energy 0.3 and growth 0.6 give 0.5; zero growth returns
		// 1 rather than dividing by zero.
		return growth==0.0f ? 1.0f : energy/growth;
	}
	public double getHeight() {
		// Direction 90 gives growth times the texture width, and direction 0 gives 0.
		return growth*Math.sin(Math.toRadians(direction))*getTexture().width;
	}
	public boolean isVisible() {
		return isVisible(getTexture().height*growth);
	}
	public boolean isVisible(float offset) {
		// Visible if either the base or the top point passes the view test with the given margin.
		return position.view.isVisible(position, offset) || position.view.isVisible(getTopPosition(), offset);
	}
	public abstract boolean isInside();
}
