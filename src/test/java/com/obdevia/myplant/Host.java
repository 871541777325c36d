package com.obdevia.myplant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.goal.Goal;
import com.obdevia.myplant.gui.ButtonMenu;
import com.obdevia.myplant.gui.ButtonSelector;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: it gives the media player its media, plays the GL thread
 * (surface created and changed, a frame at a time, the main looper idled between frames) and the
 * touch screen and keyboard.
 */
public class Host {
    public final ActivityController<MainActivity> controller;
    public final Renderer renderer;
    public final int width, height;

    /**
     * Starts the app as a new player: the process's static game is reset first, since
     * Robolectric keeps it from one test to the next.
     */
    public Host() {
        // The game's server is this machine's; the tests that need it start the stand-in.
        if (System.getProperty("myplant.server") == null)
            System.setProperty("myplant.server", "http://127.0.0.1:9");
        Save.GAME.clear();
        Save.GAME.loaded = false;
        Save.SETTINGS.clear();
        Save.SETTINGS.loaded = false;
        for (Layer layer : Layer.byId)
            layer.hideView();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        renderer = MainActivity.renderer;
        width = renderer.getWidth();
        height = renderer.getHeight();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    public void frame() {
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++)
            frame();
    }

    /**
     * Plays frames until the condition holds; false when it still fails after max frames.
     */
    public boolean frameUntil(BooleanSupplier condition, int max) {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++)
            frame();
        return condition.getAsBoolean();
    }

    /**
     * Starts as a player past George's story, so that no message covers the screen.
     */
    public static Host pastTheStory() {
        Host host = new Host();
        Save.GAME.completedGoals.addAll(Arrays.asList(Goal.goalStory));
        return host.start();
    }

    /**
     * Plays frames until the loading screen has opened the game and it has slid into place.
     */
    public Host start() {
        if (!frameUntil(() -> shown(Layer.BASE, View.GAME) && Layer.FOREGROUND.view == View.GUI, 5000))
            throw new AssertionError("the game did not open");
        return this;
    }

    private void touch(int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        renderer.dispatchTouchEvent(event);
        event.recycle();
    }

    public void down(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(float x, float y) {
        down(x, y);
        frame();
        up(x, y);
        frame();
    }

    /**
     * Taps where a widget is; the position is in its view's coordinates.
     */
    public void tap(Position position) {
        Position screen = position.toView(null);
        tap(screen.x, screen.y);
    }

    /**
     * Presses, moves over the given number of frames and releases.
     */
    public void drag(float x1, float y1, float x2, float y2, int frames) {
        down(x1, y1);
        frame();
        for (int i = 1; i <= frames; i++) {
            move(x1 + (x2 - x1) * i / frames, y1 + (y2 - y1) * i / frames);
            frame();
        }
        up(x2, y2);
        frame();
    }

    /**
     * Fans the selector's buttons out.
     */
    public void open(ButtonSelector selector) {
        if (!selector.selecting)
            tap(selector.position);
        frames(25);
    }

    /**
     * The view is on the layer and has slid into place.
     */
    public static boolean shown(Layer layer, View view) {
        return layer.view == view && view.position.x == 0;
    }

    /**
     * Opens the view of the menu's button; false when it is not in place after 200 frames.
     */
    public boolean enter(int menuButton) {
        open(View.GUI.menu_selector);
        View view = ((ButtonMenu) View.GUI.menu_selector.button[menuButton]).view;
        tap(View.GUI.menu_selector.button[menuButton].position);
        return frameUntil(() -> shown(Layer.BASE, view), 200);
    }

    /**
     * Taps the middle of the screen until George has said everything.
     */
    public void dismissGeorge() {
        for (int i = 0; i < 100 && (View.DIALOGUE.george.currentMessage != null || !View.DIALOGUE.george.nextMessages.isEmpty()); i++) {
            tap(width / 2f, height / 2f);
            frames(2);
        }
        frames(10);
    }

    public void type(String text) {
        MainActivity.textInput.append(text);
    }

    public void pause() {
        controller.pause();
    }

    public void resume() {
        controller.resume();
    }
}
