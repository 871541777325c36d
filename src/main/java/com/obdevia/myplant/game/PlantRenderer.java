/*
 * Builds the plant's stalk as a chain of objects and caches pictures of its branches in a fixed
 * pool of Part surfaces. All of this runs under a time budget, so the work spreads over many
 * calls. load first runs loadObjects, which walks the chain through each object's first child and
 * sums heights into the plant. It then assigns parts to loadable objects, nearest the view's
 * vertical middle first. Each Part collects its object's sub-objects, draws them step by step into
 * the shared working texture and finally copies that into its own texture. Counters set to -1 mark
 * a job to restart, and tick eases the fade value that draw turns into colors.
 */
package com.obdevia.myplant.game;

import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.objects.Object;
import com.obdevia.myplant.objects.ObjectExtendable;
import com.obdevia.myplant.objects.ObjectFlower;
import com.obdevia.myplant.objects.ObjectStalk;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.ColorGradient;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.texture.TextureSurface;
import com.obdevia.myplant.views.View;

import java.util.ArrayList;

public class PlantRenderer {
    /**
     * Stalk colors run from this half-grey to white as the animation value of the related parts
     * goes from 0 to 1.
     */
    public static final Color COLOR_MIN = Color.WHITE.merge(Color.BLACK, 0.5f);
    public static final Color COLOR_MAX = Color.WHITE;

    /**
     * Caches one branch picture. Its COLOR_MIN and COLOR_MAX shadow the outer constants, so cached
     * textures fade in from a faint black instead of grey.
     */
    public class Part {
        private TextureSurface texture;

        public final Color COLOR_MIN = Color.BLACK.alpha(0.1f);
        public final Color COLOR_MAX = Color.WHITE;

        /**
         * Texture.PLANT_WORKING is a static field, so every part draws into the same surface. A
         * part's half-drawn work is lost when another part draws, which is why load reloads the
         * previous part when it switches.
         */
        public final TextureSurface workingTexture = Texture.PLANT_WORKING;
        public Object object = null;
        public ArrayList<Object> objects = new ArrayList<Object>();

        private boolean objectsLoading, textureLoading;
        private boolean objectsLoaded, textureLoaded;
        /**
         * Index of the next object to load or draw; -1 means start over on the next call.
         */
        private int objectsTicks, textureTicks;
        private float animation;

        public Part(TextureSurface texture) {
            this.texture = texture;
            this.objectsLoading = true;
            this.textureLoading = true;
            this.objectsLoaded = false;
            this.textureLoaded = false;
            this.objectsTicks = -1;
            this.textureTicks = -1;
            this.animation = 0;
        }

        /**
         * Unlike unload, this keeps the loaded flags and the object, so a finished texture keeps
         * being drawn while the part rebuilds.
         */
        public void reload() {
            this.objectsLoading = true;
            this.textureLoading = true;
            this.objectsTicks = -1;
            this.textureTicks = -1;
        }

        /**
         * Unloads only the second and third sub-objects of an ObjectExtendable, then drops the
         * object and list and resets the counters through reload.
         */
        public void unload() {
            if(this.object != null && this.object instanceof ObjectExtendable) {
                if(((ObjectExtendable)this.object).object != null && ((ObjectExtendable)this.object).object.length >= 3) {
                    ((ObjectExtendable)this.object).object[1].unload();
                    ((ObjectExtendable)this.object).object[2].unload();
                }
            }

            this.object = null;
            this.objects.clear();

            this.animation = 0;
            this.objectsLoaded = false;
            this.textureLoaded = false;

            this.reload();
        }

        /**
         * A new object first unloads the old one. If object[0] is loadable it gets a part of its
         * own, so only object[1] and object[2] go into this picture; otherwise object[0] is drawn
         * here too. The surface is started only after every object has been loaded.
         */
        public void load(Object object, long milliseconds) {
            if(milliseconds > 0) {
                long timeStart = System.currentTimeMillis();

                if(this.object != object) {
                    this.unload();
                    this.object = object;
                }

                if(object instanceof ObjectExtendable) {
                    ObjectExtendable objectExtendable = (ObjectExtendable)this.object;

                    if(this.objectsLoading) {
                        if(!PlantRenderer.this.isLoadable(objectExtendable.object[0])) this.loadObjects(objectExtendable.object, milliseconds - (System.currentTimeMillis() - timeStart));
                        else this.loadObjects(new Object[] { objectExtendable.object[1], objectExtendable.object[2] }, milliseconds - (System.currentTimeMillis() - timeStart));
                    }

                    if(!this.objectsLoading && this.textureLoading) this.loadSurface(milliseconds - (System.currentTimeMillis() - timeStart));
                }
            }
        }

        /**
         * Loads one object per step until the budget runs out. The list is rebuilt only on a
         * restart, so a later call continues at objectsTicks.
         */
        private void loadObjects(Object[] objects, long milliseconds) {
            if(milliseconds > 0) {
                long timeStart = System.currentTimeMillis();

                if(this.objectsTicks < 0 || !this.objectsLoading) {
                    this.objects.clear();

                    for(Object object : objects) {
                        if(object != null) this.objects.add(object);
                    }

                    this.objectsTicks = 0;
                }

                while(this.objectsTicks < this.objects.size() && (System.currentTimeMillis() - timeStart) <= milliseconds) {
                    this.objects.get(this.objectsTicks).load();

                    if(this.objects.get(this.objectsTicks) instanceof ObjectExtendable) {
                        ObjectExtendable objectExtendable = (ObjectExtendable)this.objects.get(this.objectsTicks);
                        // Children are inserted right after the current entry, giving a
                        // depth-first order in which siblings appear reversed: children A and B of
                        // the entry at index 3 end up as B at 4 and A at 5. Flowers go to the end,
                        // so they are drawn last, above the stalks.
                        for (int n = 0; n < objectExtendable.object.length; n++) {
                            if (objectExtendable.object[n] != null) {
                                if(objectExtendable.object[n] instanceof ObjectFlower) this.objects.add(objectExtendable.object[n]);
                                else this.objects.add(this.objectsTicks + 1, objectExtendable.object[n]);
                            }
                        }
                    }

                    this.objectsTicks++;
                }

                if(this.objectsTicks >= this.objects.size()) {
                    this.objectsLoaded = true;
                    this.objectsLoading = false;
                }
            }
        }

        public void loadSurface(long milliseconds) {
            if(milliseconds > 0) {
                long timeStart = System.currentTimeMillis();

                if(this.object instanceof ObjectExtendable) {
                    // The working surface is bound at the object's top position and cleared only
                    // on the first step, so later calls keep adding to the same partial drawing.
                    Position position = ((ObjectExtendable)this.object).getTopPosition();

                    Renderer.bind(this.workingTexture, position);

                    if(this.textureTicks < 0) {
                        Renderer.clear();
                        this.textureTicks = 0;
                    }

                    while (this.textureTicks < this.objects.size() && (System.currentTimeMillis() - timeStart) <= milliseconds) {
                        this.objects.get(this.textureTicks).draw();
                        this.textureTicks++;
                    }

                    Renderer.unbind();
                }

                // Once every object is drawn, the finished working surface is copied into this
                // part's own texture at the plant position, so another part can reuse the working
                // surface.
                if(this.textureTicks >= this.objects.size()) {
                    this.textureLoaded = true;
                    this.textureLoading = false;

                    Renderer.bind(this.texture, PlantRenderer.this.plant.position);
                    Renderer.clear();
                    Renderer.draw(this.workingTexture, PlantRenderer.this.plant.position);
                    Renderer.unbind();
                }
            }
        }

        public boolean isLoaded() {
            return this.objectsLoaded && this.textureLoaded;
        }

        public boolean isLoading() {
            return this.objectsLoading || this.textureLoading;
        }

        /**
         * Moves animation a fifth of the way toward 1 when loaded, otherwise toward 0: starting
         * from 0 it goes 0.2, 0.36, 0.488.
         */
        public void tick() {
            if(this.isLoaded()) this.animation += (1 - this.animation) / 5;
            else this.animation += (0 - this.animation) / 5;
        }

        /**
         * Until the copy is done, the partly drawn working texture is shown once objects are
         * loaded and drawing has begun.
         */
        public void draw() {
            if(this.isLoaded()) Renderer.draw(this.texture, this.object.getTopPosition(), 0, 1, 1, COLOR_MIN.merge(COLOR_MAX, this.animation));
            else if(this.objectsLoaded && this.textureTicks >= 0) Renderer.draw(this.workingTexture, this.object.getTopPosition(), 0, 1, 1, COLOR_MIN.merge(COLOR_MAX, this.animation));
        }
    }

    /**
     * The chain under construction. objects holds the last finished chain, root first, and keeps
     * being drawn while the next one is built.
     */
    private ArrayList<Object> objectsLoading = new ArrayList<Object>();
    private ArrayList<Object> objects = new ArrayList<Object>();
    private boolean objectsLoaded = false;
    private int objectsTicks = -1;

    private Plant plant;
    private Part[] parts;
    private Part lastPart;

    public PlantRenderer(Plant plant) {
        this.plant = plant;
        this.parts = new Part[Texture.PLANT.length];
        for(int i=0; i<Texture.PLANT.length; i++) {
            this.parts[i] = new Part(Texture.PLANT[i]);
        }
        this.lastPart = null;
    }

    /**
     * The root of the finished chain always counts; other extendable objects count only once their
     * growth exceeds 0.15.
     */
    public boolean isLoadable(Object object) {
        return object instanceof ObjectExtendable && (object.growth > 0.15f || object == this.objects.get(0));
    }

    public boolean isVisible(Object object) {
        return object != null && object.position.view.isVisible(object.getTopPosition(), object.getTexture().width * object.growth * 1.25f);
    }

    /**
     * Uses twice the texture width as margin, against 1.25 times in isVisible, so a part can start
     * loading before its object counts as visible.
     */
    public boolean canLoad(Object object) {
        return object != null && this.isLoadable(object) && object.position.view.isVisible(object.getTopPosition(), object.getTexture().width * object.growth * 2f);
    }

    /**
     * Insertion sort on the vertical distance from each object's top to the view's middle. The
     * strict comparison keeps equal distances in arrival order.
     */
    public ArrayList<Object> getLoadableObjects() {
        ArrayList<Object> returnObjects = new ArrayList<Object>();

        for(Object object : this.objects) {
            if(this.canLoad(object)) {
                boolean isAdded = false;

                // Keep the list sorted by distance to the vertical center of the view
                if(!isAdded) {
                    for (int i = 0; i < returnObjects.size(); i++) {
                        View view = object.position.view;
                        if (Math.abs(object.getTopPosition().y - (-view.position.y - view.height / 2)) < Math.abs(returnObjects.get(i).getTopPosition().y - (-view.position.y - view.height / 2))) {
                            returnObjects.add(i, object);
                            isAdded = true;
                            break;
                        }
                    }
                }

                if(!isAdded) returnObjects.add(object);
            }
        }

        return returnObjects;
    }

    public void loadObjects(long milliseconds) {
        if(milliseconds > 0) {
            long timeStart = System.currentTimeMillis();

            // A fresh start or a finished chain rebuilds from the plant's current seed, energy and
            // growth, reusing the root object when it is extendable, and reloads every part.
            if(this.objectsTicks < 0 || this.objectsLoaded) {
                if(this.plant.object != null && this.plant.object instanceof ObjectExtendable) {
                    ((ObjectExtendable)this.plant.object).set(this.plant.position, 90, 0, this.plant.seed, this.plant.energy, this.plant.growth);
                } else this.plant.object = new ObjectStalk(this.plant.position, 90, 0, this.plant.seed, this.plant.energy, this.plant.growth);

                this.objectsLoading.clear();
                this.objectsLoading.add((ObjectExtendable)this.plant.object);

                this.objectsLoaded = false;
                this.objectsTicks = 0;

                for(Part part : this.parts) part.reload();
            }

            if((System.currentTimeMillis() - timeStart) <= milliseconds) {
                // Only object[0] is followed, so the chain is the main stalk; the sub-branches are
                // left to the parts.
                while (this.objectsTicks < this.objectsLoading.size() && (System.currentTimeMillis() - timeStart) <= milliseconds) {
                    this.objectsLoading.get(this.objectsTicks).load();

                    if (this.objectsLoading.get(this.objectsTicks) instanceof ObjectExtendable) {
                        ObjectExtendable objectExtendable = (ObjectExtendable) this.objectsLoading.get(this.objectsTicks);
                        if (objectExtendable.object[0] != null) this.objectsLoading.add(objectExtendable.object[0]);
                    }

                    this.objectsTicks++;
                }

                // Only a complete chain replaces objects and plant.height. Meters is the height
                // over the first stalk texture's width, e.g. heights 120 and 80 with width 40 give
                // 5.0.
                if (this.objectsTicks >= this.objectsLoading.size()) {
                    this.objectsLoaded = true;
                    this.plant.object = this.objectsLoading.get(0);

                    this.objects.clear();
                    this.plant.height = 0;

                    for (Object object : this.objectsLoading) {
                        this.objects.add(object);
                        this.plant.height += object.getHeight();
                    }

                    this.plant.meters = this.plant.height / Texture.STALK[0].width;
                }
            }
        }
    }

    public void load(long milliseconds) {
        if(milliseconds > 0) {
            long timeStart = System.currentTimeMillis();

            // Parts are not touched until the chain is complete.
            if(!this.objectsLoaded) this.loadObjects(milliseconds - (System.currentTimeMillis() - timeStart));

            if((System.currentTimeMillis() - timeStart) < milliseconds) {
                if (this.objectsLoaded) {
                    for (Object object : this.getLoadableObjects()) {
                        if ((System.currentTimeMillis() - timeStart) < milliseconds) {
                            Part part = this.getAvailablePart(object);

                            if (part != null) {
                                // A part is loaded when it still has work or has been given to a
                                // different object. Switching to a new part reloads the previous
                                // one if it was unfinished, since both use the shared working
                                // surface.
                                if (part.isLoading() || part.object != object) {
                                    if (part != this.lastPart) {
                                        if (this.lastPart != null && this.lastPart.isLoading()) this.lastPart.reload();
                                        this.lastPart = part;
                                    }

                                    part.load(object, milliseconds - (System.currentTimeMillis() - timeStart));
                                }
                            }
                        } else return;
                    }
                }

                // With time left, this continues the chain, or restarts it once it is complete, so
                // changed plant values show up in later calls.
                if ((System.currentTimeMillis() - timeStart) < milliseconds) this.loadObjects(milliseconds - (System.currentTimeMillis() - timeStart));
            }
        }
    }

    public void load() {
        this.load(50000);
    }

    public void unload() {
        if(this.objects.size() > 0 && this.objects.get(0) != null) this.objects.get(0).unload();

        this.objectsLoading.clear();
        this.objects.clear();

        this.objectsLoaded = false;
        this.objectsTicks = -1;

        for(Part part : this.parts) part.unload();

        this.lastPart = null;
    }

    /**
     * Prefers a part already holding the object, then an empty one, then the invisible part whose
     * object lies vertically farthest from the requested top. Returns null when every part is
     * visible or the object is null.
     */
    public Part getAvailablePart(Object object) {
        if(object != null) {
            for (Part part : this.parts) {
                if (part.object != null && part.object == object) return part;
            }

            for (Part part : this.parts) {
                if (part.object == null) return part;
            }

            Part partBest = null;

            Position position = object.getTopPosition();

            // Reuse the invisible part farthest away from the requested object
            for (Part part : this.parts) {
                if (!this.isVisible(part.object)) {
                    if (partBest == null || (part.object != null && Math.abs(position.y - part.object.position.y) > Math.abs(position.y - partBest.object.position.y))) {
                        partBest = part;
                    }
                }
            }

            return partBest;
        }

        return null;
    }

    public void tick() {
        for(Part part : this.parts) part.tick();
    }

    public void draw() {
        // Each visible, loadable chain object is shaded by its own part's animation, raised by the
        // loaded parts of its neighbours. The first two gradient colors take the lower neighbour's
        // value and the last two the upper one's.
        for(Object object : this.objects) {
            if (this.isVisible(object) && this.isLoadable(object)) {
                float animationUp = 0, animationDown = 0;

                for(Part part : this.parts) {
                    if(part.object != null && part.object == object) {
                        animationUp = part.animation;
                        animationDown = part.animation;
                        break;
                    }
                }

                Object objectUp = null, objectDown = null;
                if(this.objects.indexOf(object) + 1 < this.objects.size()) objectUp = this.objects.get(this.objects.indexOf(object) + 1);
                if(this.objects.indexOf(object) - 1 >= 0) objectDown = this.objects.get(this.objects.indexOf(object) - 1);

                for(Part part : this.parts) {
                    if (part.isLoaded()) {
                        if (part.object == objectUp && part.animation > animationUp) animationUp = part.animation;
                        if (part.object == objectDown && part.animation > animationDown) animationDown = part.animation;
                    }
                }

                object.draw(new ColorGradient(COLOR_MIN.merge(COLOR_MAX, animationDown), COLOR_MIN.merge(COLOR_MAX, animationDown), COLOR_MIN.merge(COLOR_MAX, animationUp), COLOR_MIN.merge(COLOR_MAX, animationUp)));
            }
        }

        // Parts are drawn after all stalks, so the branch pictures lie on top.
        for(Part part : this.parts) {
            if(this.isVisible(part.object)) part.draw();
        }
    }
}
