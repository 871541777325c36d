package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Plant;
import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.ColorGradient;
import com.obdevia.myplant.texture.Texture;

public abstract class ViewWindow extends View
/*
Because it is necessary to show window frames in the backgound, the window view pretty much looks like two views: a foreground and a background.
*/
{
    private float wallAlpha = 1; //used to fade the walls around the window in and out, depending on the plant size and the horizontal scroll position

    public ViewWindow()
    {
        super(0.5f, 1);
    }

    @Override
    public void tick(Context context)
    {
        super.tick(context);

        float canvasDeltaX = position.x;

        // Walls fade only when the plant plus pot is taller than the window texture and the view
        // reaches below the window; otherwise alpha eases back to 1.
        if (getPlant().height + getPot().getHeight() > Texture.WINDOW.height && height + position.y > Texture.WINDOW.height)
        {
            if (position.x == 0)
                wallAlpha += (0 - wallAlpha) / 5;
            else
            {
                // Alpha follows horizontal scroll directly: scrolling half the view width gives
                // 0.5, and a full width or more is clamped to 1.
                wallAlpha = Math.abs(position.x) / width;
                if (wallAlpha > 1)
                    wallAlpha = 1;
            }
        }
        else
            wallAlpha += (1 - wallAlpha) / 5;
    }

    @Override
    public void drawBackground() //draws the parallax background layers and the window frame
    {
        // Higher-indexed layers are drawn first, so layer 0, which has the smallest divisor and
        // the strongest shift, ends up on top.
        for (int j = Texture.BACKGROUND.length - 1; j >= 0; j--)
        {
            if (Texture.BACKGROUND[j].loaded)
            {
                Position parallaxPosition;
                float parallaxIntensity = 0.15f; //acts as "depth multiplier" for the parallax effect

                if (j == 4)
                    parallaxPosition = new Position(this, 0, -position.y + ((position.y + Texture.BACKGROUND[j].height / 2) / 11 * parallaxIntensity)); //layer 4 uses a fixed depth divisor
                else
                    parallaxPosition = new Position(this, 0, -position.y + ((position.y + Texture.BACKGROUND[j].height / 2) / (j + 1) * parallaxIntensity)); //parallax effect only works in vertical direction

                // With a view 1000 wide and a layer 400 wide, ceil(2.5) + 1 = 4 frames.
                int frames = 1 + (int) (Math.ceil((float) width / Texture.BACKGROUND[j].width)); //minimum amount of frames to cover entire screen

                int startFrame = (int) Math.floor((parallaxPosition.x - (width - Texture.BACKGROUND[j].width) / 2) / Texture.BACKGROUND[j].width); //minimum frame number that is within the visible screen range
                if (j == 4) //layer 4 is drawn only once, without horizontal repetition
                {
                    startFrame = 0;
                    frames = 0;
                }

                // For layer 4 this runs with i = 0 only, giving a single draw.
                for (int i = -frames + startFrame; i < frames + 1; i++) //horizontally repeating background layers (frame looping is enabled)
                {
                    Renderer.draw(Texture.BACKGROUND[j], new Position(parallaxPosition.view, parallaxPosition.x + Texture.BACKGROUND[j].width * i, parallaxPosition.y));
                }
            }
        }

        float windowFrameScale = (float) width / (float) Texture.WINDOW_FRAME.width;

        if (windowFrameScale > 1)
            windowFrameScale = 1;

        Renderer.draw(Texture.WINDOW_FRAME, new Position(this, 0, 0), 0, windowFrameScale, 1);
    }

    @Override
    public void drawForeground()
    {
        Color foregroundColor = Color.BEIGE;

        float windowScale = (float) width / (float) Texture.WINDOW.width;

        if (windowScale > 1)
            windowScale = 1;

        Renderer.draw(Texture.WINDOW, new Position(this, 0, 0), 0, windowScale, 1, new ColorGradient(Color.WHITE, Color.WHITE.alpha(wallAlpha), Color.WHITE.alpha(wallAlpha), Color.WHITE));

        Renderer.draw(Texture.WALL, new Position(this, 0, 0), 180, (float) width / Texture.WALL.width, (0 - position.y) / Texture.WALL.height, foregroundColor); //wall above the window
        Renderer.draw(Texture.WALL, new Position(this, 0, -Texture.WINDOW.height), 0, (float) width / Texture.WALL.width, (height - Texture.WINDOW.height + position.y) / Texture.WALL.height, foregroundColor.alpha(wallAlpha)); //wall below the window

        if (width > Texture.WINDOW.width) //if the view is wider than the window, draw walls beside it
        {
            // Centred halfway between the window edge and the view edge: with a window 400 wide
            // and a view 800 wide, x = (200 + 400) / 2 = 300 and the wall is 200 wide.
            Renderer.draw(Texture.WALL, new Position(this, -((Texture.WINDOW.width / 2) + (width / 2)) / 2, 0), 0, (width - Texture.WINDOW.width) / 2f / Texture.WALL.width, 1, new ColorGradient(foregroundColor.alpha(wallAlpha), foregroundColor.alpha(wallAlpha), foregroundColor.alpha(wallAlpha), foregroundColor));
            Renderer.draw(Texture.WALL, new Position(this, ((Texture.WINDOW.width / 2) + (width / 2)) / 2, 0), 0, (width - Texture.WINDOW.width) / 2f / Texture.WALL.width, 1, new ColorGradient(foregroundColor, foregroundColor.alpha(wallAlpha), foregroundColor.alpha(wallAlpha), foregroundColor.alpha(wallAlpha)));
        }

        // The side wall's thickness equals the scroll offset, so it covers exactly the exposed
        // strip.
        if (position.x > 0)
            Renderer.draw(Texture.WALL, new Position(this, -width / 2, -height / 2 - position.y), 90, (float) height / Texture.WALL.height, position.x / Texture.WALL.width, new ColorGradient(foregroundColor.alpha(wallAlpha), foregroundColor, foregroundColor, foregroundColor.alpha(wallAlpha))); //left side fade

        if (position.x < 0)
            Renderer.draw(Texture.WALL, new Position(this, width / 2, -height / 2 - position.y), -90, (float) height / Texture.WALL.height, -position.x / Texture.WALL.width, new ColorGradient(foregroundColor.alpha(wallAlpha), foregroundColor, foregroundColor, foregroundColor.alpha(wallAlpha))); //right side fade
    }

    @Override
    public void handleEnter(Layer lastLayer)
    {
        // Entering the view restarts with opaque walls, and tick fades them from there.
        wallAlpha = 1;
    }

    public abstract Plant getPlant();

    public abstract Pot getPot();
}
