/*
 * A main button that fans its child buttons along a quarter circle from its corner. Pressing it
 * toggles selecting, and tick eases selectingAnimation between 0 and 1 and interpolates each child
 * from the main button to its arc slot. A release on a child records it as selectedButton.
 * drawBackground paints the fan and the unselected children, and draw paints the main button and
 * the selected child.
 */
package com.obdevia.myplant.gui;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.View;

public abstract class ButtonSelector extends ButtonGUI {

	public boolean selecting = false;
	public float selectingAnimation = 0;
	
	public Button[] button;
	public int selectedButton;
	
	public ButtonSelector(View view, float x, float y, float xOffset, float yOffset, Button[] button) {
		super(view, x, y, xOffset, yOffset);
		this.button = button;
		selectedButton = 0;
		
		selecting = false;
		selectingAnimation = 0;
	}
	
	public void action() {
		// With a single child, that child acts at once and no fan opens; with no children, nothing
		// happens.
		if (button.length == 1) {
			selectedButton = 0;
			button[selectedButton].action();
		} else if (button.length > 1) {
			if (selecting) {
				selecting = false;
			} else {
				selecting = true;
			}
			Sound.SWOOSH.play();
		}
	}
	
	@Override
	public boolean handleDown(Position position) {
		boolean ret = true;
		
		if (!selecting) {
			if (!super.handleDown(position)) {
				for (int i = 0; i < button.length; i++) {
					if (button[i].handleDown(position)) {
						return ret;
					}
				}
			} else {
				return ret;
			}
			
		} else {
			for (int i = 0; i < button.length; i++) {
				if (button[i].handleDown(position)) {
					return ret;
				}
			}
			
			if (super.handleDown(position)) { // if menu can handle it
				return ret;
			} else {
				selecting = false;
				Sound.SWOOSH.play();
				return false;
			}
		}
		return false;
	}
	
	@Override
	public boolean handleMove(Position position) {
		
		for (int i = 0; i < button.length; i++) {
			button[i].handleMove(position);
		}
		
		return super.handleMove(position);
	}
	
	@Override
	public boolean handleUp(Position position) {
		boolean ret = false;
		
		boolean chosen = false;
		// Every child gets the release with no early exit, so if several accept it the last one
		// becomes selectedButton.
		for (int i = 0; i < button.length; i++) {
			if (button[i].handleUp(position)) {
				selectedButton = i;
				chosen = true;
			}
		}
		
		// Returns true only when the main button took the release and no child did; any other
		// outcome closes an open fan.
		if (super.handleUp(position) && !chosen) {
			ret = true;
		} else if (selecting) {
			selecting = false;
		}
		
		return ret;
	}
	
	@Override
	public void tick() {
		super.tick();
		
		for (int i = 0; i < button.length; i++) {
			button[i].tick();
		}
		
		if (selecting) {
			selectingAnimation += (1 - selectingAnimation)/5.0f;
		} else {
			selectingAnimation += (0 - selectingAnimation)/5.0f;
		}
		// Radius at which icons 90/n degrees apart sit about 0.75 slot widths apart, with a floor
		// of 1.5 slot widths. With a slot width of 64, n=3 gives 24/tan 15° ≈ 89.6, raised to 96,
		// and n=6 gives about 182.
		float distanceForNearestIcon = (float) (Texture.TOOL_SLOT.width*0.5f * 0.75f / Math.tan(Math.toRadians(90 / (float)button.length * 0.5f)));
		if (distanceForNearestIcon < Texture.TOOL_SLOT.width*1.5f) distanceForNearestIcon = Texture.TOOL_SLOT.width*1.5f;
		
		float xFlip = 1;
		if (xScale < 0) xFlip = -1;
		for (int i = 0; i < button.length; i++) {
			if (button[i] != null) {
				// Centres each child in its share of the quarter circle (n=3 gives 75, 45 and 15
				// degrees); its target is the slot corner offset by d·cos r horizontally, mirrored
				// by xFlip, and by -d·sin r vertically.
				float rotateDegree = 90 - 90/(float)button.length * (i + 0.5f);
				
				// findout button[i] Position
				Position sourcePosition = optimalPosition.clone();
				// The selected, enabled child starts from the main button's live position, so it
				// rides on the button; the other children start from the resting spot.
				if (i == selectedButton && button[i].isEnabled()) sourcePosition = position.clone();
				
				// findout button[i] Target Position
				Position targetPosition = new Position(optimalPosition.view, optimalPosition.x - Texture.TOOL_SLOT.width/2 * xFlip + (float)(distanceForNearestIcon * Math.sin(Math.toRadians(90 + rotateDegree)*xFlip)),
						 											 optimalPosition.y + Texture.TOOL_SLOT.height/2   + (float)(distanceForNearestIcon * Math.cos(Math.toRadians(90 + rotateDegree))));
				
				// findout button[i] Position On Radius
				button[i].position = new Position(targetPosition.view, sourcePosition.x+(targetPosition.x-sourcePosition.x) * selectingAnimation,
										   sourcePosition.y+(targetPosition.y-sourcePosition.y) * selectingAnimation);
				
				// The selected, enabled child stays visible when closed: at full scale over a
				// TOOL_SLOT face, otherwise at half scale growing to full as the fan opens. Other
				// children scale with selectingAnimation, so they vanish when closed.
				if (i == selectedButton && button[i].isEnabled()) {
					if (getTexture() == Texture.TOOL_SLOT) {
						button[i].scale = this.scale;
					} else {
						button[i].scale = this.scale * 0.5f * (1 + selectingAnimation);
					}
				} else {
					button[i].scale = this.scale * selectingAnimation;
				}
			}
		}
	}
	
	@Override
	public void draw() {
		float xFlip = 1;
		if (xScale < 0) xFlip = -1;
		if (Texture.TOOL_SLOT.loaded) {
			
			Position relativeCornerPosition = new Position(position.view, position.x - Texture.TOOL_SLOT.width/2 * xFlip, position.y + Texture.TOOL_SLOT.height/2);
			float distanceForNearestIcon = (float) (Texture.TOOL_SLOT.width*0.5f * 0.75f / Math.tan(Math.toRadians(90 / (float)button.length * 0.5f)));
			if (distanceForNearestIcon < Texture.TOOL_SLOT.width*1.5f) distanceForNearestIcon = Texture.TOOL_SLOT.width*1.5f;
			if (getTexture() == Texture.TOOL_SLOT) {
				// The slot grows with the fan to reach the arc but never drops below 1: with w=64
				// and d=182, fully open gives 150/64 ≈ 2.34.
				float scale = selectingAnimation * (distanceForNearestIcon-Texture.TOOL_SLOT.width/2) / Texture.TOOL_SLOT.width;
				if (scale < 1) scale = 1;
				
				
				Renderer.draw(Texture.TOOL_SLOT, relativeCornerPosition, 0, xScale * this.scale * animation * scale, yScale * this.scale * animation * scale);
			} else {
				super.draw();
			}
			
			// Drawn after the main button so the selected child sits on top; drawBackground skips
			// this child.
			if (selectedButton < button.length && selectedButton >= 0 && button[selectedButton].isEnabled()) {
				button[selectedButton].draw();
			}
		}
	}
	
	public void drawBackground() {
		float xFlip = 1;
		if (xScale < 0) xFlip = -1;
		
			Position cornerPosition = new Position(optimalPosition.view, optimalPosition.x - Texture.TOOL_SLOT.width/2 * xFlip, 
																		 optimalPosition.y + Texture.TOOL_SLOT.height/2);
		
		float distanceForNearestIcon = (float) (Texture.TOOL_SLOT.width*0.5f * 0.75f / Math.tan(Math.toRadians(90 / (float)button.length * 0.5f)));
		if (distanceForNearestIcon < Texture.TOOL_SLOT.width*1.5f) distanceForNearestIcon = Texture.TOOL_SLOT.width*1.5f;
		// A faded slot spanning from the corner out to the radius plus half a slot, scaled by
		// selectingAnimation, with alpha at most 0.5.
		Renderer.draw(Texture.TOOL_SLOT, cornerPosition, 0, selectingAnimation * xFlip * (Texture.TOOL_SLOT.width/2 + distanceForNearestIcon) / Texture.TOOL_SLOT.width, selectingAnimation * (Texture.TOOL_SLOT.width/2 + distanceForNearestIcon) / Texture.TOOL_SLOT.width, Color.WHITE.alpha(selectingAnimation * 0.5f));
		for (int i = 0; i < button.length; i++) {
			if (button[i] != null) {
				button[i].drawBackground();
				if (i != selectedButton || !button[i].isEnabled()) button[i].draw();
			}
		}
	}
	
	@Override
	public void update(int width, int height) {
		// Set New Scale
		if (getTexture() != null && getTexture().loaded) {
			// Fits the main texture to slot width (a 64 slot and a 128 texture give 0.5) and
			// mirrors it on the right half. This must run before super.update, which sizes the
			// offsets and the hide distance from |xScale|.
			xScale = ((float)Texture.TOOL_SLOT.width / (float)getTexture().width);
			yScale = xScale;
			if (x > 0.5f) xScale *= -1;
		}
		super.update(width, height);
		
		for (int i = 0; i < button.length; i++) {
			button[i].update(width, height);
		}
	}
}
