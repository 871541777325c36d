/*
 * A header row that shows a title and owns a vertical stack of ListItem rows, placed one row
 * height apart below the header. draw, tick and the touch handlers are passed on to every row
 * visible in the header's view. While the refreshing field is true, rows are neither ticked nor
 * repositioned. When refreshable, a refresh icon at the right edge calls the subclass's refresh(),
 * and the icon wobbles while refreshing stays true.
 */
package com.obdevia.myplant.misc;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public abstract class List extends Button {
    public ArrayList<ListItem> listItems;
    public String name;
    private Button refreshButton;
    public boolean refreshable;
    public boolean refreshing;
    public boolean refreshed;

    public List(String name, Position position, boolean refreshable) {
        super(position, 1f, 1f, false);

        this.name = name;
        this.position = position;

        listItems = new ArrayList<ListItem>();


        // Starts at a copy of the list position; update() later replaces it with a right-aligned
        // position.
        refreshButton = new Button(position.clone(), 1f, 1f, true) {
            private float refreshProgress = 0;

            @Override
            public void action() {
                refresh();
            }


            @Override
            public void draw() {
                // The angle is sin(progress × 360°) × 22.5, so the icon rocks between −22.5 and
                // +22.5 degrees once per progress cycle.
                Renderer.draw(getTexture(), this.position, (float) Math.sin(Math.toRadians(refreshProgress * 360)) * 22.5f, animation, animation, Color.WHITE);
            }

            @Override
            public void tick() {
                super.tick();

                if (refreshing) {

                    // At 0.02 per tick, one full wobble takes 50 ticks, and the value wraps back
                    // into [0, 1).
                    refreshProgress += 0.02f;

                    if (refreshProgress >= 1) {
                        refreshProgress -= 1;
                    }
                } else {

                    // Removes a tenth of the remaining progress each tick, so the icon settles
                    // back to upright once refreshing ends.
                    refreshProgress += (0 - refreshProgress) / 10f;
                }
            }

            @Override
            public Texture getTexture() {
                return Texture.REFRESH;
            }
        };


        this.refreshable = refreshable;
        this.refreshing = false;
        this.refreshed = false;
    }


    public abstract void refresh();


    @Override
    public void draw() {
        super.draw();
        Renderer.drawCentered(Texture.FONT_TITLE, name, position, 0, animation, animation, Color.WHITE);

        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.size() > i) {
                if (listItems.get(i).isVisible(position.view)) {
                    listItems.get(i).draw();
                }
            }
        }
        if (refreshable) {
            refreshButton.draw();
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Rows are frozen while refreshing, so a refresh that rebuilds listItems does not tick
        // rows halfway through.
        if (!refreshing) {
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.size() > i) {
                    if (listItems.get(i).isVisible(position.view)) {
                        listItems.get(i).tick();
                    }
                }
            }
        }
        if (refreshable) {
            refreshButton.tick();
        }
    }

    @Override
    public void update(int windowWidth, int windowHeight) {
        super.update(windowWidth, windowHeight);

        if (getTexture().loaded) {
            // Stretches the header to the full window width; a 540-wide texture in a 1080-wide
            // window gets xScale 2.
            xScale = (float) windowWidth / (float) getTexture().width;
        }

        if (!refreshing) {
            for (int i = 0; i < listItems.size(); i++) {
                // Row i sits (i + 1) of its own texture heights below the header; with height 100,
                // row 0 is at y + 100 and row 1 at y + 200.
                listItems.get(i).position = new Position(position.view, position.x, position.y + listItems.get(i).getTexture().height * ((float) i + 1));
                listItems.get(i).update(windowWidth, windowHeight);
            }
        }

        if (refreshable) {
            // Puts the icon's right edge on the header's scaled right edge by moving in half the
            // icon's width from the edge.
            refreshButton.position = new Position(position.view, position.x + getTexture().width * xScale / 2 - refreshButton.getTexture().width / 2, position.y);
            refreshButton.update(windowWidth, windowHeight);
        }
    }

    /**
     * The row goes into the list passed as the argument, and its slot comes from indexOf in that
     * list, so adding an object that is already there places it at its first index. The row is
     * sized to the header's view, not the window.
     */
    public void add(ListItem listItem, ArrayList<ListItem> listItems) {
        listItems.add(listItem);
        listItem.position = new Position(position.view, position.x, position.y + Texture.LIST_ITEM.height * ((float) listItems.indexOf(listItem) + 1));
        listItem.update(position.view.width, position.view.height);
    }

    /**
     * One LIST_ITEM height for the header plus each row's texture height; a header and three rows
     * of height 100 give 400.
     */
    public double getHeight() {
        double length = Texture.LIST_ITEM.height;
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.size() > i) {
                length += listItems.get(i).getTexture().height;
            }
        }
        return length;
    }

    @Override
    public boolean handleDown(Position p) {
        // A down taken by the refresh icon reaches neither the header nor any row.
        if (refreshable && refreshButton.handleDown(p)) {
            return true;
        } else {
            boolean value = super.handleDown(p);
            // Every visible row gets the down, not just the first that accepts it, and the result
            // is true if any of them did.
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.size() > i) {
                    if (listItems.get(i).isVisible(p.view)) {
                        if (listItems.get(i).handleDown(p)) {
                            value = true;
                        }
                    }
                }
            }
            return value;
        }
    }

    @Override
    public boolean handleUp(Position p) {
        // Each handler runs without short-circuiting, so every pressed flag is cleared on release.
        boolean value = super.handleUp(p);
        if (refreshable && refreshButton.handleUp(p)) {
            value = true;
        }
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.size() > i) {
                if (listItems.get(i).isVisible(p.view)) {
                    if (listItems.get(i).handleUp(p)) {
                        value = true;
                    }
                }
            }
        }
        return value;
    }

    @Override
    public boolean handleMove(Position p) {
        boolean value = super.handleMove(p);
        if (refreshable && refreshButton.handleMove(p)) {
            value = true;
        }
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.size() > i) {
                if (listItems.get(i).isVisible(p.view)) {
                    if (listItems.get(i).handleMove(p)) {
                        value = true;
                    }
                }
            }
        }
        return value;
    }


    @Override
    public boolean canAction() {
        // With refreshable set, a full tap on the header plays CLICK_UP but does nothing else,
        // because action() is empty.
        return refreshable;
    }


    @Override
    public void action() {
    }

    @Override
    public Texture getTexture() {
        return Texture.LIST_ITEM;
    }

}
