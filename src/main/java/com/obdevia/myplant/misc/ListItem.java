/*
 * A full-width list row that draws an icon, a main text line and a second line of sub-texts in
 * columns, each sub-text with an optional icon before it. An inspectable row also shows a
 * magnifying-glass button at its right edge. That button's action calls the row's own action(), so
 * tapping it has the same effect as tapping the row. Touches go to the glass first, and tick and
 * the other handlers are passed on to it only while inspectable is true.
 */
package com.obdevia.myplant.misc;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

public abstract class ListItem extends Button {

    public String text;
    protected Texture icon;
    /**
     * Read in parallel with subIcon by column index, so subIcon needs at least as many entries as
     * subText.
     */
    protected String[] subText;
    protected Texture[] subIcon;
    protected boolean inspectable;


    private Button inspectButton;


    public ListItem(Position position, String text, Texture icon, boolean inspectable) {
        this(position,
                text,
                icon,
                new String[]{},
                new Texture[]{},
                inspectable
        );
    }

    public Texture getTexture() {
        return Texture.LIST_ITEM;
    }

    public ListItem(Position position, String text, Texture icon, String[] subText, Texture[] subIcon, boolean inspectable) {
        super(position, 1f, 1f, false);


        this.text = text;
        this.icon = icon;
        this.subText = subText;
        this.subIcon = subIcon;

        this.inspectable = inspectable;

        final ListItem item = this;


        // Shares the row's Position object until update() gives it a right-aligned one.
        inspectButton = new Button(position, 1f, 1f, true) {
            @Override
            public void action() {
                item.action();
            }

            @Override
            public Texture getTexture() {
                return Texture.MAGNIFYING_GLASS;
            }
        };

    }


    public void draw() {
        super.draw();

        Color color = Color.WHITE;

        if(isEnabled()) {
            color = Color.WHITE;
        } else {
            color = Color.UNAVAILABLE;
        }


        // The icon's left edge sits on the row's scaled left edge, and the main text starts just
        // past the icon, a quarter of the row height above center.
        Renderer.draw(icon, new Position(position.view, position.x - getTexture().width * xScale / 2 + icon.width / 2, position.y), 0, animation, animation, color);
        Renderer.draw(Texture.FONT_STANDARD, text, new Position(position.view, position.x - getTexture().width * xScale / 2 + (icon.width), position.y - getTexture().height / 4), 0, animation, animation, color);


        // Column i begins at one third of the unscaled row width times i. When a sub-icon is
        // present, the text moves right by that icon's width so the icon can sit in front of it.
        for (int i = 0; i < subText.length; i++) {
            if (subText[i] != null) {
                if (subIcon[i] == null) {
                    Renderer.draw(Texture.FONT_STANDARD, subText[i], new Position(position.view, position.x - getTexture().width * xScale / 2 + (icon.width) + (getTexture().width / 3 * i), position.y + getTexture().height / 4), 0, animation, animation, color);
                } else {
                    Renderer.draw(Texture.FONT_STANDARD, subText[i], new Position(position.view, position.x - getTexture().width * xScale / 2 + (icon.width) + subIcon[i].width + (getTexture().width / 3 * i), position.y + getTexture().height / 4), 0, animation, animation, color);
                }
            }
        }

        for (int i = 0; i < subIcon.length; i++) {
            if (subIcon[i] != null) {
                // Each sub-icon is centered in the space that the text above left free, a quarter
                // height below the row center.
                Renderer.draw(subIcon[i], new Position(position.view, position.x - getTexture().width * xScale / 2 + (icon.width) + subIcon[i].width / 2 + (getTexture().width / 3 * i), position.y + getTexture().height / 4), 0, animation, animation, color);
            }
        }

        if (inspectable) {
            inspectButton.draw();
        }

    }

    public void tick() {
        super.tick();
        if (inspectable) {
            inspectButton.tick();
        }
    }

    @Override
    public void update(int windowWidth, int windowHeight) {
        super.update(windowWidth, windowHeight);

        if (getTexture().loaded) {
            // Same full-width stretch as the list header, so rows and header line up.
            xScale = (float) windowWidth / (float) getTexture().width;
        }

        // Keeps the glass button's right edge on the row's scaled right edge.
        inspectButton.position = new Position(position.view, position.x + getTexture().width * xScale / 2 - inspectButton.getTexture().width / 2, position.y);
        inspectButton.update(windowWidth, windowHeight);
    }

    @Override
    public boolean handleDown(Position p) {
        // A down taken by the glass button does not also press the row.
        if (inspectable && inspectButton.handleDown(p)) {
            return true;
        } else {
            return super.handleDown(p);
        }
    }

    @Override
    public boolean handleUp(Position p) {
        // The row is released first so its pressed flag always clears; the glass only receives ups
        // while inspectable, which is the only case it can have been pressed.
        boolean value = super.handleUp(p);
        if (inspectable && inspectButton.handleUp(p))
            value = true;
        return value;
    }

    @Override
    public boolean handleMove(Position p) {
        boolean value = super.handleMove(p);
        if (inspectable && inspectButton.handleMove(p)) {
            value = true;
        }
        return value;
    }
}
