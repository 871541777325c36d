/*
 * Checks that pausing writes the game and settings to a file in the app's files directory and that
 * a new Host start reads them back. The file must not show readable JSON. A file that cannot be
 * read must leave a fresh game with default settings, not a failure.
 */
package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void gameAndSettingsSavedOnPauseComeBackEncrypted() throws Exception {
        Host host = new Host().start();
        Save.GAME.coins = 42;
        Save.GAME.inventory.add(Item.WATERCANS[2]);
        Save.SETTINGS.muted = true;
        host.pause();

        // The raw file is checked for the plain word "coins" and must consist only of lowercase
        // hex digits.
        String saved = new String(Files.readAllBytes(file(Save.GAME.path).toPath()));
        assertFalse(saved.contains("coins"));
        assertTrue(saved.matches("[0-9a-f]+"));

        // A second start in the same test reloads the save written by the pause.
        new Host().start();
        assertEquals(42, Save.GAME.coins);
        assertTrue(Save.GAME.inventory.contains(Item.WATERCANS[2]));
        assertFalse(Save.GAME.inventory.contains(Item.WATERCANS[3]));
        // The watercan added to the inventory comes back as the equipped watercan as well.
        assertEquals(Item.WATERCANS[2], Save.GAME.watercan.type);
        assertTrue(Save.SETTINGS.muted);
    }

    @Test
    public void aMissingOrCorruptFileLeavesANewGame() throws Exception {
        // Garbage is written over the save path before the game starts, so loading has to cope
        // with it.
        Files.write(file(Save.GAME.path).toPath(), "not a save".getBytes());
        new Host().start();
        assertTrue(Save.GAME.loaded);
        assertEquals(0, Save.GAME.coins);
        // A new game starts with 4 inventory items and sound not muted.
        assertEquals(4, Save.GAME.inventory.size());
        assertFalse(Save.SETTINGS.muted);
    }
}
