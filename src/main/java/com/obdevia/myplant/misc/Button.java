/*
 * Base class for touch controls: a subclass supplies a texture and an action, and this class
 * handles hit testing, press animation and click sounds. A touch-down inside the hit box sets
 * pressed and plays a click. A touch-up inside while still pressed runs action() if canAction()
 * allows it. Every release clears pressed. tick() is meant to run each frame and eases the shared
 * animation factor, which draw() multiplies into the drawn scale so a held button grows.
 */
package com.obdevia.myplant.misc;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.View;

public abstract class Button {
    public Position position;

    protected boolean enabled;
    public float direction;
    /**
     * scale multiplies both xScale and yScale in drawing, visibility and hit testing.
     */
    public float xScale, yScale, scale;
    /**
     * Set by handleDown and cleared by handleUp; action() only runs when the matching down landed
     * on this button.
     */
    public boolean pressed = false;
    public float animation = 1;
    /**
     * Picks the click sound on press: CLICK_HARD when true, CLICK_SOFT otherwise.
     */
    public boolean hard;


    public Button(Position position, float xScale, float yScale, boolean hard) {
        this.position = position;
        this.enabled = true;
        this.direction = 0;
        this.xScale = xScale;
        this.yScale = yScale;
        scale = 1;
        this.hard = hard;
    }

    public abstract Texture getTexture();

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Multiplies the half-width and half-height of the hit box in isInside(); a subclass returning
     * 1.5 would accept touches 50% beyond the texture edges.
     */
    public float getTouchRadius() {
        return 1;
    }

    public void tick() {
        if (pressed) {
            // Moves half the remaining distance each tick, so from 1 the factor goes 1.1, 1.15,
            // 1.175 and approaches 1.2 without reaching it.
            animation += (1.2f - animation) / 2f;
        } else {
            animation += (1 - animation) / 2f;
        }
    }



    /**
     * Shifts position by how far the texture's center point lies from its middle, scaled to the
     * drawn size; with xCenter 0.5 the x offset is zero, with xCenter 0.75, width 100 and total x
     * scale 2 it is +50.
     */
    public Position getCenterPosition() {
        return new Position(
                position.view,
                position.x + (getTexture().xCenter - 0.5f) * getTexture().width * xScale * scale,
                position.y + (getTexture().yCenter - 0.5f) * getTexture().height * yScale * scale
        );
    }

    public abstract void action();

    public void drawBackground() {

    }

    public void draw() {
        if (getTexture() != null) {
            Position cPosition = getCenterPosition();

            Color color = Color.WHITE;


            if (!isEnabled()) {
                color = Color.UNAVAILABLE;
            }

            // Animation is applied only to the scale here, so a pressed button grows around the
            // same point.
            Renderer.draw(getTexture(), cPosition, 0, xScale * scale * animation, yScale * scale * animation, color);
        }
    }

    /**
     * Tests whether the half-extents box around position overlaps the view's bounds, which are
     * found from the view's size, its center fractions and its position offset; a zero xScale or
     * yScale always counts as invisible.
     */
    public boolean isVisible(View view) {
        return position.view == view && xScale != 0 && yScale != 0 && (position.x + getTexture().width * xScale * scale * 0.5f > -view.width * view.xCenter - view.position.x && position.x - getTexture().width * xScale * scale * 0.5f < view.width * (1 - view.xCenter) - view.position.x
                && (position.y + getTexture().height * yScale * scale * 0.5f > -view.height * view.yCenter - view.position.y && position.y - getTexture().height * yScale * scale * 0.5f < view.height * (1 - view.yCenter) - view.position.y));
    }


    /**
     * The hit box is centered on position, with strict bounds, so a touch exactly on the edge
     * misses. Math.abs keeps mirrored (negative) scales working. For width 100 and total x scale
     * 1, x must lie strictly between position.x - 50 and position.x + 50.
     */
    public boolean isInside(Position p) {
        return isEnabled() && position.view == p.view && (p.getX() > position.getX() - getTexture().width * 0.5f * Math.abs(xScale * scale) * getTouchRadius() && p.getX() < position.getX() + getTexture().width * 0.5f * Math.abs(xScale * scale) * getTouchRadius() &&
                p.getY() > position.getY() - getTexture().height * 0.5f * Math.abs(yScale * scale) * getTouchRadius() && p.getY() < position.getY() + getTexture().height * 0.5f * Math.abs(yScale * scale) * getTouchRadius());
    }

    public boolean canAction() {
        return true;
    }

    /**
     * Returning true tells the caller the touch was consumed.
     */
    public boolean handleDown(Position position) {
        if (isEnabled() && isInside(position)) {
            pressed = true;
            if (hard) {
                Sound.CLICK_HARD.play();
            } else {
                Sound.CLICK_SOFT.play();
            }
            return true;
        }
        return false;
    }

    /**
     * pressed is cleared on both paths, so releasing outside the box cancels the press without
     * running action().
     */
    public boolean handleUp(Position position) {
        if (isEnabled() && pressed && isInside(position) && canAction()) {
            action();
            Sound.CLICK_UP.play();
            pressed = false;
            return true;
        }
        pressed = false;
        return false;
    }

    /**
     * Only reports whether this button holds a press; moving does no hit test and never cancels
     * the press.
     */
    public boolean handleMove(Position position) {
        return pressed;
    }

    public void update(int windowWidth, int windowHeight) {

    }
}
