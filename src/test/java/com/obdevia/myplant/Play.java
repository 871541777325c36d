package com.obdevia.myplant;

import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.George;
import com.obdevia.myplant.tool.TypePourer;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start example: runs the game until it shows, then plays the script named by the system
 * property play.script, one command a line (frames N, tap X Y, drag X1 Y1 X2 Y2 N, type TEXT,
 * pause, resume; screen pixels), and at the end pauses the game, which saves it, and prints what
 * the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private static final String[] LAYERS = { "BASE", "FOREGROUND", "DIALOGUE", "DEBUG" };

    @Test
    public void play() throws Exception {
        Host host = new Host().start();
        String script = System.getProperty("play.script");
        if (script != null) {
            for (String line : Files.readAllLines(Paths.get(script))) {
                String[] word = line.trim().split(" +", 2);
                String[] number = word.length > 1 ? word[1].split(" +") : new String[0];
                switch (word[0]) {
                    case "frames": host.frames(Integer.parseInt(number[0])); break;
                    case "tap": host.tap(Float.parseFloat(number[0]), Float.parseFloat(number[1])); break;
                    case "drag": host.drag(Float.parseFloat(number[0]), Float.parseFloat(number[1]), Float.parseFloat(number[2]), Float.parseFloat(number[3]), Integer.parseInt(number[4])); break;
                    case "type": host.type(word[1]); host.frame(); break;
                    case "pause": host.pause(); break;
                    case "resume": host.resume(); break;
                    case "": break;
                    default: if (!word[0].startsWith("#")) throw new IllegalArgumentException("unknown command: " + line);
                }
            }
        }
        host.pause();

        for (int i = 0; i < Layer.byId.size(); i++) {
            View view = Layer.byId.get(i).view;
            System.out.println(LAYERS[i] + ": " + (view == null ? "-" : view.getClass().getSimpleName()));
        }
        System.out.println("George: " + said(View.DIALOGUE.george));
        if (Layer.BASE.view == View.SHOP)
            System.out.println("George in the shop: " + said(View.SHOP.george));
        System.out.println("Height: " + ReflectionHelpers.getField(View.GUI, "displayHeight"));
        System.out.println("Coins: " + ReflectionHelpers.getField(View.GUI, "displayCoins") + "/" + ((TypePourer.Purse) Save.GAME.purse.type).coins);
    }

    private static String said(George george) {
        return george.currentMessage == null ? "-" : george.messageText;
    }
}
