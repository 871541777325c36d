package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.obdevia.myplant.goal.Goal;
import com.obdevia.myplant.gui.ButtonSelector;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.sound.Music;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HudTest {
    /**
     * A player past George's story, so that no message covers the screen.
     */
    private static Host storyDone() {
        Host host = new Host();
        Save.GAME.completedGoals.addAll(Arrays.asList(Goal.goalStory));
        return host.start();
    }

    private static void open(Host host, ButtonSelector selector) {
        if (!selector.selecting)
            host.tap(selector.position);
        host.frames(25);
    }

    @Test
    public void theMenuSwitchesTheViews() {
        Host host = storyDone();
        ButtonSelector menu = View.GUI.menu_selector;
        open(host, menu);
        assertTrue(menu.selecting);
        host.tap(160, 100);
        assertFalse(menu.selecting);
        for (int i : new int[] { 1, 2, 3, 0 }) {
            open(host, menu);
            host.tap(menu.button[i].position);
            View view = new View[] { View.GAME, View.SHOP, View.STATUS, View.HIGHSCORE }[i];
            assertTrue(host.frameUntil(() -> Layer.BASE.view == view, 100));
        }
    }

    @Test
    public void theToolSelectorEquipsOwnedToolsOnly() {
        Host host = storyDone();
        ButtonSelector tools = View.GUI.tool_selector;
        open(host, tools);
        host.tap(tools.button[1].position);
        assertSame(Save.GAME.gloves, Save.GAME.currentTool);

        Save.GAME.inventory.add(Item.WATERCANS[0]);
        Save.GAME.equipAllBest();
        open(host, tools);
        host.tap(tools.button[1].position);
        assertSame(Save.GAME.watercan, Save.GAME.currentTool);
        assertSame(Item.WATERCANS[0], Save.GAME.currentTool.type);

        open(host, tools);
        assertFalse(tools.button[2].isEnabled());
        host.tap(tools.button[2].position);
        assertSame(Save.GAME.watercan, Save.GAME.currentTool);
    }

    @Test
    public void draggingScrollsUpATallPlantAndTheGroundButtonScrollsBack() {
        Host host = storyDone();
        Save.GAME.plant.addEnergy(5000);
        assertTrue(host.frameUntil(() -> Save.GAME.plant.height > 1500, 500));
        float top = -(View.GAME.minPosition().y + View.GAME.height * View.GAME.yCenter);

        host.drag(160, 100, 160, 300, 10);
        host.frames(40);
        assertTrue(View.GAME.position.y > 150 && View.GAME.position.y < top);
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
        Host host = storyDone();
        MediaPlayer music = ReflectionHelpers.getStaticField(Music.class, "mediaPlayer");
        SoundPool sounds = ReflectionHelpers.getStaticField(Sound.class, "soundPool");
        assertTrue(music.isPlaying());
        shadowOf(sounds).clearPlayed();
        host.tap(View.GUI.mute.position);
        assertTrue(Save.SETTINGS.muted);
        assertFalse(music.isPlaying());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click_soft));
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.click_up));

        host.pause();
        new Host().start();
        assertTrue(Save.SETTINGS.muted);
        assertFalse(((MediaPlayer) ReflectionHelpers.getStaticField(Music.class, "mediaPlayer")).isPlaying());
    }

    @Test
    public void theDebugOverlaySwitchesPages() {
        Host host = new Host().start();
        assertSame(View.DEBUG, Layer.DEBUG.view);
        host.tap(((Button) ReflectionHelpers.getField(View.DEBUG, "buttonResources")).position);
        assertEquals(0, (int) ReflectionHelpers.getField(View.DEBUG, "category"));
        host.tap(((Button) ReflectionHelpers.getField(View.DEBUG, "buttonMemory")).position);
        assertEquals(1, (int) ReflectionHelpers.getField(View.DEBUG, "category"));
    }
}
