/*
 * Checks single game rules under Robolectric: tier donations and their save round trip, memory
 * cost per texture quality, the purse limits on coins, a view that slides in from the left, and a
 * story goal that waits for its predecessor. Each test builds its own state; the last three start
 * a Host first.
 */
package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdevia.myplant.goal.Goal;
import com.obdevia.myplant.main.Resource;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Tier;
import com.obdevia.myplant.shop.TierType;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules the jobs rest on, one branch at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void donationsCanPassSeveralTiersAndTheSaveReplaysThem() throws Exception {
        Tier tier = new Tier(0);
        assertSame(TierType.byType[0], tier.type);
        // 450 coins are enough to cross two tiers in one update, from byType[0] to byType[2],
        // leaving 50; so the two steps cost 400 together.
        tier.addCoins(450);
        assertTrue(tier.canUpdate());
        tier.update();
        assertSame(TierType.byType[2], tier.type);
        assertEquals(50, tier.coins);
        assertFalse(tier.canUpdate());

        Tier loaded = new Tier(0);
        // A fresh tier restored from the first one's JSON must match its type, leftover coins and
        // items.
        loaded.setJSONObject(tier.getJSONObject());
        assertSame(tier.type, loaded.type);
        assertEquals(50, loaded.coins);
        assertEquals(tier.items, loaded.items);
    }

    @Test
    public void eachLowerQualityNeedsLessMemory() {
        assertFalse(Texture.byId.isEmpty());
        // Starting at Long.MAX_VALUE means the first quality only has to total less than that.
        long previous = Long.MAX_VALUE;
        for (Resource.Quality quality : Resource.Quality.byId) {
            long bytes = 0;
            for (Resource resource : Resource.byId) {
                resource.loadBytes(RuntimeEnvironment.getApplication(), quality);
                bytes += resource.bytes;
            }
            // Qualities are visited in byId order, and each must total strictly fewer bytes over
            // all resources than the one before it.
            assertTrue(bytes < previous);
            previous = bytes;
        }
    }

    @Test
    public void coinsAreCappedByThePurseAndFlooredAtZero() {
        new Host().start();
        Save.GAME.coins = 198;
        // 198 + 5 would be 203, but the purse caps coins at 200, and addCoins still reports true.
        assertTrue(Save.GAME.addCoins(5));
        assertEquals(200, Save.GAME.coins);

        // Removing 250 from 200 floors at 0 and reports true; only a remove from an already empty
        // purse reports false and sets the GUI error.
        assertTrue(Save.GAME.removeCoins(250));
        assertEquals(0, Save.GAME.coins);
        assertFalse(Save.GAME.removeCoins(1));
        assertEquals("Purse is empty.", ReflectionHelpers.getField(View.GUI, "errorMessage"));
    }

    @Test
    public void aViewEnteredFromTheLeftSlidesIn() {
        Host host = new Host().start();
        host.dismissGeorge();
        Layer.BASE.gotoView(View.STATUS, Layer.ANIMATION_LEFT);
        assertTrue(host.frameUntil(() -> Host.shown(Layer.BASE, View.STATUS), 200));
    }

    @Test
    public void aStoryGoalWaitsForTheOneBeforeIt() {
        Host host = new Host().start();
        host.dismissGeorge();
        Layer.BASE.gotoView(View.STATUS, Layer.ANIMATION_NONE);
        host.frames(5);
        // Story goal 10 already counts as met, but it is not recorded as completed while the goal
        // before it is still open.
        assertTrue(Goal.goalStory[10].getProgress() >= 1);
        assertFalse(Save.GAME.completedGoals.contains(Goal.goalStory[10]));
    }
}
