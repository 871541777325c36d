/*
 * Shows the story-guide character and a pointing hand that leads the player toward whatever the
 * current story goal asks for. load builds a George whose position eases toward an on-screen spot
 * while a message is showing and back to a hidden spot otherwise; update recomputes both spots
 * from the view and texture sizes. Each tick picks a target for the hand from GoalStory.current():
 * a point in the base view, the tool or menu button that must be chosen, or the closed selector
 * itself. The hand glides there and fades in only while george has no message. All touch input
 * goes to george.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.goal.GoalStory;
import com.obdevia.myplant.gui.ButtonMenu;
import com.obdevia.myplant.gui.ButtonTool;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.George;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

public class ViewDialogue extends View {
	/**
	 * Created in load; the touch handlers, tick, draw and update all dereference it, so load must
	 * run before any of them.
	 */
	public George george;
	
	/**
	 * When true the hand settles still on its target instead of bobbing back and forth.
	 */
	private boolean handHold = false;
	/**
	 * Stays null until the first tick, which snaps it straight to the first target, or leaves it
	 * null if there is none; after that it is only ever eased and never reset to null.
	 */
	private Position handPosition = null;
	/**
	 * handAnimation is a bob phase in [0, 1) advanced 1/20 per tick, so one bob lasts 20 ticks;
	 * handOffset (0 to 1) adds extra distance and tilt while the hand is not holding.
	 */
	private float handAlpha, handAnimation = 0.f, handOffset = 0.f;
	
	public ViewDialogue() {
		super(0.5f, 1);
	}
	
	@Override
	public void load(Context context) {
		// hidePosition and targetPosition stay null until update runs, and tick reads them, so
		// update must be called before the first tick.
		george = new George(new Position(this, 0, 0), 1, 1) {
			Position hidePosition, targetPosition;
			
			@Override
			public void tick() {
				super.tick();
				// Each tick covers a fifth of the remaining distance: a spot 100 units away is 80
				// away after one tick and about 33 away after five.
				if (currentMessage == null || messageTicks == 0) {
					position.x += (hidePosition.x - position.x)/5;
					position.y += (hidePosition.y - position.y)/5;
				}
				else {
					position.x += (targetPosition.x - position.x)/5;
					position.y += (targetPosition.y - position.y)/5;
				}
			}
			
			@Override
			public void update(int screenWidth, int screenHeight) {
				super.update(screenWidth, screenHeight);
				
				// Both spots are recomputed here because they depend on the view width and the
				// body texture size.
				hidePosition = new Position(position.view, -Texture.GEORGE_BODY.width/2, Texture.GEORGE_BODY.height*1.2f);
				targetPosition = new Position(position.view, -ViewDialogue.this.width/2 + Texture.GEORGE_BODY.width/2, 0);
				
				// Snaps instead of easing so a resize does not make george slide across the
				// screen; clone keeps the easing in tick from moving the stored spot.
				if (currentMessage != null)
					position = targetPosition.clone();
				else
					position = hidePosition.clone();
			}
		};
	}
	
	@Override
	public boolean handleDown(Position position) {
		return george.handleDown(position);
	}
	
	@Override
	public boolean handleUp(Position position) {
		return george.handleUp(position);
	}
	
	@Override
	public boolean handleMove(Position position) {
		return george.handleMove(position);
	}
	
	public void showMessage(George.Message message) {
		george.showMessage(message);
	}
	
	@Override
	public void tick(Context context) {
		super.tick(context);
		
		george.tick();
		
		Position newHandPosition = null;
		GoalStory story = GoalStory.current();
		
		if (story != null) {
			// The help belongs to the current base view, or names no view.
			if (story.getHelpView() == null || story.getHelpView() == Layer.BASE.view) {
				// No tool is required, or it is already held, so the hand points at the help
				// position itself.
				if (story.getHelpTool() == null || Save.GAME.currentTool == story.getHelpTool()) {
					if (story.getHelpPosition() != null) {
						handHold = story.getHelpHold();
						newHandPosition = story.getHelpPosition().toView(this);
					}
				}
				else {
					// The wrong tool is held: if the tool selector is open, point at the button
					// for the required tool; if it is closed, point at the selector so the player
					// opens it. If no button matches, the hand gets no target this tick.
					if (GUI.tool_selector.selecting) {
						for (int i = 0; i < GUI.tool_selector.button.length; i++) {
							if (GUI.tool_selector.button[i] != null) {
								if (GUI.tool_selector.button[i] instanceof ButtonTool) {
									ButtonTool buttonTool = (ButtonTool) GUI.tool_selector.button[i];
									if (buttonTool.tool == story.getHelpTool()) {
										handHold = false;
										newHandPosition = GUI.tool_selector.button[i].position.toView(this);
										break;
									}
								}
							}
						}
					}
					else {
						handHold = false;
						newHandPosition = GUI.tool_selector.position.toView(this);
					}
				}
			}
			else {
				// The help is in another view, so point at that view's menu button, or at the menu
				// selector while it is closed.
				if (GUI.menu_selector.selecting) {
					for (int i = 0; i < GUI.menu_selector.button.length; i++) {
						if (GUI.menu_selector.button[i] != null) {
							if (GUI.menu_selector.button[i] instanceof ButtonMenu) {
								ButtonMenu buttonMenu = (ButtonMenu) GUI.menu_selector.button[i];
								if (buttonMenu.view == story.getHelpView()) {
									handHold = false;
									newHandPosition = GUI.menu_selector.button[i].position.toView(this);
									break;
								}
							}
						}
					}
				}
				else {
					handHold = false;
					newHandPosition = GUI.menu_selector.position.toView(this);
				}
			}
		}
		
		if (handPosition == null) {
			handAlpha = 0;
			handPosition = newHandPosition;
		}
		else
			if (newHandPosition != null && george.currentMessage == null) {
				handPosition.x += (newHandPosition.x - handPosition.x)/5;
				handPosition.y += (newHandPosition.y - handPosition.y)/5;
			}
		
		// Holding eases both bob and offset to zero, resting the hand on its target; otherwise the
		// phase wraps and the offset eases toward 1.
		if (handHold) {
			handAnimation += (0 - handAnimation)/5;
			handOffset += (0 - handOffset)/5;
		}
		else {
			handAnimation += 1/20.f;
			if (handAnimation > 1)
				handAnimation -= 1;
			handOffset += (1 - handOffset)/5;
		}
		
		// With no target, or while a message shows, alpha halves toward zero by a fifth per tick
		// and the hand fades out in place.
		if (george.currentMessage == null && newHandPosition != null)
			handAlpha += (1 - handAlpha)/5;
		else
			handAlpha += (0 - handAlpha)/5;
	}
	
	@Override
	public void tickMillis(long milliseconds) { }
	
	@Override
	protected void drawBackground() { }
	
	@Override
	protected void drawForeground() { }
	
	@Override
	public void draw() {
		if (handPosition != null) {
			// The centre of the hand's view, in that view's own coordinates, derived from its
			// xCenter/yCenter anchor; the hand is aimed along the line from this centre.
			Position center = new Position(handPosition.view, handPosition.view.width*(0.5f - handPosition.view.xCenter), handPosition.view.height*(0.5f - handPosition.view.yCenter));
			// Subtracts up to 30 degrees of tilt, reaching the full 30 when handOffset is 0 and
			// none when it is 1.
			float angle = (float) -Math.toDegrees(Math.atan((handPosition.y - center.y)/(handPosition.x - center.x))) - (1 - handOffset)*30;
			// atan only covers -90 to 90 degrees, so a hand left of centre needs 180 added to face
			// the other way.
			if (handPosition.x < center.x)
				angle += 180;
			// Pulls the hand back along its angle by half the texture width times a factor; e.g.
			// phase 0.25 (sin 90 degrees = 1) with handOffset 1 gives factor 2, a full texture
			// width, while a settled hold gives factor 0.5.
			float xOffset = handPosition.x - (float) Math.cos(Math.toRadians(angle))*(Texture.HELPER_HAND.width/2)*(float)((Math.sin(Math.toRadians(handAnimation*360)) + 1)/2 + handOffset);
			float yOffset = handPosition.y + (float) Math.sin(Math.toRadians(angle))*(Texture.HELPER_HAND.width/2)*(float)((Math.sin(Math.toRadians(handAnimation*360)) + 1)/2 + handOffset);
			Position position = new Position(handPosition.view, xOffset, yOffset);
			Renderer.draw(Texture.HELPER_HAND, position, angle, 1, 1, Color.WHITE.alpha(handAlpha));
		}
		
		// george and his bubble are drawn after the hand, so they cover it.
		george.draw();
		george.drawBubble();
	}
	
	@Override
	public void update(int screenWidth, int screenHeight) {
		super.update(screenWidth, screenHeight);
		george.update(screenWidth, screenHeight);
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
