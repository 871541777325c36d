/*
 * Checks the on-screen controls through Host taps and drags: the menu selector switching base
 * views, the tool selector equipping only owned tools, vertical scrolling of a tall plant and the
 * ground button, the mute note, and the debug overlay's pages. Selectors are opened with Host.open
 * before a button is tapped, because their buttons are usable only when fanned out. Private state
 * is read by reflection.
 */
package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.obdevia.myplant.gui.ButtonSelector;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.sound.Music;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HudTest {
    @Test
    public void theMenuSwitchesTheViews() {
        Host host = Host.pastTheStory();
        ButtonSelector menu = View.GUI.menu_selector;
        host.open(menu);
        assertTrue(menu.selecting);
        // A tap away from the fanned buttons closes the selector.
        host.tap(160, 100);
        assertFalse(menu.selecting);
        // Starting on GAME, the order SHOP, STATUS, HIGHSCORE, GAME makes every tap change the
        // view and ends where it began.
        for (int i : new int[] { 1, 2, 3, 0 }) {
            host.open(menu);
            host.tap(menu.button[i].position);
            View view = new View[] { View.GAME, View.SHOP, View.STATUS, View.HIGHSCORE }[i];
            assertTrue(host.frameUntil(() -> Layer.BASE.view == view, 100));
        }
    }

    @Test
    public void theToolSelectorEquipsOwnedToolsOnly() {
        Host host = Host.pastTheStory();
        ButtonSelector tools = View.GUI.tool_selector;
        host.open(tools);
        // With no watercan owned, this button's tap is expected to leave the gloves as the tool.
        host.tap(tools.button[1].position);
        assertSame(Save.GAME.gloves, Save.GAME.currentTool);

        Save.GAME.inventory.add(Item.WATERCANS[0]);
        Save.GAME.equipAllBest();
        host.open(tools);
        host.tap(tools.button[1].position);
        assertSame(Save.GAME.watercan, Save.GAME.currentTool);
        assertSame(Item.WATERCANS[0], Save.GAME.currentTool.type);

        host.open(tools);
        // The third tool is not owned, so its button is disabled and tapping it keeps the
        // watercan.
        assertFalse(tools.button[2].isEnabled());
        host.tap(tools.button[2].position);
        assertSame(Save.GAME.watercan, Save.GAME.currentTool);
    }

    @Test
    public void draggingScrollsUpATallPlantAndTheGroundButtonScrollsBack() {
        Host host = Host.pastTheStory();
        Save.GAME.plant.addEnergy(5000);
        assertTrue(host.frameUntil(() -> Save.GAME.plant.height > 1500, 500));
        // The furthest scroll is taken from the view's minimum position and its centre.
        float top = -(View.GAME.minPosition().y + View.GAME.height * View.GAME.yCenter);

        // One 200 px downward drag scrolls partway, above 150 but below the limit.
        host.drag(160, 100, 160, 300, 10);
        host.frames(40);
        assertTrue(View.GAME.position.y > 150 && View.GAME.position.y < top);
        // Four longer drags overshoot, and the view is expected to stop at the limit within 1 px.
        for (int i = 0; i < 4; i++)
            host.drag(160, 60, 160, 400, 5);
        host.frames(60);
        assertEquals(top, View.GAME.position.y, 1);

        host.frames(40);
        host.tap(View.GUI.flatland.position);
        assertTrue(host.frameUntil(() -> View.GAME.position.y < 1, 200));
    }

    @Test
    public void theNoteMutesMusicAndSoundsAndStaysMuted() {
        Host host = Host.pastTheStory();
        MediaPlayer music = ReflectionHelpers.getStaticField(Music.class, "mediaPlayer");
        SoundPool sounds = ReflectionHelpers.getStaticField(Sound.class, "soundPool");
        assertTrue(music.isPlaying());
        // Earlier sounds are cleared so that only the mute tap's sounds are checked.
        shadowOf(sounds).clearPlayed();
        host.tap(View.GUI.mute.position);
        assertTrue(Save.SETTINGS.muted);
        assertFalse(music.isPlaying());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click_soft));
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.click_up));

        host.pause();
        // A fresh start must read the muted setting back and keep the music stopped.
        new Host().start();
        assertTrue(Save.SETTINGS.muted);
        assertFalse(((MediaPlayer) ReflectionHelpers.getStaticField(Music.class, "mediaPlayer")).isPlaying());
    }

    @Test
    public void theDebugOverlaySwitchesPages() {
        // Not past the story, yet the debug layer is expected to show the debug view.
        Host host = new Host().start();
        assertSame(View.DEBUG, Layer.DEBUG.view);
        host.tap(((Button) ReflectionHelpers.getField(View.DEBUG, "buttonResources")).position);
        // The resources button selects page 0 and the memory button page 1.
        assertEquals(0, (int) ReflectionHelpers.getField(View.DEBUG, "category"));
        host.tap(((Button) ReflectionHelpers.getField(View.DEBUG, "buttonMemory")).position);
        assertEquals(1, (int) ReflectionHelpers.getField(View.DEBUG, "category"));
    }
}
