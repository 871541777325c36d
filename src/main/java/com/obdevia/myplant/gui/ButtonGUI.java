/*
 * Places a button at a fraction of the view plus an offset measured in scaled texture sizes, and
 * slides it between that spot and a hidden spot one texture further out. update computes both
 * targets and snaps to one; tick then eases toward whichever one isHiding picks, which subclasses
 * override.
 */
package com.obdevia.myplant.gui;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.View;

public abstract class ButtonGUI extends Button {

	/**
	 * Field initializers run after the super constructor, so these copy the (0,0) placeholder
	 * until update replaces them.
	 */
	protected Position optimalPosition = position.clone();
	protected Position hidePosition = position.clone();
	
	// [Screen Position]
	private View view;
	
	// [Relative Position]
	protected float x;
	private float y;
	private float xOffset;
	private float yOffset;
	
	public ButtonGUI(View view, float x, float y, float xOffset, float yOffset) {
		super(new Position(view, 0, 0), 1, 1, false);
		this.view = view;
		
		this.x = x;
		this.y = y;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}
	
	public boolean isHiding() {
		return false;
	}
	
	@Override
	public void tick() {
		super.tick();
		
		// ease towards the hidden or the visible position
		if (isHiding()) {
			// Moves a tenth of the remaining gap each tick: from 0 toward 100, x goes 10, 19,
			// 27.1.
			position.x += (hidePosition.x - position.x)/10.0f;
			position.y += (hidePosition.y - position.y)/10.0f;
		} else {
			position.x += (optimalPosition.x - position.x)/10.0f;
			position.y += (optimalPosition.y - position.y)/10.0f;
		}
	}
	
	@Override
	public void update(int width, int height) {
			Texture texture = Texture.TOOL_SLOT;
			if (getTexture() != null) texture = getTexture();
			if (texture.loaded) {
				optimalPosition = new Position(view, 	(x - view.xCenter)*view.width  + xOffset*texture.width *Math.abs(xScale), 
														(y - view.yCenter)*view.height + yOffset*texture.height*Math.abs(yScale));
				hidePosition = optimalPosition.clone();

				// Pushes the hidden spot outward by one scaled texture: right of half the width
				// goes further right, otherwise further left; y works the same way.
				if (hidePosition.x > width/2 ) {
					hidePosition.x += texture.width *Math.abs(xScale);
				} else {
					hidePosition.x -= texture.width *Math.abs(xScale);
				}
				if (hidePosition.y > height/2) {
					hidePosition.y += texture.height*Math.abs(yScale);
				} else {
					hidePosition.y -= texture.height*Math.abs(yScale);
				}
				
				if (isHiding()) {
					position = hidePosition.clone();
				} else {
					position = optimalPosition.clone();
				}
			}
	}

}
