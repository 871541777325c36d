/*
 * Defines the goods the shop sells and the fixed catalogue of them: every Item built adds itself
 * to the shared byId list, and the static constants create fertilizer, pot measurers, soils,
 * gloves, watercans, shovels and purses in declaration order. A purchase goes through buy(), which
 * checks coins and ownership against the saved game in Save.GAME, takes the price and then calls
 * action(), which by default puts the item in the inventory. Whether the item is in the inventory,
 * and whether the current tier's item list holds it, decide how a shelf shows and sells it.
 * Drawing scales the item's texture to a requested size around the texture's centre point.
 */
package com.obdevia.myplant.shop;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.game.PotMeasurer;
import com.obdevia.myplant.game.PotSoil;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.tool.TypePourer;
import com.obdevia.myplant.tool.TypeTool;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Item {

    /**
     * Filled only by the constructor, so it holds every Item and subclass instance in creation
     * order, including the blank EMPTY tool; nothing here removes entries.
     */
    public static ArrayList<Item> byId = new ArrayList<>();

    /**
     * Built directly as a plain Item, so buying it uses the base action() and just adds it to the
     * inventory.
     */
    public static final Item FERTILIZER = new Item("I_FERTILIZER", Texture.TOOL_FERTILIZER_FRONT,
            "Fertilizer",
            "My special mixture increases growing speed for a given time.",
            new String[]{"x2 growing speed"},
            5
    );

    /**
     * Each measurer is an anonymous subclass overriding the two-argument draw, which renders a
     * reading taken from the given pot instead of a fixed icon.
     */
    public static final PotMeasurer[] POT_MEASURERS = new PotMeasurer[]{
            new PotMeasurer("PM_1", Texture.POT_MEASURER[0],
                    "Led Measurer",
                    "My recommendation of the week! This device shows the pot's water level." +
                    " Green light indicates full pot, and red light indicates empty pot.",
                    new String[]{""},
                    40){

                @Override
                public void draw(Position position, Pot pot) {

                    // The tint is red merged toward lime with the pot's energy condition as the
                    // blend factor, so the light's colour changes with that condition.
                    Renderer.draw(texture, position, 0, 1, 1,
                            Color.RED.merge(Color.LIME, pot.getEnergyCondition()));

                }

            },
            new PotMeasurer("PM_2", Texture.POT_MEASURER[1],
                    "Humidity meter",
                    "Doesn't only show if your plant needs more love or not. Shows the pot's" +
                    " water level in a scale from empty to full!",
                    new String[]{""},
                    80){

                @Override
                public void draw(Position position, Pot pot) {

                    // The back bar's vertical scale is set to the energy condition, so it
                    // stretches or shrinks with the pot's state; draw(position) then paints the
                    // icon after it, which keeps the bar behind.
                    Renderer.draw(Texture.POT_MEASURER2_BACK, position, 0, 1, pot.getEnergyCondition());
                    draw(position);

                }

            }
    };

    public static final PotSoil[] POT_SOILS = new PotSoil[]{
            new PotSoil("PS_1", Texture.POT_SOIL[0],
                    "Plain soil",
                    "Just taken from my backyard, nothing special about it.",
                    0, 0.000005f),
            new PotSoil("PS_2", Texture.POT_SOIL[1],
                    "Muddy soil",
                    "Something taken from a swamp somewhere close." +
                            " Full of nutrition!",
                    120, 0.00000525f)
    };

    /**
     * Blank placeholder tool with an empty id, texture and sound; like every item it is still
     * added to byId when created.
     */
    public static final TypeTool EMPTY = new TypeTool("", Texture.EMPTY,
            "",
            "",
            new String[]{""},
            0,
            Sound.EMPTY);


    public static final  TypeTool GLOVES = new TypeTool("T_GLOVES", Texture.TOOL_EMPTY,
            "Gloves",
            "Basic equipment for any gardening.",
                new String[]{""},
                0,
            Sound.EMPTY);

    /**
     * Array index matches the TOOL_WATERCAN texture index, and TierType refers to these entries by
     * index when placing them in tiers.
     */
    public static final  TypePourer.Watercan[] WATERCANS = new TypePourer.Watercan[]{
        new TypePourer.Watercan("T_WATERCAN", Texture.TOOL_WATERCAN[0],
            "Rusty Watercan",
            "My grandma used to love 'rusty'. But since I can't stand it's condition," +
                    " you can take it all for free! Please take good care of her!",
            0,
            0.5f,
            0.02f),
        new TypePourer.Watercan("T_WATERCAN2", Texture.TOOL_WATERCAN[1],
                "Green Watercan",
                "Quality, green plastic makes this watercan one of a kind! Light and practical!",
                70,
                0.75f,
                0.1f),
        new TypePourer.Watercan("T_WATERCAN3", Texture.TOOL_WATERCAN[2],
                "Red Watercan",
                "One of my better watercans. It' efficient and beautiful!",
                200,
                1f,
                0.1f),
        new TypePourer.Watercan("T_WATERCAN4", Texture.TOOL_WATERCAN[3],
                "Yellow Watercan",
                "My most exclusive watercan, gold-plated and with extra flowers!",
                1000,
                1.25f,
                0.1f)
    };

    public static final  TypePourer.Shovel[] SHOVELS = new TypePourer.Shovel[]{
            new TypePourer.Shovel("T_SHOVEL", Texture.TOOL_SHOVEL[0],
                    "Cheap Shovel",
                    "It's not one of my best types, but it does it's job well!",
                    20,
                    0.5f,
                    15f,
                    0.1f),
            new TypePourer.Shovel("T_SHOVEL2", Texture.TOOL_SHOVEL[1],
                    "Steel Shovel",
                    "The strong material makes this shovel's condition excellent!",
                    50,
                    0.75f,
                    20f,
                    0.1f),
            new TypePourer.Shovel("T_SHOVEL3", Texture.TOOL_SHOVEL[2],
                    "Garden Shovel",
                    "Exclusively made for garden shoveling. What better option do you have?",
                    150,
                    1f,
                    30f,
                    0.1f),
            new TypePourer.Shovel("T_SHOVEL4", Texture.TOOL_SHOVEL[3],
                    "Big Shovel",
                    "This is not a toy, it's pure efficiency! This monster bites through dirt like a machine!",
                    500,
                    1.25f,
                    50f,
                    0.1f)
    };

    /**
     * As with watercans and shovels, the index lines up with TOOL_PURSE and with the indexes
     * TierType uses.
     */
    public static final  TypePourer.Purse[] PURSES = new TypePourer.Purse[]{
            new TypePourer.Purse("T_PURSE", Texture.TOOL_PURSE[0],
                    "Tiny purse",
                    "Coin purse for donations and storage!",
                    0,
                    0.25f,
                    0.2f,
                    200
            ),
            new TypePourer.Purse("T_PURSE2", Texture.TOOL_PURSE[1],
                    "Small purse",
                    "Coin purse for donations and storage!",
                    170,
                    0.35f,
                    0.2f,
                    400
            ),
            new TypePourer.Purse("T_PURSE3", Texture.TOOL_PURSE[2],
                    "Black leather purse",
                    "A neat purse! Looks expensive, despite the fact it only cost me like 5 coins to make",
                    300,
                    0.5f,
                    0.2f,
                    1000
            )
    };

    public String id;
    public Texture texture;
    public String name, description;
    public String[] abilities;
    /**
     * Read by canAfford() and deducted by buy(); a price of zero makes a shelf show FREE! instead
     * of a coin amount.
     */
    public int price;

    /**
     * Adds itself to byId before setting any field, with no duplicate check, so two items built
     * with the same id give two entries.
     */
    public Item(String id, Texture texture, String name, String description, String[] abilities, int price) {

        byId.add(this);

        this.id = id;
        this.texture = texture;
        this.name = name;
        this.description = description;
        this.abilities = abilities;
        this.price = price;

    }

    /**
     * Base effect of a purchase: the item joins the inventory, which is what later makes canBuy()
     * false.
     */
    public void action() {

        Save.GAME.inventory.add(this);

    }

    /**
     * True when the saved coin count is at least the price, e.g. 70 coins affords an item priced
     * 70 but not one priced 71.
     */
    public boolean canAfford() {

        return Save.GAME.coins >= price;

    }

    /**
     * Unlocked means the current tier's accumulated items list holds this object; Item itself does
     * not override equals, so for plain items contains compares identity.
     */
    public boolean isUnlocked() {

        return Save.GAME.tier.items.contains(this);

    }

    /**
     * Only checks ownership: it is false once the item is in the inventory, and it ignores price
     * and lock state.
     */
    public boolean canBuy() {

        return !Save.GAME.inventory.contains(this);

    }

    /**
     * Both checks run before any coins move, and coins come off before action(), so a failed check
     * leaves the save unchanged; lock state is not checked here, Shelf.action does that before
     * calling buy.
     */
    public boolean buy() {

        if(canAfford() && canBuy()) {

            Save.GAME.removeCoins(price);
            action();
            return true;

        } else {

            return false;

        }

    }

    /**
     * Base items have no state to save, so this returns an empty object and setJSONObject below
     * reads nothing.
     */
    public JSONObject getJSONObject() throws JSONException {

        return new JSONObject();

    }

    public void setJSONObject(JSONObject jsonObject) throws JSONException {

    }

    /**
     * Passing 1f selects the scale-based drawIcon, not the pixel-size one, so the texture is drawn
     * at its natural size.
     */
    public void draw(Position position) {

        drawIcon(position, 1f, 1f);

    }

    /**
     * Fits the texture into width by height units and shifts it by the texture's centre offset so
     * the image lands centred on position; e.g. a texture 32 wide with xCenter 0.75 drawn at width
     * 64 gives xScale 2 and moves x by (24 - 16) * 2 = 16.
     */
    public void drawIcon(Position position, int width, int height) {

        float xScale = (float)width /  (float)texture.width;
        float yScale = (float)height / (float)texture.height;

        Position newPosition = new Position(position.view,
                position.x + (texture.width * texture.xCenter - texture.width / 2) * xScale,
                position.y + (texture.height * texture.yCenter - texture.height / 2) * yScale);

        // The int sizes only serve to derive the scales; the float overload does the actual
        // drawing.
        drawIcon(newPosition, xScale, yScale);

    }

    public void drawIcon(Position position, float xScale, float yScale) {

        Renderer.draw(texture, position, 0, xScale, yScale);

    }

}
