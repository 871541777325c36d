/*
 * Walks George's opening story by tapping: a first tap shows the whole current message, a second
 * moves to the next, and the menu stays closed meanwhile. Once George is dismissed, the tutorial
 * hand must settle on the menu selector. Opening the shop from that menu must complete the second
 * story goal and start the shop greeting.
 */
package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.goal.Goal;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.George;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    @Test
    public void tapsRunGeorgesStoryAndTheHandShowsTheWayToTheShop() {
        Host host = new Host().start();
        George george = View.DIALOGUE.george;
        host.frameUntil(() -> george.currentMessage != null, 20);
        String first = george.currentMessage.text;
        host.tap(10, 10);
        // After the first tap the visible text is the full first message, and the message itself
        // has not moved on.
        assertEquals(first, george.messageText);
        assertEquals(first, george.currentMessage.text);
        host.tap(10, 10);
        assertTrue(george.currentMessage.text.startsWith("Nice to finally meet a new face."));
        host.tap(View.GUI.menu_selector.position);
        // During the story a tap on the menu selector does not open it.
        assertFalse(View.GUI.menu_selector.selecting);

        host.dismissGeorge();
        host.frames(40);
        Position hand = ReflectionHelpers.getField(View.DIALOGUE, "handPosition");
        Position menu = View.GUI.menu_selector.position.toView(View.DIALOGUE);
        // The menu position is converted into DIALOGUE's coordinates so it can be compared with
        // the hand; each axis may differ by 2.
        assertEquals(menu.x, hand.x, 2);
        assertEquals(menu.y, hand.y, 2);
        assertTrue((float) ReflectionHelpers.getField(View.DIALOGUE, "handAlpha") > 0.9f);

        host.open(View.GUI.menu_selector);
        host.tap(View.GUI.menu_selector.button[1].position);
        assertTrue(host.frameUntil(() -> Layer.BASE.view == View.SHOP, 100));
        // One more frame after the switch lets the goal and George's shop greeting register before
        // the checks.
        host.frame();
        assertTrue(Save.GAME.completedGoals.contains(Goal.goalStory[1]));
        assertEquals("Welcome, welcome to George's shop!", george.currentMessage.text);
    }
}
