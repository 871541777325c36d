/*
 * Tracks the player's tier progress from a pool of coins, where update spends coins on each next
 * tier in TierType.byId order while affordable and collects the items of every tier reached.
 * Saving stores the total including coins already spent, and loading replays update from that
 * total.
 */
package com.obdevia.myplant.shop;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tier {

    public int coins;
    public TierType type;
    public ArrayList<Item> items;

    public Tier(int coins) {

        this.coins = coins;
        this.type = TierType.NONE;
        this.items = new ArrayList<Item>();

        update();

    }

    public void addCoins(int amount) {

        coins += amount;

    }

    public void removeCoins(int amount) {

        coins -= amount;

    }


    public boolean canUpdate() {

        return TierType.byId.indexOf(type) + 1 < TierType.byId.size() &&
                coins >= TierType.byId.get(TierType.byId.indexOf(type) + 1).price;

    }

    /**
     * E.g. with byId prices 0, 0, 100 and 300, 150 coins moves NONE to level 1, then to level 2
     * leaving 50, and stops because 300 > 50.
     */
    public void update() {

        while(TierType.byId.indexOf(type) + 1 < TierType.byId.size() &&
                coins >= TierType.byId.get(TierType.byId.indexOf(type) + 1).price) {

            type = TierType.byId.get(TierType.byId.indexOf(type) + 1);

            for(Item item: type.items) {

                items.add(item);

            }

            coins -= type.price;

        }

    }

    public void clear() {

        this.coins = 0;
        this.type = TierType.NONE;
        this.items = new ArrayList<Item>();

        update();

    }

    public JSONObject getJSONObject() throws JSONException {

        JSONObject jsonObject = new JSONObject();

        int coins = 0;
        // Adds back the price of each tier up to the current one, so level 2 with 50 left saves
        // 150.
        for(int i = 0; i <= TierType.byId.indexOf(type); i++) {

            coins += TierType.byId.get(i).price;

        }

        coins += this.coins;

        jsonObject.put("coins", coins);

        return jsonObject;

    }

    public void setJSONObject(JSONObject jsonObject) throws JSONException {

        if(!jsonObject.isNull("coins")) {

            coins = jsonObject.getInt("coins");
            // update starts from the current type, so the saved total rebuilds the same tier when
            // this runs on a tier still at NONE.
            update();

        } else {

            coins = 0;

        }

    }

}
