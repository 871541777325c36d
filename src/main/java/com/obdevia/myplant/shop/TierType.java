/*
 * Defines the ordered tiers of the shop unlock system, each with a level, a price paid to enter it
 * and the items it adds. Every instance joins byId, and Tier walks that list by index, so NONE,
 * built first, sits at position 0 and the byType entries follow it.
 */
package com.obdevia.myplant.shop;

import com.obdevia.myplant.game.PotType;

import java.util.ArrayList;

public class TierType {

    public static ArrayList<TierType> byId = new ArrayList<TierType>();

    // ITEM TIER SYSTEM

    public static final TierType NONE = new TierType(0, 0, new Item[]{});

    /**
     * Each tier lists only its new items and Tier adds them up, so reaching level 3 costs 0 + 100
     * + 300 = 400 coins in total.
     */
    public static final TierType[] byType = new TierType[]{

            new TierType(1, 0, new Item[]{
                    PotType.byType[0], PotType.byType[1], PotType.byType[2],

                    Item.POT_MEASURERS[0],
                    Item.POT_SOILS[0],

                    Item.WATERCANS[0], Item.WATERCANS[1],
                    Item.SHOVELS[0], Item.SHOVELS[1],

                    Item.FERTILIZER,

                    Item.PURSES[0]

            }),



            new TierType(2, 100, new Item[]{
                    PotType.byType[3], PotType.byType[4],

                    Item.POT_MEASURERS[1],
                    Item.POT_SOILS[1],

                    Item.WATERCANS[2],
                    Item.SHOVELS[2],

                    Item.PURSES[1]}),

            new TierType(3, 300, new Item[]{Item.WATERCANS[3], Item.SHOVELS[3], Item.PURSES[2]})


    };

    // INFO

    public int level, price;
    public Item[] items;

    public TierType(int level, int price, Item[] items) {

        byId.add(this);

        this.level = level;
        this.price = price;
        this.items = items;

    }

}
