/*
 * Drives whole game scenarios through Host: a tool is equipped, the pot is pressed and the tool
 * dragged, frames are played, and then saved amounts are checked. Time away is simulated by moving
 * Save.GAME.lastTime back and playing a frame, so the game replays the gap on its next tick. The
 * expected numbers assume that ten minutes away move 3 units from the pot to the plant. The tests
 * share the static Save.GAME, which Host resets at the start of each one.
 */
package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdevia.myplant.entities.Entity;
import com.obdevia.myplant.entities.EntityCoin;
import com.obdevia.myplant.entities.EntitySnail;
import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.particles.Particle;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.tool.TypePourer;
import com.obdevia.myplant.views.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
    private Host host;

    private void equip(Item item) {
        Save.GAME.inventory.add(item);
        Save.GAME.equipAllBest();
    }

    /**
     * Presses on the pot, drags the tool to the point (in the game view), holds it there and lets
     * go.
     */
    private void hold(Pot pot, float x, float y, int frames) {
        // The press lands half the pot's height above its position, converted from the pot's view
        // to screen pixels.
        Position press = new Position(pot.position.view, pot.position.x, (float) (pot.position.y - pot.getHeight() / 2)).toView(null);
        Position to = new Position(pot.position.view, x, y).toView(null);
        host.down(press.x, press.y);
        host.frame();
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps, the tenth landing exactly on the target.
            host.move(press.x + (to.x - press.x) * i / 10, press.y + (to.y - press.y) * i / 10);
            host.frame();
        }
        host.frames(frames);
        host.up(to.x, to.y);
        // Up to 300 frames are allowed for every active particle to finish, so whatever was poured
        // has reached the pot before the caller reads it.
        assertTrue(host.frameUntil(() -> Arrays.stream(Particle.byId).noneMatch(particle -> particle != null && particle.active), 300));
    }

    /**
     * Pours from just left of the pot's middle, above its top.
     */
    private void pour(Pot pot, int frames) {
        hold(pot, pot.position.x - 15, pot.getTopPosition().y - 80, frames);
    }

    /**
     * Lets game time pass, as if the player had been away.
     */
    private void away(long milliseconds) {
        // The next frame sees this much more elapsed time and catches up on it.
        Save.GAME.lastTime -= milliseconds;
        host.frame();
    }

    @Test
    public void wateringFillsThePotAndThePlantGrowsWithTime() {
        host = Host.pastTheStory();
        equip(Item.WATERCANS[0]);
        Save.GAME.currentTool = Save.GAME.watercan;
        host.down(100, 440);
        host.frame();
        // A single press and frame there does not start using the can.
        assertFalse(Save.GAME.watercan.using);
        host.up(100, 440);
        pour(Save.GAME.pot, 60);
        float water = Save.GAME.pot.getEnergy();
        assertTrue(water > 5);

        float energy = Save.GAME.plant.energy;
        double meters = Save.GAME.plant.meters;
        String height = ReflectionHelpers.getField(View.GUI, "displayHeight");
        away(600_000);
        // Ten minutes away are expected to take 3 from the pot and add 3 to the plant, within
        // 0.02.
        assertEquals(water - 3, Save.GAME.pot.getEnergy(), 0.02);
        assertEquals(energy + 3, Save.GAME.plant.energy, 0.02);
        assertTrue(host.frameUntil(() -> Save.GAME.plant.meters > meters + 0.1, 200));
        host.frame();
        assertNotEquals(height, ReflectionHelpers.getField(View.GUI, "displayHeight"));
        // A clone of the plant's object must equal it after growth.
        assertTrue(Save.GAME.plant.object.clone().equals(Save.GAME.plant.object));
    }

    @Test
    public void theShovelRefillsAtTheBagAndFertilizerDoublesGrowthWhileItLasts() {
        host = Host.pastTheStory();
        equip(Item.SHOVELS[0]);
        Save.GAME.currentTool = Save.GAME.shovel;
        float full = ((TypePourer) Save.GAME.shovel.type).maxDurability;
        // Holding the shovel at this point for 60 frames is expected to leave it at its maximum
        // durability.
        hold(Save.GAME.pot, -60, -2, 60);
        assertEquals(full, Save.GAME.shovel.durability, 0.001);

        pour(Save.GAME.pot, 12);
        float fertilizer = Save.GAME.pot.getFertilizer();
        assertTrue(fertilizer > 1 && fertilizer < 10);

        Save.GAME.pot.addEnergy(15);
        float plant = Save.GAME.plant.energy;
        float speed = Save.GAME.pot.soil.speed;
        // The time away is chosen so that the fertilizer is just used up at the soil's speed; the
        // plant gains 1.5 times it, for example 6 for 4 of fertilizer.
        away((long) (fertilizer / speed));
        assertEquals(0, Save.GAME.pot.getFertilizer(), 0.01);
        assertEquals(1.5f * fertilizer, Save.GAME.plant.energy - plant, 0.02);

        // Fertilized time takes twice the water, so 2 L last for 2 kg of the fertilizer.
        Save.GAME.pot.removeEnergy(Save.GAME.pot.getEnergy() - 2);
        Save.GAME.pot.addFertilizer(4);
        float before = Save.GAME.plant.energy;
        away(600_000);
        assertEquals(0, Save.GAME.pot.getEnergy(), 0.01);
        assertEquals(2, Save.GAME.pot.getFertilizer(), 0.01);
        assertEquals(2, Save.GAME.plant.energy - before, 0.02);
    }

    @Test
    public void aGameReopenedLaterReplaysTheTimeAway() {
        host = Host.pastTheStory();
        Save.GAME.pot.addEnergy(10);
        float plant = Save.GAME.plant.energy;
        // The clock is moved back before pausing, so the new Host must replay the ten minutes on
        // load.
        Save.GAME.lastTime -= 600_000;
        host.pause();

        host = new Host().start();
        assertEquals(7, Save.GAME.pot.getEnergy(), 0.1);
        assertEquals(plant + 3, Save.GAME.plant.energy, 0.1);
        assertTrue(host.frameUntil(() -> Save.GAME.plant.meters > 0.1, 200));
    }

    @Test
    public void poppedSnailsTurnIntoCoinsForThePurseUntilItIsFull() throws Exception {
        host = Host.pastTheStory();
        Save.GAME.plant.addEnergy(100);
        assertTrue(host.frameUntil(() -> Save.GAME.plant.meters > 0.3, 200));
        // A snail that comes during the time away climbs only for the rest of it.
        away(1_000_000);
        for (Entity entity : Save.GAME.entities)
            assertTrue(entity.getJSONObject().getDouble("progress") < 10.1);
        tapSnailAndCollectItsCoin();
        assertEquals(1, Save.GAME.snails);
        assertEquals(1, Save.GAME.coins);

        // At 200 coins the coin is not added and the GUI shows the full-purse message.
        Save.GAME.coins = 200;
        tapSnailAndCollectItsCoin();
        assertEquals(2, Save.GAME.snails);
        assertEquals(200, Save.GAME.coins);
        assertEquals("Purse is full.", ReflectionHelpers.getField(View.GUI, "errorMessage"));
    }

    /**
     * Lets snails come over time and keeps the first, then taps it, waits until it has fallen and
     * turned into a coin, and taps the coin once it rests.
     */
    private void tapSnailAndCollectItsCoin() {
        away(3_000_000);
        assertTrue(Save.GAME.entities.get(0) instanceof EntitySnail);
        Entity snail = Save.GAME.entities.get(0);
        // Only the first entity stays, so the snail tapped is the one checked for.
        Save.GAME.entities.retainAll(Arrays.asList(snail));
        host.frames(30);
        host.tap(snail.position);
        assertTrue(host.frameUntil(() -> !Save.GAME.entities.contains(snail), 300));
        host.frames(100);
        // The entities are copied, since tapping a coin may remove it from the list during the
        // loop.
        for (Entity entity : Save.GAME.entities.toArray(new Entity[0]))
            if (entity instanceof EntityCoin)
                host.tap(entity.position);
        assertTrue(host.frameUntil(() -> Save.GAME.entities.stream().noneMatch(entity -> entity instanceof EntityCoin), 300));
    }
}
