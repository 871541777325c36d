/*
 * Shows one shop shelf as a tappable button that holds at most one item, and runs the two-tap
 * purchase. draw paints the shelf, an optional beam, the item with its sold, locked or price tag,
 * and a prompt while the shop marks this shelf as selected. action reads the item's ownership and
 * lock state, uses View.SHOP.selectedShelf as the shared selection, and calls Item.buy on the
 * second tap.
 */
package com.obdevia.myplant.shop;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.View;

public class Shelf extends Button {

    /**
     * When true, draw adds the SHELF_BEAM texture above the shelf.
     */
    public boolean beam;
    /**
     * Null means an empty shelf: no item is drawn on it and taps do nothing.
     */
    public Item item;

    public Shelf() {

        super(new Position(View.SHOP, 0, 0), 1, 1, false);
        beam = false;
        item = null;

    }

    @Override
    public Texture getTexture() {

        return Texture.SHELF;

    }

    @Override
    public void draw() {

        // The shelf is raised by half its texture width; the beam sits a further shelf height
        // above that.
        Renderer.draw(getTexture(), new Position(position.view,  position.x, position.y + Texture.SHELF.width / 2));

        if(beam) {

            Renderer.draw(Texture.SHELF_BEAM,
                    new Position(position.view,  position.x, position.y + Texture.SHELF.width / 2 + Texture.SHELF.height));

        }

        if(item != null) {

            drawItem(position);

        }

        // The prompt only shows while this shelf is the shop's selection, and it is scaled by the
        // inherited animation value.
        if(View.SHOP.selectedShelf == this) {

            Renderer.drawBreak(Texture.FONT_STANDARD, "Tap to buy",
                    position, getTexture().width, 0, animation, animation);

        }

    }



    /**
     * Sold takes priority over locked, and locked over price; the icon is drawn as a square of
     * shelf width times animation, truncated to int.
     */
    public void drawItem(Position position) {

        Position newPosition = new Position(position.view,  position.x, position.y + getTexture().width / 2);

        // item

        item.drawIcon(position, (int)(getTexture().width * animation), (int)(getTexture().width * animation));

        if(!item.canBuy()) { // sold

            Renderer.draw(Texture.TAG_SOLD, newPosition);
            Renderer.drawCentered(Texture.FONT_STANDARD, "SOLD!",
                    new Position(position.view,  position.x,
                            position.y + getTexture().width / 2 - getTexture().height / 2));

        } else if(!item.isUnlocked()) { // locked

            Renderer.draw(Texture.TAG_LOCKED, position);

        } else { // price

            Renderer.draw(Texture.TAG_PRICE, newPosition);

            Color color = Color.WHITE;

            // Red text marks an item the player cannot afford yet; the tag still shows, and buy()
            // will refuse the purchase.
            if(!item.canAfford()) {

                color = Color.RED;

            }

            // The coin goes a third of the tag width left of centre and the number an eighth
            // right, e.g. a 48-wide tag puts them at -16 and +6.
            if(item.price > 0) {

                Renderer.draw(Texture.COIN,
                        new Position(newPosition.view, newPosition.x - Texture.TAG_PRICE.width / 3,
                                newPosition.y + Texture.TAG_PRICE.height / 8));
                Renderer.drawCentered(Texture.FONT_STANDARD, String.valueOf(item.price),
                        new Position(newPosition.view, newPosition.x + Texture.TAG_PRICE.width / 8,
                                newPosition.y + Texture.TAG_PRICE.height / 8),
                        0, 1, 1,
                        color);

            } else {

                Renderer.drawCentered(Texture.FONT_STANDARD, "FREE!",
                        new Position(newPosition.view, newPosition.x,
                                newPosition.y + Texture.TAG_PRICE.height / 8));

            }

        }

    }

    @Override
    public boolean isInside(Position position) {

        // The hit box is a square whose side equals the shelf width, centred on position, with its
        // edges excluded, and a position in another view never matches; e.g. width 40 accepts taps
        // less than 20 away on both axes.
        return this.position.view == position.view &&
                this.position.x > position.x - getTexture().width / 2 &&
                this.position.x < position.x + getTexture().width / 2 &&
                this.position.y > position.y - getTexture().width / 2 &&
                this.position.y < position.y + getTexture().width / 2;

    }

    @Override
    public void action() {

        // Taps on sold or locked items only show a message and leave the selection as it is.
        if(item != null) {

            if (!item.canBuy()) { // SOLD

                View.SHOP.george.showMessage(new George.Message("It's sold, don't you see?", 2, false, false));

            } else if (!item.isUnlocked()) { // locked by tier

                View.SHOP.george.showMessage(
                        new George.Message("I am sorry, that item is currently locked." +
                                " Of course, some donations might change that, hehe.", 1, false, false));

            } else {

                // A second tap on the selected shelf buys; the selection is cleared first, so both
                // success and failure end with no shelf selected.
                if (View.SHOP.selectedShelf == this) {

                    View.SHOP.selectedShelf = null;

                    if (item.buy()) {

                        Sound.PURCHASE.play();
                        View.SHOP.george.showMessage(George.Message.random_pleased());

                    } else {

                        Sound.BAD.play();
                        View.SHOP.george.showMessage(George.Message.random_unfriendly());

                    }

                } else {

                    // A first tap selects this shelf, replacing any other selection, and shows the
                    // item's name and description.
                    View.SHOP.selectedShelf = this;
                    View.SHOP.george.showMessage(new George.Message(item.name + ". " + item.description,
                            2, false, false));

                }

            }

        }

    }

}
