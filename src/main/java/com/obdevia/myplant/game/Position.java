/*
 * Represents a point relative to a View, whose position offset and center fractions (xCenter,
 * yCenter) define its origin; a null view means raw screen coordinates. fromScreen and toView
 * convert between these frames, toView adding back the source view's offset and subtracting the
 * target's.
 */
package com.obdevia.myplant.game;

import com.obdevia.myplant.views.View;

public class Position {
    /**
     * E.g. a view at x 10 with width 200 and xCenter 0.5 turns screen x 150 into 150 - 10 - 100 =
     * 40.
     */
    public static Position fromScreen(View view, float x, float y) {
        if(view != null) return new Position(view, x - view.position.x - view.width * view.xCenter, y - view.position.y - view.height * view.yCenter);
        else return new Position(null, x, y);
    }

    public View view = null;

    public float x;
    public float y;

    public Position(View view, float x, float y) {
        this.view = view;

        this.x = x;
        this.y = y;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * The copy shares the same View instance.
     */
    public Position clone() {
        return new Position(this.view, this.x, this.y);
    }

    public double distanceTo(Position position) {
        return Math.sqrt(Math.pow(position.x - this.x, 2) + Math.pow(position.y - this.y, 2));
    }

    public Position toView(View view) {
        Position retPosition = this.clone();

        if(view != null) {
            retPosition.view = view;
            retPosition.x += -view.position.x - view.width * view.xCenter;
            retPosition.y += -view.position.y - view.height * view.yCenter;
        }

        if(this.view != null) {
            retPosition.x += this.view.position.x + this.view.width * this.view.xCenter;
            retPosition.y += this.view.position.y + this.view.height * this.view.yCenter;
        }

        return retPosition;
    }

    /**
     * Overloads rather than overrides equals(Object), so collections still compare positions by
     * identity; the views must be the same instance.
     */
    public boolean equals(Position position) {
        return this.view == position.view && this.x == position.x && this.y == position.y;
    }
}
