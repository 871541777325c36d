/*
 * Drives George's shop, the donate pot and the achievement list through taps on a player already
 * past the story. Shelves are found by the item they hold, and George's replies are read once his
 * queue has drained. Many replies are picked from a set, so tests accept any text from the
 * matching George.Message array. Coins, inventory and unlocks are checked on Save.GAME after each
 * step.
 */
package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.misc.List;
import com.obdevia.myplant.misc.ListItem;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.DonatePot;
import com.obdevia.myplant.shop.George;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.shop.Shelf;
import com.obdevia.myplant.shop.TierType;
import com.obdevia.myplant.views.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private Host host;

    /**
     * A player past George's story, with coins.
     */
    private void start(int coins) {
        host = Host.pastTheStory();
        Save.GAME.coins = coins;
    }

    private static Shelf shelf(Item item) {
        // Throws NoSuchElementException when no shelf holds the item.
        return View.SHOP.shelf.stream().filter(shelf -> shelf.item == item).findFirst().get();
    }

    private String georgeSays() {
        // Waits up to 60 frames for a message with nothing queued behind it; the wait's result is
        // not checked, so the text read is whatever is current when it ends.
        host.frameUntil(() -> View.SHOP.george.currentMessage != null && View.SHOP.george.nextMessages.isEmpty(), 60);
        return View.SHOP.george.currentMessage.text;
    }

    private static boolean oneOf(George.Message[] messages, String text) {
        return Arrays.stream(messages).anyMatch(message -> message.text.equals(text));
    }

    @Test
    public void theFirstTapDescribesAnItemAndTheSecondBuysIt() {
        start(100);
        assertTrue(host.enter(1));
        Shelf shovel = shelf(Item.SHOVELS[0]);
        host.tap(shovel.position);
        // The first tap only selects the shelf and describes the item; no coins change hands.
        assertEquals("Cheap Shovel. " + Item.SHOVELS[0].description, georgeSays());
        assertSame(shovel, View.SHOP.selectedShelf);
        assertEquals(100, Save.GAME.coins);

        host.tap(shovel.position);
        // The second tap on the selected shelf buys it: 100 − 80 shows a price of 20. The shovel
        // is also equipped, and it cannot be bought again.
        assertEquals(80, Save.GAME.coins);
        assertTrue(Save.GAME.inventory.contains(Item.SHOVELS[0]));
        assertSame(Item.SHOVELS[0], Save.GAME.shovel.type);
        assertFalse(shovel.item.canBuy());
        assertTrue(oneOf(George.Message.PLEASED, georgeSays()));

        host.tap(shelf(Item.PURSES[1]).position);
        assertTrue(georgeSays().startsWith("I am sorry, that item is currently locked."));
        // A locked item gets George's apology and clears the selection instead of selecting the
        // shelf.
        assertNull(View.SHOP.selectedShelf);

        Save.GAME.coins = 3;
        // With 3 coins the fertilizer cannot be paid for: the first tap selects it and the second
        // tries to buy it, which gets an unfriendly reply and leaves coins and inventory
        // unchanged.
        host.tap(shelf(Item.FERTILIZER).position);
        host.frames(10);
        host.tap(shelf(Item.FERTILIZER).position);
        assertTrue(oneOf(George.Message.UNFRIENDLY, georgeSays()));
        assertEquals(3, Save.GAME.coins);
        assertFalse(Save.GAME.inventory.contains(Item.FERTILIZER));
    }

    @Test
    public void coinsPouredIntoTheDonatePotReachTheNextTier() {
        start(150);
        assertTrue(host.enter(1));
        DonatePot pot = (DonatePot) View.SHOP.donatePot;
        Shelf locked = shelf(Item.PURSES[1]);
        assertFalse(locked.item.isUnlocked());
        // Both points are built in SHOP coordinates and turned into screen pixels by toView(null):
        // the press is 20 above the pot's position, and the drag target is 15 to the left and 60
        // above the pot's top.
        Position press = new Position(View.SHOP, pot.position.x, pot.position.y - 20).toView(null);
        Position over = new Position(View.SHOP, pot.position.x - 15, pot.getTopPosition().y - 60).toView(null);
        host.down(press.x, press.y);
        host.frame();
        host.move(over.x, over.y);
        // Coins pour while the press is held over the target, so the tier fills over many frames,
        // up to 3000 for the next tier.
        assertTrue(host.frameUntil(() -> Save.GAME.tier.coins > 0, 200));
        assertTrue(Save.GAME.coins < 150);
        assertTrue(host.frameUntil(() -> Save.GAME.tier.type == TierType.byType[1], 3000));
        host.up(over.x, over.y);
        // Of the 150 coins, 100 went into reaching tier 1; the rest, in the purse or in the tier,
        // adds up to 50 within 1.
        assertEquals(50, Save.GAME.coins + Save.GAME.tier.coins, 1);
        assertTrue(locked.item.isUnlocked());
    }

    @Test
    public void theStatusListOrdersAchievementsAndPaysAReachedOneOnce() {
        start(0);
        Save.GAME.snails = 30;
        assertTrue(host.enter(2));
        List list = ReflectionHelpers.getField(View.STATUS, "listAchievements");
        String[] names = new String[4];
        for (int i = 0; i < 4; i++)
            names[i] = list.listItems.get(i).text;
        // With 30 snails popped, the list shows the snail achievements in ascending order of their
        // targets.
        assertEquals(Arrays.asList("Pop 5 snails", "Pop 50 snails", "Pop 200 snails", "Pop 500 snails"), Arrays.asList(names));

        host.tap(list.listItems.get(1).position);
        // Pop 50 snails is not reached at 30, so tapping it pays nothing.
        assertEquals(0, Save.GAME.coins);
        ListItem reached = list.listItems.get(0);
        host.tap(reached.position);
        // The reached achievement pays 5 coins and is then disabled, so a second tap pays nothing
        // more.
        assertEquals(5, Save.GAME.coins);
        assertFalse(reached.isEnabled());
        host.tap(reached.position);
        assertEquals(5, Save.GAME.coins);
    }
}
