/*
 * Base class for indoor views: fills the background with the wall texture stretched across the
 * whole view and tinted beige, and draws no foreground.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

public abstract class ViewIndoor extends View {
    public ViewIndoor(float xCenter, float yCenter) {
        super(xCenter, yCenter);
    }

    @Override
    public void tick(Context context) {
        super.tick(context);
    }

    @Override
    public void drawBackground() {
        // Subtracting position cancels scrolling so the wall stays fixed on screen; the scale
        // factors stretch the texture to exactly width by height.
        Renderer.draw(Texture.WALL,
                new Position(this,
                        width * (0.5F - xCenter) - position.x,
                        height * (1 - yCenter) - position.y),
                0,
                (float) width / Texture.WALL.width,
                (float) height / Texture.WALL.height,
                Color.BEIGE);
    }

    @Override
    public void drawForeground() {

    }
}
