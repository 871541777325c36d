/*
 * Flower part that turns red on load and is drawn around its position, scaled by growth. It draws
 * eight leaves at 22.5 degrees plus steps of 45, then a yellow centre, then eight petals pushed
 * outward from the centre. Equality compares position, angles, seed, energy and growth but not
 * color. A clone keeps the constructor's white color until it is loaded.
 */
package com.obdevia.myplant.objects;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

public class ObjectFlower extends Object {
	public ObjectFlower(Position position, float direction, float pitch, long seed, float energy, float growth) {
		super(position, direction, pitch, seed, energy, growth);
	}
	@Override
	public Object clone() {
		return new ObjectFlower(position, direction, pitch, seed, energy, growth);
	}
	@Override
	public boolean equals(Object object) {
		return object instanceof ObjectFlower ? position.equals(object.position) && direction==object.direction && pitch==object.pitch && seed==object.seed && energy==((ObjectFlower)object).energy && growth==((ObjectFlower)object).growth : false;
	}
	public void load() {
		super.load();
		color = Color.RED;
	}
	@Override
	public void draw(Color color) {
		float progressLeaf = growth;
		float progressFlowerLeaf = growth;
		// Gives 8 leaves: 22.5, 67.5, and so on up to 337.5.
		for (float i=22.5f;i<360;i+=45) { // i starts at 22.5 and steps by 45
			drawLeaf(position,i,progressLeaf, color);
		}
		drawFlowerCenter(position,progressFlowerLeaf, color);
		// The eight petal angles cover every 45-degree step, with -45 standing for 315.
		drawFlowerLeaf(position,90,progressFlowerLeaf,color);
		drawFlowerLeaf(position,135,progressFlowerLeaf,color);
		drawFlowerLeaf(position,45,progressFlowerLeaf,color);

		drawFlowerLeaf(position,180,progressFlowerLeaf,color);

		drawFlowerLeaf(position,225,progressFlowerLeaf,color);
		drawFlowerLeaf(position,0,progressFlowerLeaf,color);
		drawFlowerLeaf(position,-45,progressFlowerLeaf,color);

		drawFlowerLeaf(position,270,progressFlowerLeaf,color);
	}
	public void drawLeaf(Position position, float direction, float progress, Color color) {
		float xScale = progress/2;
		// Angles are relative to the flower's own direction, shifted by -90.
		float drawDirection = this.direction+direction-90;
		float yScale = xScale;
		Renderer.draw(Texture.LEAF, position, drawDirection, xScale, yScale, this.color.add(color));
	}
	public void drawCoverLeaf(Position position, float direction, float progress, Color color) {
		float drawDirection = this.direction+direction-90;
		// Scale follows sin(progress*180°)/3, so it is 0 at progress 0 and 1 and peaks at 1/3 when
		// progress is 0.5.
		float xScale = (float)Math.sin(Math.toRadians(progress*180))/3;
		float yScale = (float)Math.sin(Math.toRadians(progress*180))/3;
		// The leaf is pushed along drawDirection-90 by progress*scale*16.
		Position leafPosition = new Position(position.view,position.getX()+(float)Math.sin(Math.toRadians(drawDirection-90))*progress*xScale*16.f,position.getY()+(float)Math.cos(Math.toRadians(drawDirection-90))*progress*yScale*16.f);
		Renderer.draw(Texture.LEAF, leafPosition, drawDirection, xScale, yScale, this.color.add(color));
	}
	public void drawFlowerLeaf(Position position, float direction, float progress, Color color) {
		float xScale = progress/2;
		float drawDirection = this.direction+direction-90;
		float yScale = xScale;
		// The petal is offset outward by scale*10; growth 1 gives scale 0.5 and an offset of 5.
		Position petalPosition = new Position(position.view,position.getX()+(float)Math.sin(Math.toRadians(drawDirection+90))*xScale*10.f,position.getY()+(float)Math.cos(Math.toRadians(drawDirection+90))*xScale*10.f);
		Renderer.draw(Texture.FLOWER_LEAF, petalPosition, drawDirection, xScale, yScale, this.color.add(color));
	}
	public void drawFlowerCenter(Position position, float progress, Color color) {
		float xScale = progress/2;
		float yScale = progress/2;
		// Unrotated, and tinted yellow plus the overlay instead of the flower's own color.
		Renderer.draw(Texture.FLOWER_CENTER, position, 0, xScale, yScale, Color.YELLOW.add(color));
	}
	@Override
	public Texture getTexture() {
		// The centre texture sets the size the base class uses for height and visibility.
		return Texture.FLOWER_CENTER;
	}
	public boolean isInside() {
		return false;
	}
}
