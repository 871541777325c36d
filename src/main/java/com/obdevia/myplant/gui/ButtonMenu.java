/*
 * Menu button that shows its view's icon and switches the base layer to that view; it acts only
 * when the base layer has a view and that view is a different one.
 */
package com.obdevia.myplant.gui;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

public class ButtonMenu extends Button {
	
	public View view;
	
	public ButtonMenu(Position position, float xScale, float yScale, boolean hard, View view) {
		super(position, xScale, yScale, hard);
		this.view = view;
	}

	@Override
	public void action() {
		Layer.BASE.gotoView(view, 1);
	}

	@Override
	public boolean canAction() {
		return Layer.BASE.view != null && Layer.BASE.view != view;
	}
	
	@Override
	public Texture getTexture() {
		return view.getIcon();
	}

}
