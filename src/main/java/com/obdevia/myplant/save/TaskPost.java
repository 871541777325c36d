/*
 * Sends an HTTP POST off the main thread to the URL given as the first execute argument, with
 * username, password and data as form fields, and returns the reply parsed as JSON. Callers read
 * the result by overriding onPostExecute, as Save.saveOnline does.
 */
package com.obdevia.myplant.save;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class TaskPost extends AsyncTask<String, Void, JSONObject> {

    private String username, password;
    private JSONObject data;

    /**
     * The constructors fill the missing fields with empty strings and an empty object, which
     * doInBackground then leaves out of the form.
     */
    public TaskPost(){
        username = "";
        password = "";
        data = new JSONObject();
    }

    public TaskPost(String username){
        this.username = username;
        password = "";
        data = new JSONObject();
    }

    public TaskPost(String username, String password){
        this.username = username;
        this.password = password;
        data = new JSONObject();
    }

    public TaskPost(String username, String password, JSONObject data){
        this.username = username;
        this.password = password;
        this.data = data;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject returnedObject = new JSONObject();
        try {
            // This error stays in the result unless a reply is parsed in full. A missing URL
            // argument, a null username, a failed connection or a non-JSON body all report it,
            // while a parsed reply replaces the whole object.
            returnedObject.put("error", "Couldn't connect to internet");
            HttpClient httpclient = new DefaultHttpClient();
            // The setting myplant.server, when given, takes the place of the URL's scheme and host.
            String server = System.getProperty("myplant.server");
            HttpPost httppost = new HttpPost(server == null ? params[0] : server + java.net.URI.create(params[0]).getPath());
            // Capacity 2 is only a starting size; up to three fields may be added.
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            // Each field is sent only when it is non-empty, so an empty password or an empty data
            // object is left out.
            if (username.length() > 0) {
                nameValuePairs.add(new BasicNameValuePair("username", username));
            }
            if (password.length() > 0) {
                nameValuePairs.add(new BasicNameValuePair("password", password));
            }
            if (data.length() > 0) {
                nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
            }
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            returnedObject = new JSONObject(EntityUtils.toString(response.getEntity()));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnedObject;
    }
}
