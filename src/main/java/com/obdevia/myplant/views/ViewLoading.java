/*
 * Boot screen that loads every Resource in timed slices while drawing a progress bar. load resets
 * every resource's loaded flag and the counter, then loads only the textures this screen draws.
 * Each sleep call stays within its time budget: it starts the music, picks a quality once, then
 * loads resources one at a time until time runs out. resourcesLoaded persists between calls, so
 * loading resumes where it stopped. When all are loaded, it updates every view, loads the save and
 * switches the layers to the game, exactly once.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.main.Resource;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Music;
import com.obdevia.myplant.texture.Texture;

public class ViewLoading extends ViewIndoor {
    /**
     * Scale factors applied to the loading-bar textures.
     */
    private float barWidth = 0.84F;
    private float barHeight = 0.35F;
    /**
     * Index of the next resource to load and numerator of the progress.
     */
    private int resourcesLoaded = 0;
    /**
     * Makes the finishing step run once even though sleep keeps being called.
     */
    private boolean loaded = false;

    public ViewLoading() {
        super(0.5F, 0.5F);
    }

    @Override
    public void load(Context context) {
        super.load(context);
        for (Resource resource : Resource.byId)
            resource.loaded = false;
        resourcesLoaded = 0;
        loaded = false;

        // These few assets load at the highest quality before any quality has been chosen, since
        // this screen needs them immediately.
        Texture.WALL.load(context, Resource.Quality.XXHIGH);
        Texture.WALL_DECORATION.load(context, Resource.Quality.XXHIGH);
        for (int i = 0; i < Texture.LOADING_BAR.length; i++)
            Texture.LOADING_BAR[i].load(context, Resource.Quality.XXHIGH);
    }

    @Override
    public void handleEnter(Layer layer) {
    }

    @Override
    public void tick(Context context) {
        super.tick(context);
    }

    @Override
    public void draw() {
        Position barPosition = new Position(this, 0, height / 2 - Texture.LOADING_BAR[0].height);
        Position decorationPosition = new Position(this, 0, height / 2 - Texture.LOADING_BAR[0].height - Texture.WALL_DECORATION.height * 0.75F);
        // Any y above -height/2 is set to -height/2. With height 1000, bar 100 and decoration 200
        // the formula gives 250, which becomes -500.
        if (decorationPosition.y > -height / 2)
            decorationPosition.y = -height / 2;

        Renderer.draw(Texture.WALL_DECORATION,
                decorationPosition
        );
        Renderer.draw(Texture.LOADING_BAR[0],
                barPosition,
                0,
                barWidth,
                barHeight
        );
        // The fill starts at the frame's left edge and is stretched by progress; halfway gives an
        // x scale of 0.5 * 0.84 = 0.42.
        Renderer.draw(Texture.LOADING_BAR[1],
                new Position(this, barPosition.x - Texture.LOADING_BAR[2].width * barWidth / 2, barPosition.y),
                0,
                getProgress() * barWidth,
                barHeight
        );
        Renderer.draw(Texture.LOADING_BAR[2],
                barPosition
        );
        // The overlay depends on whether a quality has been chosen yet.
        if (Save.SETTINGS.quality == null)
            Renderer.draw(Texture.LOADING_BAR[4],
                    barPosition
            );
        else
            Renderer.draw(Texture.LOADING_BAR[3],
                    barPosition
            );
    }

    @Override
    public void sleep(Context context, long start) {
        // start is this call's time budget in milliseconds; every check below compares the elapsed
        // time against it.
        long startTime = System.currentTimeMillis();

        // Music loads first and plays only if it is not muted and the load succeeded.
        if (!Music.MAIN_THEME.loaded) {
            Music.MAIN_THEME.load(context, Resource.Quality.XXHIGH);
            if (!Save.SETTINGS.muted && Music.MAIN_THEME.loaded)
                Music.MAIN_THEME.play();
        }

        if (System.currentTimeMillis() - startTime < start) {
            // The chosen quality is saved in settings, so this sizing pass runs only while it is
            // still null.
            if (Save.SETTINGS.quality == null) {
                Save.SETTINGS.quality = Resource.Quality.XXHIGH;
                long bytesSum = 0;
                for (Resource resource : Resource.byId) {
                    resource.loadBytes(context, Save.SETTINGS.quality);
                    bytesSum += resource.bytes;
                }
                // Step down the quality until all resources fit into the available memory
                while (bytesSum > Runtime.getRuntime().maxMemory() && Resource.Quality.byId.indexOf(Save.SETTINGS.quality) + 1 < Resource.Quality.byId.size()) {
                    // For example, if the sum at the first quality is 600 MB and maxMemory is 512
                    // MB, the next entry in Quality.byId is tried and every resource is re-summed.
                    Save.SETTINGS.quality = Resource.Quality.byId.get(Resource.Quality.byId.indexOf(Save.SETTINGS.quality) + 1);
                    bytesSum = 0;
                    for (Resource resource : Resource.byId) {
                        resource.loadBytes(context, Save.SETTINGS.quality);
                        bytesSum += resource.bytes;
                    }
                }
                System.out.println("Quality: " + Resource.Quality.byId.indexOf(Save.SETTINGS.quality) + ", bytes: " + bytesSum / 1000000 + "mB");
            }

            if (System.currentTimeMillis() - startTime < start) {
                while(resourcesLoaded < Resource.byId.size()) {
                    // The budget is checked before each load, so one large resource can overrun
                    // it. Returning leaves resourcesLoaded pointing at the unloaded resource for
                    // the next call.
                    if (System.currentTimeMillis() - startTime < start)
                        Resource.byId.get(resourcesLoaded).load(context, Save.SETTINGS.quality);
                    else
                        return;
                    resourcesLoaded++;
                }

                // Views are updated with this view's size before the save loads and GAME
                // refreshes. The layers are then set in this order: dialogue, foreground, base.
                if (resourcesLoaded >= Resource.byId.size() && !loaded){
                    for (View view : View.byId)
                        view.update(width, height);
                    Save.GAME.load(context);
                    GAME.refresh();
                    Layer.DIALOGUE.gotoView(DIALOGUE, 0);
                    Layer.FOREGROUND.gotoView(GUI, 0);
                    Layer.BASE.gotoView(GAME, 1);

                    loaded = true;
                }

                // Hands whatever budget is left to the base sleep.
                super.sleep(context, start - (System.currentTimeMillis() - startTime));
            }
        }
    }

    public float getProgress() {
        // Clamped to 0..1; for example, 30 of 120 resources gives 0.25.
        float value = (float)resourcesLoaded / Resource.byId.size();
        if (value > 1)
            value = 1;
        if (value < 0)
            value = 0;

        return value;
    }

    @Override
    public void tickMillis(long dt) {

    }

    @Override
    public boolean handleDown(Position positionOnScreen) {
        // Input is ignored while loading.
        return false;
    }

    @Override
    public boolean handleUp(Position positionOnScreen) {
        return false;
    }

    @Override
    public boolean handleMove(Position positionOnScreen) {
        return false;
    }

    @Override
    public void handleLeave(Layer toLayer) {
    }

    @Override
    public Texture getIcon() {
        return null;
    }
}
