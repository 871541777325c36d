/*
 * Stores the player's settings (the mute flag, login and quality choice) in its own local file
 * without online backup. clear sets the defaults both at construction and before each restore, so
 * missing keys fall back to them.
 */
package com.obdevia.myplant.save;

import com.obdevia.myplant.main.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveSettings extends Save {

    public boolean muted;
    public String username;
    public String password;
    public Resource.Quality quality;

    public SaveSettings(){
        super("com.obdevia.myplant.SAVE_SETTINGS", false);
        clear();
    }

    public void clear(){
        muted = false;
        username = "";
        password = "";
        // Null means no quality has been chosen, and it is then left out of the JSON. A saved id
        // is looked up again through Resource.Quality.byId; SaveGame falls back to username and
        // password here.
        quality = null;
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("muted", muted);
        json.put("username", username);
        json.put("password", password);
        if (quality != null) {
            json.put("quality", quality.id);
        }
        return json;
    }

    public void setJSONObject(JSONObject json) throws JSONException{
        clear();
        if (!json.isNull("muted")) {
            muted = json.getBoolean("muted");
        }
        if (!json.isNull("username")) {
            username = json.getString("username");
        }
        if (!json.isNull("password")) {
            password = json.getString("password");
        }
        if (!json.isNull("quality")) {
            quality = Resource.Quality.byId(json.getString("quality"));
        }
    }
}
