/*
 * Keeps one piece of app state on disk as JSON, with GAME and SETTINGS as its two instances;
 * subclasses turn their fields into JSON and back and reset them with clear. load must run before
 * save or reset, because both do nothing until loaded is set, which keeps a failed read from being
 * overwritten.
 */
package com.obdevia.myplant.save;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Save {

    public static final SaveGame GAME = new SaveGame();
    public static final SaveSettings SETTINGS = new SaveSettings();

    /**
     * Shared by both instances. Each constructor replaces it, so it holds the one made by
     * whichever instance was built last.
     */
    public static Crypter crypter;
    public String path;
    public boolean loaded;
    public boolean onlineBackup;

    public Save(String path, boolean onlineBackup){
        this.path = path;
        this.loaded = false;
        this.onlineBackup = onlineBackup;
        crypter = new Crypter();
    }

    public abstract JSONObject getJSONObject() throws JSONException;

    public abstract void setJSONObject(JSONObject json) throws JSONException;

    public abstract void clear();

    public void saveLocal(Context context, JSONObject json) {
        try {
            FileOutputStream fos = context.openFileOutput(path, Context.MODE_PRIVATE);
            // The JSON text is written as the hex of crypter's output and replaces any earlier
            // file; failures are only printed.
            fos.write(Crypter.bytesToHex(crypter.encrypt(json.toString())).getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveOnline(Context context) {
        // GAME's credentials are used whatever the instance. A reply with a non-empty error,
        // including TaskPost's default connection error, blanks the password, which stops further
        // posts until it is set again.
        if(GAME.username.length() > 0 && GAME.password.length() > 0) {
            try {
                new TaskPost(GAME.username, GAME.password, getJSONObject()) {
                    protected void onPostExecute(JSONObject result) {
                        try {
                            if (!result.isNull("error") && result.getString("error").length() > 0) {
                                GAME.password = "";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute("https://www.game-host.example/myplant/save.php");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject loadLocal(Context context) throws JSONException {
        JSONObject saveObject;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            FileInputStream fis = context.openFileInput(path);
            if (fis != null) {
                int c;
                // Bytes are read one at a time as chars, which suits the hex text that saveLocal
                // writes.
                while( (c = fis.read()) != -1) {
                    stringBuilder.append((char)c);
                }
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Decrypts, decodes as UTF-8 and URL-decodes; an empty result or any failure here
            // falls through to the plain parse below.
            saveObject = new JSONObject(URLDecoder.decode(new String(crypter.decrypt(stringBuilder.toString()), "UTF-8"), "UTF-8"));
            if (saveObject.length() > 0) {
                return saveObject;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The raw text is parsed as plain JSON. A missing or empty file leaves the builder empty,
        // so this throws JSONException to the caller.
        saveObject = new JSONObject(stringBuilder.toString());
        return saveObject;
    }

    public void save(Context context) {
        if (loaded) {
            try {
                JSONObject json = getJSONObject();
                saveLocal(context, json);
                if (onlineBackup) {
                    saveOnline(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void load(Context context) {
        // isSaved reads the file once and loadLocal reads it again. A JSON error leaves loaded
        // false, while a missing save counts as loaded with the defaults from clear.
        if (isSaved(context)) {
            try {
                JSONObject json = loadLocal(context);
                if (json != null) {
                    setJSONObject(json);
                    loaded = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            loaded = true;
        }
    }

    public void reset(Context context) {
        if (loaded) {
            saveLocal(context, new JSONObject());
        }
    }

    public boolean isSaved(Context context) {
        try {
            JSONObject json = loadLocal(context);
            if (json != null && json.length() > 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
