/*
 * Holds the whole game state: coins, tier, tools, pot, plant, goals, inventory and entities. All
 * of it is built once and reset in place by clear, so references to these objects stay valid.
 * getJSONObject and setJSONObject turn it into JSON and back, and setJSONObject re-equips the
 * highest-listed owned item of each kind. addCoins and removeCoins keep the coin count between
 * zero and the purse's capacity.
 */
package com.obdevia.myplant.save;

import com.obdevia.myplant.entities.Entity;
import com.obdevia.myplant.entities.EntityType;
import com.obdevia.myplant.game.Plant;
import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.game.PotType;
import com.obdevia.myplant.goal.Goal;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.shop.Tier;
import com.obdevia.myplant.tool.Tool;
import com.obdevia.myplant.tool.TypePourer;
import com.obdevia.myplant.tool.TypeTool;
import com.obdevia.myplant.views.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveGame extends Save {

    public String username, password;
    public ArrayList<Goal> completedGoals;
    public ArrayList<Item> inventory;
    public ArrayList<Entity> entities;
    public long lastTime;
    public int coins;
    public Tier tier;
    public int snails;
    public Tool gloves, watercan, shovel, purse;
    public Pot pot;
    public Plant plant;
    public Tool[] tools;
    public Tool currentTool;

    public SaveGame(){
        super("com.obdevia.myplant.SAVE_GAME", true);
        // Initialize user data
        username = "";
        password = "";
        // Initialize other data
        lastTime = System.currentTimeMillis();
        coins = 0;
        tier = new Tier(0);
        snails = 0;
        gloves = new Tool(TypeTool.GLOVES);
        watercan = new Tool(TypeTool.EMPTY);
        shovel = new Tool(TypeTool.EMPTY);
        tools = new Tool[]{gloves, watercan, shovel};
        currentTool = gloves;
        purse = new Tool(TypeTool.PURSES[0]);
        // The pot asks the static GAME for the current tool rather than this instance.
        pot = new Pot(PotType.byType[0], Item.POT_SOILS[0], null, null, new Position(View.GAME, 0, 0), 0, 0){
            @Override
            public Tool getTool() {
                return GAME.currentTool;
            }
        };
        // Pot and plant point at each other, and tools holds the same gloves, watercan and shovel
        // objects. This is why clear resets these objects instead of replacing them.
        plant = new Plant(pot);
        pot.plant = plant;
        // Initialize lists
        completedGoals = new ArrayList<>();
        inventory = new ArrayList<>();
        entities = new ArrayList<>();
        clear();
    }

    public void clear() {
        // Reset user data
        username = "";
        password = "";
        // Reset other data
        lastTime = System.currentTimeMillis();
        coins = 0;
        // Fields are reset in place, and gloves and purse are then given their starting types
        // again.
        tier.clear();
        snails = 0;
        gloves.clear();
        gloves.type = TypeTool.GLOVES;
        watercan.clear();
        shovel.clear();
        currentTool = gloves;
        purse.clear();
        purse.type = TypeTool.PURSES[0];
        pot.clear();
        plant.clear();
        // Reset lists
        completedGoals.clear();
        inventory.clear();
        // A new game owns exactly these four starter items: the first pot type, gloves, the first
        // purse and the first soil.
        inventory.add(PotType.byType[0]);
        inventory.add(TypeTool.GLOVES);
        inventory.add(TypeTool.PURSES[0]);
        inventory.add(Item.POT_SOILS[0]);
        entities.clear();
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("username", username);
        json.put("password", password);
        json.put("lastTime", lastTime);
        json.put("coins", coins);
        json.put("tier", tier.getJSONObject());
        json.put("plant", plant.getJSONObject());
        json.put("snails", snails);
        json.put("pot", pot.getJSONObject());
        // Add completedGoals to json
        JSONObject j_goals = new JSONObject();
        for (Goal goal : completedGoals) {
            j_goals.put(goal.id, true);
        }
        json.put("completedGoals", j_goals);
        // Add inventory to json
        JSONObject j_inventory = new JSONObject();
        for (Item item : inventory) {
            j_inventory.put(item.id, item.getJSONObject());
        }
        json.put("inventory", j_inventory);
        // Add entities to json
        JSONArray j_entities = new JSONArray();
        for (Entity entity : entities) {
            j_entities.put(entity.getJSONObject());
        }
        json.put("entities", j_entities);
        // Return json
        return json;
    }

    public void setJSONObject(JSONObject json) throws JSONException {
        // clear runs first, so any key that is missing or null in the file keeps its default.
        clear();
        // Restore user data
        if (!json.isNull("username")) {
            username = json.getString("username");
        } else if (SETTINGS.username.length() > 0) {
            username = SETTINGS.username;
        }
        if (!json.isNull("password")) {
            password = json.getString("password");
        } else if (SETTINGS.password.length() > 0){
            password = SETTINGS.password;
        }
        // Restore other data
        if (!json.isNull("lastTime")) {
            lastTime = json.getLong("lastTime");
        }
        if (!json.isNull("coins")) {
            coins = json.getInt("coins");
        }
        if (!json.isNull("tier")) {
            tier.setJSONObject(json.getJSONObject("tier"));
        }
        if (!json.isNull("snails")) {
            snails = json.getInt("snails");
        }
        if (!json.isNull("pot")) {
            pot.setJSONObject(json.getJSONObject("pot"));
        }
        if (!json.isNull("plant")) {
            plant.setJSONObject(json.getJSONObject("plant"));
        }
        // Restore completedGoals
        for (Goal goal : Goal.byId) {
            if (!json.getJSONObject("completedGoals").isNull(goal.id)) {
                if (!completedGoals.contains(goal)) {
                    completedGoals.add(goal);
                }
            }
        }
        // Restore inventory
        for (Item item : Item.byId) {
            if (!json.getJSONObject("inventory").isNull(item.id)) {
                if (!inventory.contains(item)) {
                    inventory.add(item);
                    item.setJSONObject(json.getJSONObject("inventory").getJSONObject(item.id));
                }
            }
        }
        // Equip the best of each type in the inventory
        equipAllBest();
        if (!json.isNull("entities")) {
            // Restore entities
            for (int i = 0; i < json.getJSONArray("entities").length(); i++) {
                if (!json.getJSONArray("entities").isNull(i)) {
                    if (!json.getJSONArray("entities").getJSONObject(i).isNull("entityType")) {
                        // An entity whose entityType matches no EntityType id is dropped. A match
                        // is created at the pot top and then overwritten from its saved fields.
                        for (EntityType type : EntityType.byId) {
                            if (json.getJSONArray("entities").getJSONObject(i).getString("entityType").equals(type.id)) {
                                // Create each entity and set them to their previous values
                                Entity entity = type.createEntity(pot.getTopPosition(), 0f, 0f, 0f);
                                entity.setJSONObject(json.getJSONArray("entities").getJSONObject(i));
                                entities.add(entity);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void equipAllBest() {
        // Each list is scanned from its end and the first owned entry wins, so owning WATERCANS[0]
        // and WATERCANS[2] equips WATERCANS[2]. With none owned, the current type stays.
        for (int i = PotType.byType.length-1; i >= 0; i--) {
            if (inventory.contains(PotType.byType[i])) {
                pot.type = PotType.byType[i];
                break;
            }
        }
        gloves.type = TypeTool.GLOVES;
        for (int i = Item.WATERCANS.length-1; i >= 0; i--) {
            if (inventory.contains(Item.WATERCANS[i])) {
                watercan.type = Item.WATERCANS[i];
                break;
            }
        }
        for (int i = Item.SHOVELS.length-1; i >= 0; i--) {
            if (inventory.contains(Item.SHOVELS[i])) {
                shovel.type = Item.SHOVELS[i];
                break;
            }
        }
        for (int i = Item.PURSES.length-1; i >= 0; i--) {
            if (inventory.contains(Item.PURSES[i])) {
                purse.type = Item.PURSES[i];
                break;
            }
        }
    }

    /**
     * Zero or negative amounts are refused with false and no message. purse.type must be a
     * TypePourer.Purse, or the cast throws ClassCastException; its coins value is the cap.
     */
    public boolean addCoins(int coins) {
        if (coins <= 0) {
            return false;
        } else {
            if (this.coins < ((TypePourer.Purse)purse.type).coins) {
                // Adding is clamped to the cap: with cap 100, 90 coins plus 20 gives 100 and true.
                // When the count is already 100, an error shows and false is returned.
                if (this.coins + coins < ((TypePourer.Purse)purse.type).coins) {
                    this.coins += coins;
                } else {
                    this.coins = ((TypePourer.Purse)purse.type).coins;
                }
                return true;
            } else {
                View.GUI.showError("Purse is full.");
                return false;
            }
        }
    }

    public boolean removeCoins(int coins) {
        if (coins <= 0) {
            return false;
        } else {
            if (this.coins > 0) {
                // Removal clamps at zero and still reports true, so 5 coins minus 8 leaves 0. Only
                // an already empty purse shows an error and returns false.
                if (this.coins - coins > 0) {
                    this.coins -= coins;
                } else {
                    this.coins = 0;
                }
                return true;
            } else {
                View.GUI.showError("Purse is empty.");
                return false;
            }
        }
    }
}
