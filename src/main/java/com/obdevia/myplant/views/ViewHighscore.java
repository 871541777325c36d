/*
 * Shows an online leaderboard on an indoor-walled view as one scrolling list, fetched by a
 * background POST the first time the view is entered. load swaps the placeholder list for a
 * ListHighscore. Its refresh builds entries from the response, replaces listItems with them, and
 * sets the refreshing and refreshed flags that handleEnter checks so the fetch runs only once. An
 * entry's action posts its username to a second endpoint, fills the SPECTATE view's pot and plant
 * from the reply and moves the base layer there. Input and ticks go to the base view first, then
 * to the list.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.List;
import com.obdevia.myplant.misc.ListItem;
import com.obdevia.myplant.save.TaskPost;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.texture.TextureImage;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHighscore extends ViewIndoor {
    /**
     * Until load replaces it, this holds a placeholder whose refresh does nothing, so entering the
     * view before load fetches nothing.
     */
    private List listHighscore;

    public ViewHighscore() {
        // With xCenter 0.5 and yCenter 0, ViewIndoor.drawBackground places the wall at x =
        // -position.x and y = height - position.y.
        super(0.5F, 0);
        listHighscore = new List("Highscore", new Position(this, 0, 0), true) {
            @Override
            public void refresh() {

            }
        };
    }

    @Override
    public Position maxPosition() {
        // Extends the scroll limit when the list plus one list-item height is taller than the
        // view. For example, item 100, list 1500 and view 1200 give 1600 > 1200, so the max y
        // becomes 1600; otherwise the base limit applies.
        if (Texture.LIST_ITEM.height + listHighscore.getHeight() > height)
            return new Position(this, super.maxPosition().x, (float) Texture.LIST_ITEM.height + (float) listHighscore.getHeight());
        else
            return super.maxPosition();
    }

    @Override
    public void load(Context context) {
        // Each load builds a fresh list, discarding any entries fetched earlier.
        listHighscore = new ListHighscore(this);
    }

    @Override
    public void tickMillis(long dt) {
    }

    @Override
    public void tick(Context context) {
        super.tick(context);
        listHighscore.tick();
    }

    @Override
    public void draw() {
        listHighscore.draw();
    }

    @Override
    public void update(int width, int height) {
        super.update(width, height);
        // Recomputed on every resize before list.update, so the list lays out from its new origin,
        // one and a half of its own texture heights from the view origin.
        listHighscore.position = new Position(this, 0, listHighscore.getTexture().height * 1.5F);
        listHighscore.update(width, height);
    }

    @Override
    public boolean handleDown(Position positionOnScreen) {
        boolean handled = super.handleDown(positionOnScreen);
        // The base handler runs first and the list is always called as well, because it is the
        // left operand of ||; the result is true if either handled the event.
        return listHighscore.handleDown(positionOnScreen) || handled;
    }

    @Override
    public boolean handleUp(Position positionOnScreen) {
        boolean handled = super.handleUp(positionOnScreen);
        return listHighscore.handleUp(positionOnScreen) || handled;
    }

    @Override
    public boolean handleMove(Position positionOnScreen) {
        boolean handled = super.handleMove(positionOnScreen);
        return listHighscore.handleMove(positionOnScreen) || handled;
    }

    @Override
    public void handleEnter(Layer fromLayer) {
        // Fetches only when no fetch has finished and none is in flight, so re-entering shows the
        // cached list; the error entry's retry is the other way to fetch again.
        if (!listHighscore.refreshed && !listHighscore.refreshing)
            listHighscore.refresh();
    }

    @Override
    public void handleLeave(Layer toLayer) {
    }

    @Override
    public Texture getIcon() {
        return Texture.IC_HIGHSCORE;
    }

    private class ListHighscore extends List {
        public ListHighscore(View boundView) {
            super("Highscore", new Position(boundView, 0, 0), true);
        }

        @Override
        public boolean canAction() {
            return false;
        }

        @Override
        public void refresh() {
            // Blocks overlapping requests; the flag is cleared only in onPostExecute.
            if (!refreshing) {
                refreshing = true;

                new TaskPost() {
                    @Override
                    protected void onPostExecute(JSONObject result) {
                        // Entries are gathered into this local list and swapped into listItems
                        // only after parsing, so the visible list changes in one step on the
                        // callback.
                        ArrayList<ListItem> items = new ArrayList<>();

                        try {
                            if (!result.isNull("highscore")) {
                                int count = result.getJSONArray("highscore").length();
                                // Caps the board at 100 rows; a 250-entry array shows only its
                                // first 100.
                                if (count > 100)
                                    count = 100;
                                for (int i = 0; i < count; i++) {
                                    // Null entries and entries lacking username or meters are
                                    // skipped.
                                    if (!result.getJSONArray("highscore").isNull(i)) {
                                        if (!result.getJSONArray("highscore").getJSONObject(i).isNull("username")
                                                && !result.getJSONArray("highscore").getJSONObject(i).isNull("meters")) {
                                            // place counts only accepted entries, while the "#"
                                            // label uses the array index. If entry 0 is null,
                                            // entry 1 is labelled "#2" but gets place 0 and the
                                            // gold tint. Meters are formatted with "#0.00":
                                            // 3.14159 becomes "3.14 m" and 0.5 becomes "0.50 m".
                                            int place = items.size();
                                            add(new ListItemHighscore(ListHighscore.this.position,
                                                            result.getJSONArray("highscore").getJSONObject(i).getString("username"),
                                                            Texture.MEDAL,
                                                            new String[] {"#" + String.valueOf(i+1),
                                                                    new DecimalFormat("#0.00")
                                                                    .format(result.getJSONArray("highscore").getJSONObject(i)
                                                                            .getDouble("meters"))
                                                                    + " m"},
                                                            new Texture[]{null, Texture.HEIGHT},
                                                            true,
                                                            place),
                                                    items);
                                        }
                                    }
                                }
                            } else if (!result.isNull("error") && result.getString("error").length() > 0) {
                                // With no highscore array and a non-empty error, the list becomes
                                // one retry entry. Its action calls the outer
                                // listHighscore.refresh(), which starts a new request because
                                // refreshing has been reset by then. With neither key, the list
                                // ends up empty but still marked refreshed.
                                add(new ListItem(ListHighscore.this.position,
                                        result.getString("error"),
                                        Texture.REFRESH,
                                        new String[]{"Click to retry"},
                                        new Texture[]{null},
                                        false) {
                                    @Override
                                    public void action() {
                                        listHighscore.refresh();
                                    }
                                }, items);
                            }
                        } catch (JSONException e) {
                            // The entries collected before the exception are still swapped in
                            // below, and the flags are still set.
                            e.printStackTrace();
                        }

                        ListHighscore.this.listItems.clear();
                        for (ListItem item : items) {
                            ListHighscore.this.listItems.add(item);
                        }

                        // Clearing refreshing and setting refreshed makes handleEnter skip later
                        // fetches.
                        ListHighscore.this.refreshing = false;
                        ListHighscore.this.refreshed = true;
                    }
                }.execute("http://www.plantgame.example/myplant/highscore.php");
            }
        }
    }

    /**
     * place is the rank among accepted entries and chooses the medal tint.
     */
    private class ListItemHighscore extends ListItem {
        private int place;

        public ListItemHighscore(Position position, String username, Texture icon, String[] subTexts, Texture[] subIcons, boolean inspectable, int place) {
            super(position, username, icon, subTexts, subIcons, inspectable);
            this.place = place;
        }

        @Override
        public void action() {
            // Posts this entry's text, which is the username it was built with.
            new TaskPost(text) {
                @Override
                protected void onPostExecute(JSONObject result) {
                    try {
                        // Only an error key that is present and empty counts as success; otherwise
                        // nothing changes and the view stays put.
                        if (!result.isNull("error") && result.getString("error").length() == 0) {
                            // A missing data object still navigates, with SPECTATE keeping its
                            // previous pot and plant; each part that is present overwrites, and
                            // each absent part is cleared.
                            if (!result.isNull("data")) {
                                if (!result.getJSONObject("data").isNull("pot"))
                                    SPECTATE.pot.setJSONObject(result.getJSONObject("data").getJSONObject("pot"));
                                else
                                    SPECTATE.pot.clear();
                                if (!result.getJSONObject("data").isNull("plant"))
                                    SPECTATE.plant.setJSONObject(result.getJSONObject("data").getJSONObject("plant"));
                                else
                                    SPECTATE.plant.clear();
                            }
                            Layer.BASE.gotoView(SPECTATE, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.execute("http://www.plantgame.example/myplant/spectate.php");
        }

        @Override
        public void draw() {
            super.draw();

            // Places 0, 1 and 2 get gold, silver and bronze; every other place keeps white.
            Color color = Color.WHITE;
            switch (place) {
                case 0:
                    color = Color.GOLD;
                    break;
                case 1:
                    color = Color.SILVER;
                    break;
                case 2:
                    color = Color.BRONZE;
                    break;
            }

            // Redraws the icon tinted so its left edge meets the item's left edge: a 400-wide item
            // at xScale 1 with a 64-wide icon gives an x offset of -200 + 32 = -168. animation
            // scales both axes.
            Renderer.draw(icon,
                    new Position(position.view,
                            position.x - getTexture().width * xScale / 2 + icon.width / 2,
                            position.y),
                    0,
                    animation, animation, color);
        }
    }
}
