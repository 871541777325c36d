/*
 * Stalk segment, the composite part used for trunk and branches. load first splits budgets and
 * builds children through the parent class, then colors the stalk wood, blended from lime while
 * growth is under 0.1. draw adds an end cap at the top when a continuing child exists, then draws
 * the body, picking a smaller texture index for low growth.
 */
package com.obdevia.myplant.objects;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.ColorGradient;
import com.obdevia.myplant.texture.Texture;

public class ObjectStalk extends ObjectExtendable {
	public ObjectStalk(Position position, float direction, float pitch, long seed, float energy, float growth) {
		super(position, direction, pitch, seed, energy, growth);
	}
	@Override
	public Object clone() {
		// Totals go through the constructor; current shares and color are then copied, and the
		// child array reference is shared, not copied.
		ObjectStalk copy = new ObjectStalk(position, direction, pitch, seed, energyTotal, growthTotal);
		copy.energy = energy;
		copy.growth = growth;
		copy.object = object;
		copy.color = color;
		return copy;
	}
	@Override
	public boolean equals(Object object) {
		return object instanceof ObjectStalk ? position.equals(object.position) && direction==object.direction && pitch==object.pitch && seed==object.seed && energy==((ObjectStalk)object).energy && growth==((ObjectStalk)object).growth && this.object==((ObjectStalk)object).object && this.color==((ObjectStalk)object).color : false;
	}
	public void load() {
		super.load();
		color = Color.WOOD;
		if (growth<0.1f) { // new stalk
			// Blend weight runs from 0 at zero growth to 1 at 0.1; growth 0.05 gives 0.5.
			color = Color.LIME.merge(Color.WOOD, growth/0.1f);
		}
	}
	@Override
	public void draw(Color color) {
		// Growth is also used as the body's thickness scale.
		float yScale = growth;
		// keep a minimum stalk thickness
		if (yScale<0.02f) {
			yScale = 0.02f;
		}
		Position topPosition = getTopPosition();
		if (object!=null && object.length>0 && object[0]!=null) {
			Color topColor = color;
			if (color instanceof ColorGradient) {
				// With a gradient tint, the cap uses the gradient's fourth color.
				topColor = ((ColorGradient)color).color[3];
			}
			// Alpha maps through 2a-1: alpha 1 stays 1, and alpha 0.5 becomes 0.
			Renderer.draw(Texture.STALK_END, topPosition, direction+pitch, growth, yScale, this.color.add(topColor.alpha(-1.f+topColor.alpha*2)));
		}
		int texture = 0;
		float scaling = 1.f;
		// Growth 0.2 selects texture 2 with scale 0.8; growth 0.3 selects texture 1 with scale
		// 0.6.
		if (growth<0.25f) {
			texture = 2;
			scaling = 4.f;
		} else if (growth<0.5f) {
			texture = 1;
			scaling = 2.f;
		}
		Renderer.draw(Texture.STALK[texture], position, direction+pitch, growth*scaling, yScale*scaling, this.color.add(color));
	}
	@Override
	public Texture getTexture() {
		// Stalk texture 0's width also sets segment length in getTopPosition.
		return Texture.STALK[0];
	}
	@Override
	public boolean isInside() {
		return false;
	}
}
