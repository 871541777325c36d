/*
 * Draws the always-present overlay: the plant height and coin readouts, plus six buttons, each
 * hiding itself according to which view currently fills Layer.BASE. load builds the buttons and
 * collects them into buttons; tick, update, draw and the three touch handlers all walk that array
 * in the same order. tick also ticks every Goal, rebuilds the displayed height and coin values
 * from Save.GAME, and drives scale pulses that decay each tick. showError raises a short-lived
 * speech bubble next to the coin counter.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.goal.Goal;
import com.obdevia.myplant.gui.ButtonGUI;
import com.obdevia.myplant.gui.ButtonMenu;
import com.obdevia.myplant.gui.ButtonSelector;
import com.obdevia.myplant.gui.ButtonTool;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.sound.Music;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.tool.TypePourer;

import java.text.DecimalFormat;

public class ViewGUI extends View {
	public ButtonSelector menu_selector;
	public ButtonSelector tool_selector;
	
	/**
	 * mute and globe are plain ButtonGUIs; back and flatland are one-button ButtonSelectors held
	 * through the ButtonGUI type.
	 */
	public ButtonGUI mute, globe, back, flatland;
	
	public ButtonGUI[] buttons;
	
	/**
	 * Holds the last formatted height so a pulse fires only when the visible text changes.
	 */
	private String displayHeight = "";
	private int displayCoins = 0;
	
	/**
	 * Added to the readouts' scale; coinsAnimation goes negative on a loss, which also tints the
	 * coin text red.
	 */
	private float heightAnimation = 0, coinsAnimation = 0;
	private float errorAnimation = 0;
	/**
	 * Set to 30 by showError and counted down in tick; the bubble is shown while it is above zero.
	 */
	private int errorTicks = 0;
	private String errorMessage = "";
	
	public ViewGUI() {
		super(0, 0);
	}
	
	@Override
	public void load(Context context) {
		super.load(context);
		
		// The third tool button carries Item.FERTILIZER along with the shovel.
		tool_selector = new ButtonSelector(this, 0, 1, 0.5f, -0.5f, new Button[] { new ButtonTool(this, 0, 1, 0.5f, -0.5f, Save.GAME.gloves), new ButtonTool(this, 0, 1, 0.5f, -0.5f, Save.GAME.watercan), new ButtonTool(this, 0, 1, 0.5f, -0.5f, Save.GAME.shovel, Item.FERTILIZER) }) {
			@Override
			public boolean isHiding() {
				// Hidden outside GAME, and also once the base view's y exceeds one TOOL_SLOT
				// height.
				if (Layer.BASE.view != GAME || Layer.BASE.view.position.y > getTexture().height)
					return true;
				return false;
			}
			@Override
			public Texture getTexture() {
				return Texture.TOOL_SLOT;
			}
		};
		
		// One button per base view; ViewDialogue finds these by their view field to point the
		// helper hand at them.
		menu_selector = new ButtonSelector(this, 1, 1, -0.5f, -0.5f, new Button[] { new ButtonMenu(new Position(this, 0, 0), 1, 1, false, GAME), new ButtonMenu(new Position(this, 0, 0), 1, 1, false, SHOP), new ButtonMenu(new Position(this, 0, 0), 1, 1, false, STATUS), new ButtonMenu(new Position(this, 0, 0), 1, 1, false, HIGHSCORE) }) {
			@Override
			public boolean isHiding() {
				if (Layer.BASE.view == GAME || Layer.BASE.view == SHOP || Layer.BASE.view == STATUS || Layer.BASE.view == HIGHSCORE)
					return false;
				return true;
			}
			@Override
			public Texture getTexture() {
				return Texture.TOOL_SLOT;
			}
		};
		
		mute = new ButtonGUI(this, 1, 0, -0.5f, 0.5f) {
			@Override
			public void draw() {
				super.draw();
				// Draws the NO_NOTE overlay on top of the note while muted, scaled by the button's
				// own press animation.
				if (Save.SETTINGS.muted)
					Renderer.draw(Texture.NO_NOTE, position, 0, xScale*animation, yScale*animation, Color.WHITE);
			}
			@Override
			public void action() {
				// Toggles the saved setting and plays or pauses the main theme to match.
				if (Save.SETTINGS.muted) {
					Save.SETTINGS.muted = false;
					Music.MAIN_THEME.play();
				}
				else {
					Save.SETTINGS.muted = true;
					Music.MAIN_THEME.pause();
				}
			}
			@Override
			public Texture getTexture() {
				return Texture.NOTE;
			}
		};
		
		globe = new ButtonGUI(this,  1, 0, -1.5f, 0.5f) {
			@Override
			public void draw() {
				super.draw();
				// Crossed out while either stored credential is empty.
				if (Save.GAME.username.length() == 0 || Save.GAME.password.length() == 0)
					Renderer.draw(Texture.NO_NOTE, position, 0, xScale*animation, yScale*animation, Color.WHITE);
			}
			@Override
			public void action() {
				
				// The first press brings DIALOGUE into the dialogue layer. A press while it is
				// already there opens REGISTER if there is no username, LOGIN if there is a
				// username but no password, and WELCOME otherwise.
				if (Layer.DIALOGUE.view != DIALOGUE)
					Layer.DIALOGUE.gotoView(DIALOGUE, 1);
				else {
					
					if (Save.GAME.username.length() == 0)
						Layer.DIALOGUE.gotoView(REGISTER, 1);
					else if (Save.GAME.password.length() == 0)
						Layer.DIALOGUE.gotoView(LOGIN, 1);
					else
						Layer.DIALOGUE.gotoView(WELCOME, 1);
				}
			}
			@Override
			public Texture getTexture() {
				return Texture.GLOBE;
			}
		};
		
		back = new ButtonSelector(this,  1, 1, -0.5f, -0.5f, new Button[] { new Button(new Position(this, 0, 0), 1, 1, false) {
			@Override
			public void action() {
				Layer.BASE.gotoView(HIGHSCORE, 1);
			}
			@Override
			public Texture getTexture() {
				return Texture.IC_BACK;
			}
		}}) {
			@Override
			public boolean isHiding() {
				// Shown only while spectating; it returns to HIGHSCORE.
				if (Layer.BASE.view != SPECTATE)
					return true;
				return false;
			}
			@Override
			public Texture getTexture() {
				return Texture.TOOL_SLOT;
			}
		};
		
		flatland = new ButtonSelector(this,  0, 1, 0.5f, -0.5f, new Button[] { new Button(new Position(this, 0, 0), 1, 1, false) {
			@Override
			public void action() {
				Layer.BASE.view.targetPosition = new Position(Layer.BASE.view, 0, 0);
			}
			@Override
			public Texture getTexture() {
				return Texture.IC_FLATLAND;
			}
		}}) {
			@Override
			public boolean isHiding() {
				// && binds tighter than ||, so the button hides when the base view is neither
				// SPECTATE nor GAME, or when its y is below ten slot heights.
				if (Layer.BASE.view != SPECTATE && Layer.BASE.view != GAME || Layer.BASE.view.position.y < getTexture().height*10)
					return true;
				return false;
			}
			@Override
			public Texture getTexture() {
				return Texture.TOOL_SLOT;
			}
		};
		
		// This order is also the draw order; all buttons see every touch event.
		buttons = new ButtonGUI[] { tool_selector, menu_selector, mute, globe, back, flatland };
	}
	
	@Override
	public void tick(Context context) {
		for (ButtonGUI button : buttons)
			button.tick();
		
		for (Goal goal : Goal.byId)
			goal.tick();
		
		// Above 1 m the height shows in metres with two decimals, otherwise in centimetres with
		// one: 0.456 gives "45.6 cm", 1.234 gives "1.23 m", and exactly 1 gives "100.0 cm".
		if (Save.GAME.plant.meters > 1) {
			String height = new DecimalFormat("#0.00").format(Save.GAME.plant.meters) + " m";
			if (!displayHeight.equals(height)) {
				displayHeight = height;
				heightAnimation += 0.1f;
			}
		}
		else {
			String height = new DecimalFormat("#0.0").format(Save.GAME.plant.meters*100) + " cm";
			if (!displayHeight.equals(height)) {
				displayHeight = height;
				heightAnimation += 0.1f;
			}
		}
		
		// The pulse sign records whether coins were gained or lost.
		if (displayCoins != Save.GAME.coins) {
			if (Save.GAME.coins > displayCoins)
				coinsAnimation += 0.1f;
			else
				coinsAnimation -= 0.1f;
			displayCoins = Save.GAME.coins;
		}
		// Each pulse loses 1/20 of itself per tick: 0.1 decays to about 0.036 after 20 ticks.
		heightAnimation -= heightAnimation/20;
		coinsAnimation -= coinsAnimation/20;
		
		// The decrement comes before the test, so an error set to 30 stays visible for 29 ticks.
		// errorAnimation then closes half the gap each tick.
		if (errorTicks > 0)
			errorTicks--;
		if (errorTicks > 0)
			errorAnimation += (1 - errorAnimation)/2;
		else
			errorAnimation += (0 - errorAnimation)/2;
	}
	
	@Override
	public void tickMillis(long milliseconds) { }
	
	/**
	 * Replaces any error already showing and restarts its countdown.
	 */
	public void showError(String message) {
		Sound.BAD.play();
		errorMessage = message;
		errorTicks = 30;
	}
	
	@Override
	protected void drawBackground() { }
	
	@Override
	protected void drawForeground() { }
	
	@Override
	public void draw() {
		// Two translucent strips, the height row stacked under the coin row.
		Renderer.draw(Texture.LIST_VIEW, new Position(this, 0, 0), 0, 1, 1, new Color(1, 1, 1, 0.75f));
		Renderer.draw(Texture.LIST_VIEW, new Position(this, 0, Texture.LIST_VIEW.height), 0, 1, 1, new Color(1, 1, 1, 0.75f));
		Renderer.draw(Texture.HEIGHT, new Position(this, Texture.HEIGHT.width/2, Texture.HEIGHT.height/2), 0, 1 + Math.abs(heightAnimation), 1 + Math.abs(heightAnimation));
		Renderer.draw(Texture.COIN, new Position(this, Texture.COIN.width/2, Texture.LIST_VIEW.height + Texture.COIN.height/2), 0, 1 + Math.abs(coinsAnimation), 1 + Math.abs(coinsAnimation));
		Renderer.draw(Texture.FONT_STANDARD, " " + displayHeight, new Position(this, Texture.HEIGHT.width, Texture.LIST_VIEW.height/2), 0, 1 + Math.abs(heightAnimation), 1 + Math.abs(heightAnimation));
		
		Color coinColor;
		// Red at or above the purse capacity; below it, the text blends toward red in proportion
		// to a negative pulse.
		if (Save.GAME.coins >= ((TypePourer.Purse) Save.GAME.purse.type).coins)
			coinColor = Color.RED;
		else
			if (coinsAnimation < 0)
				coinColor = Color.WHITE.merge(Color.RED, Math.abs(coinsAnimation));
			else
				coinColor = Color.WHITE;
		
		Renderer.draw(Texture.FONT_STANDARD, " " + displayCoins + "/" + ((TypePourer.Purse) Save.GAME.purse.type).coins, new Position(this, Texture.COIN.width, Texture.LIST_VIEW.height + Texture.LIST_VIEW.height/2), 0, 1 + Math.abs(coinsAnimation), 1 + Math.abs(coinsAnimation), coinColor);
		
		for (ButtonGUI button : buttons) {
			button.drawBackground();
			button.draw();
		}
		
		// The 0.05 cutoff hides the bubble once it has almost faded out.
		if (errorAnimation > 0.05f && errorMessage.length() > 0)
			Renderer.drawBubble(new Position(this, Texture.COIN.width/2, Texture.LIST_VIEW.height + Texture.COIN.height/2), false, 2, errorMessage, errorAnimation, errorAnimation);
	}
	
	@Override
	public void update(int screenWidth, int screenHeight) {
		super.update(screenWidth, screenHeight);
		
		for (ButtonGUI button : buttons)
			button.update(screenWidth, screenHeight);
	}
	
	@Override
	public boolean handleDown(Position position) {
		boolean state = false;
		// The loop does not stop at the first hit, so every button sees the event; the result is
		// true if any of them handled it.
		for (ButtonGUI button : buttons)
			if (button.handleDown(position))
				state = true;
		return state;
	}
	
	@Override
	public boolean handleUp(Position position) {
		boolean state = false;
		for (ButtonGUI button : buttons)
			if (button.handleUp(position))
				state = true;
		return state;
	}
	
	@Override
	public boolean handleMove(Position position) {
		boolean state = false;
		for (ButtonGUI button : buttons)
			if (button.handleMove(position))
				state = true;
		return state;
	}
	
	@Override
	public void handleEnter(Layer layer) { }
	
	@Override
	public void handleLeave(Layer layer) { }
	
	@Override
	public Texture getIcon() {
		return null;
	}
}
