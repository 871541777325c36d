/*
 * A selector for one tool, whose children are the tool's items: choosing a child sets tool.item,
 * and activating the selector makes the tool current in the saved game. The selector and its
 * children draw only loaded textures, fitted to the slot width, and are enabled only while the
 * inventory holds the tool type or the item.
 */
package com.obdevia.myplant.gui;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.tool.Tool;
import com.obdevia.myplant.views.View;

public class ButtonTool extends ButtonSelector {
	
	public Tool tool;
	
	public static Button[] toButtons(View view, Tool tool, Item[] item) {
		Button[] button = new Button[item.length];
		for (int i = 0; i < item.length; i++) {
			// A separate final copy for each iteration, so each anonymous child keeps its own
			// item.
			final Item a_item = item[i];
			button[i] = new Button(new Position(view, 0, 0), 1, 1, false) { 
				
				@Override
				public void action() {
					tool.item = a_item;
				}
				
				@Override
				public boolean isEnabled() {
					return super.isEnabled() && Save.GAME.inventory.contains(a_item);
				}
				
				@Override
				public void draw() {
					if (getTexture() != null && getTexture().loaded) {
						xScale = ((float)Texture.TOOL_SLOT.width / (float)getTexture().width);
						yScale = xScale;
						super.draw();
					}
				}

				@Override
				public Texture getTexture() {
					return a_item.texture;
				}
			};
		}
		return button;
	}
	
	public ButtonTool(View view, float x, float y, float xOffset, float yOffset, Tool tool, Item... item) {
		super(view, x, y, xOffset, yOffset, toButtons(view, tool, item));
		this.tool = tool;
	}
	
	@Override
	public void draw() {
		if (getTexture() != null && getTexture().loaded) {
			xScale = ((float)Texture.TOOL_SLOT.width / (float)getTexture().width);
			yScale = xScale;
			super.draw();
		}
	}
	
	@Override
	public boolean isEnabled() {
		if (tool == null) return super.isEnabled();
		else {
			return super.isEnabled() && Save.GAME.inventory.contains(tool.type);
		}
	}
	
	@Override
	public void action() {
		// super.action runs first: with one item, that child sets tool.item; with several, it
		// toggles the fan.
		super.action();
		
		Save.GAME.currentTool = tool;
	}
	
	@Override
	public boolean canAction() {
		// With several items the button still acts while it is the current tool, so the fan can be
		// reopened.
		return Save.GAME.currentTool != tool || button.length > 1;
	}

	@Override
	public Texture getTexture() {
		// Returning null makes ButtonGUI.update fall back to TOOL_SLOT and makes
		// ButtonSelector.update skip rescaling.
		if (tool.type.texture != Texture.EMPTY && tool.type.texture != null && tool.type.texture.loaded) {
			return tool.type.texture;
		} else {
			return null;
		}
	}
	
}
