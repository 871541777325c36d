/*
 * A button that draws its text centered on the TEXTBUTTON texture, as wide as length times the
 * texture width and shrunk to fit narrower windows.
 */
package com.obdevia.myplant.misc;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

public abstract class TextButton extends Button {
    private String text;
    private float length;

    public TextButton(Position position, String text, float length) {
        super(position, 1, 1, true);
        this.text = text;
        this.length = length;
    }

    @Override
    public void draw() {
        super.draw();
        Renderer.drawCentered(Texture.FONT_STANDARD, text, position, 0, animation, animation, Color.WHITE);
    }

    @Override
    public void update(int windowWidth, int windowHeight) {
        // For texture 800, window 600 and length 1.5, xScale is 0.75 × 1.5 = 1.125; if the window
        // is wider than the texture, xScale is just length.
        if(getTexture().width > windowWidth) {
            xScale = ((float)windowWidth / getTexture().width) * length;
        } else {
            xScale = length;
        }
    }

    @Override
    public Texture getTexture() {
        return Texture.TEXTBUTTON;
    }
}
