/*
 * Starts the game in two steps: a bare Host must show LOADING on the base layer within 5 frames,
 * then start brings up the GUI and dialogue layers, George's first message and the first story
 * goal marked complete.
 */
package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obdevia.myplant.goal.Goal;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void loadingOpensTheGameAndGeorgeBeginsTheStory() {
        Host host = new Host();
        // When nothing appears within 5 frames, the expression gives null, and the assertion fails
        // against LOADING.
        assertEquals(View.LOADING, host.frameUntil(() -> Layer.BASE.view != null, 5) ? Layer.BASE.view : null);
        host.start();
        assertEquals(View.GUI, Layer.FOREGROUND.view);
        assertEquals(View.DIALOGUE, Layer.DIALOGUE.view);
        host.frameUntil(() -> View.DIALOGUE.george.currentMessage != null, 20);
        assertNotNull(View.DIALOGUE.george.currentMessage);
        assertEquals("Oh, hey there. Welcome to MyPlant!", View.DIALOGUE.george.currentMessage.text);
        // The opening story goal is the first one recorded as completed.
        assertEquals(Goal.goalStory[0], com.obdevia.myplant.save.Save.GAME.completedGoals.get(0));
    }
}
