/*
 * Single leaf part that turns lime on load. It is drawn with the leaf texture at direction+pitch,
 * scaled by growth on both axes, with the tint added to its own color. Clones copy the color, and
 * equality also requires the same color reference.
 */
package com.obdevia.myplant.objects;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

public class ObjectLeaf extends Object {
	public ObjectLeaf(Position position, float direction, float pitch, long seed, float energy, float growth) {
		super(position, direction, pitch, seed, energy, growth);
	}
	@Override
	public Object clone() {
		ObjectLeaf copy = new ObjectLeaf(position, direction, pitch, seed, energy, growth);
		copy.color = color;
		return copy;
	}
	@Override
	public boolean equals(Object object) {
		return object instanceof ObjectLeaf ? position.equals(object.position) && direction==object.direction && pitch==object.pitch && seed==object.seed && energy==((ObjectLeaf)object).energy && growth==((ObjectLeaf)object).growth && this.color==((ObjectLeaf)object).color : false;
	}
	public void load() {
		super.load();
		color = Color.LIME;
	}
	@Override
	public void draw(Color color) {
		// Growth is the scale directly, so growth 1 draws the texture at full size.
		Renderer.draw(Texture.LEAF, position, direction+pitch, growth, growth, this.color.add(color));
	}
	@Override
	public Texture getTexture() {
		return Texture.LEAF;
	}
	@Override
	public boolean isInside() {
		return false;
	}
}
