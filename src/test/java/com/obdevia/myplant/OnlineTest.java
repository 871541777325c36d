/*
 * Runs the game's online features against an in-memory GameServer and checks both sides: what the
 * game shows and what the server holds. post sends a URL-encoded form straight to the server, so
 * tests can seed accounts and saved games (savedGame) and poll for uploads (saved) without going
 * through the UI. UI steps fetch private fields and buttons from views by reflection, tap them
 * through Host, and use MainActivity.textInput as the keyboard. stopServer runs after each test
 * and clears the property, so a test that never calls startServer runs with no server; the
 * highscore test relies on this to see a connection error first.
 */
package com.obdevia.myplant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obdevia.myplant.game.PotType;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.misc.List;
import com.obdevia.myplant.misc.ListItem;
import com.obdevia.myplant.misc.TextField;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Stays null in a test that never calls startServer, which is why stopServer checks it before
     * stopping.
     */
    private HttpServer server;
    private Host host;

    /**
     * Port 0 lets the system choose a free port; the real port is read back from the bound address
     * and published through the process-wide myplant.server property.
     */
    private void startServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("myplant.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // The property is global to the JVM, so it is cleared here; otherwise a later test would
        // still point at this test's stopped port.
        System.clearProperty("myplant.server");
        if (server != null)
            server.stop(0);
    }

    /**
     * fields alternate name and value, so post("load.php", "username", "alic", "password", "x")
     * sends "username=alic&password=x" to /myplant/load.php. Only values are URL-encoded, and an
     * odd count throws at fields[i + 1]. The reply is parsed as JSON, so an empty reply, such as
     * the stub server's answer to an unknown page, makes org.json throw.
     */
    private JSONObject post(String page, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2)
            form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("myplant.server") + "/myplant/" + page))
                .POST(HttpRequest.BodyPublishers.ofString(form.toString()))
                .header("Content-Type", "application/x-www-form-urlencoded").build();
        return new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /**
     * Registers with the fixed password secret1; an error answer for a taken name is ignored. The
     * game is the current local save as JSON with coins, pot type, plant height and energy
     * overridden, plus inventory entries P_2 and P_3. The meters set the highscore order, and the
     * pot and the energy of 40 are what the spectate test checks.
     */
    private void savedGame(String username, int coins, double meters) throws Exception {
        post("register.php", "username", username, "password", "secret1");
        JSONObject game = Save.GAME.getJSONObject().put("username", username).put("coins", coins).put("pot", new JSONObject().put("type", "P_3"));
        game.getJSONObject("plant").put("meters", meters).put("energy", 40);
        game.getJSONObject("inventory").put("P_2", new JSONObject()).put("P_3", new JSONObject());
        post("save.php", "username", username, "password", "secret1", "data", game.toString());
    }

    /**
     * Reads a private field by name, so a renamed field fails only when the test runs.
     */
    private TextField field(View view, String name) {
        return ReflectionHelpers.getField(view, name);
    }

    /**
     * Selects the field and edits its text on the keyboard.
     */
    private void fill(TextField field, String text) {
        // The frame after setText gives the game a chance to take the new text before the next tap
        // or assertion.
        host.tap(field.position);
        MainActivity.textInput.setText(text);
        host.frame();
    }

    /**
     * Asks the server through load.php with secret1 whether the saved game holds exactly these
     * coins. Any failure, such as a refused connection, no data yet or bad JSON, gives false, so
     * this can be polled inside frameUntil until an upload lands.
     */
    private boolean saved(String username, int coins) {
        try {
            JSONObject answer = post("load.php", "username", username, "password", "secret1");
            return answer.has("data") && answer.getJSONObject("data").getInt("coins") == coins;
        } catch (Exception e) {
            return false;
        }
    }

    private void press(View view, String name) {
        host.tap(((Button) ReflectionHelpers.getField(view, name)).position);
    }

    private void openAccount() {
        // The globe button opens the account dialogue, and the test waits up to 100 frames for
        // REGISTER to be shown on the dialogue layer.
        host.tap(View.GUI.globe.position);
        assertTrue(host.frameUntil(() -> Host.shown(Layer.DIALOGUE, View.REGISTER), 100));
    }

    @Test
    public void registerChecksTheFormAndUploadsTheGame() throws Exception {
        startServer();
        // Registers bobby beforehand so that the server's taken-name branch can be reached later
        // from the form.
        post("register.php", "username", "bobby", "password", "secret1");
        host = Host.pastTheStory();
        // The unusual coin count lets saved("alice", 12) recognise this game after the upload.
        Save.GAME.coins = 12;
        openAccount();

        fill(field(View.REGISTER, "textField"), "alic");
        press(View.REGISTER, "registerButton");
        // "alic" has 4 characters, one short of the minimum of 5, so the form rejects it before
        // anything is sent.
        assertEquals("Length must be at least 5", field(View.REGISTER, "textField").error);
        // The server answers "No such plant" for alic, which shows the short name was never
        // registered.
        assertEquals("No such plant", post("load.php", "username", "alic", "password", "x").getString("error"));

        fill(field(View.REGISTER, "textField"), "alice");
        fill(field(View.REGISTER, "passwordField"), "secret1");
        fill(field(View.REGISTER, "passwordField2"), "secret2");
        press(View.REGISTER, "registerButton");
        // The mismatch is reported on the second password field.
        assertEquals("Passwords don't match", field(View.REGISTER, "passwordField2").error);

        fill(field(View.REGISTER, "textField"), "bobby");
        fill(field(View.REGISTER, "passwordField2"), "secret1");
        press(View.REGISTER, "registerButton");
        // bobby passes the local checks, so this error comes from the server's reply, and the test
        // has to wait frames for it instead of reading it at once.
        assertTrue(host.frameUntil(() -> field(View.REGISTER, "textField").error.length() > 0, 200));
        assertEquals("That name is taken", field(View.REGISTER, "textField").error);

        fill(field(View.REGISTER, "textField"), "alice");
        press(View.REGISTER, "registerButton");
        // A successful register switches the dialogue to WELCOME, stores the name in the local
        // game, and uploads the local game with its 12 coins.
        assertTrue(host.frameUntil(() -> Layer.DIALOGUE.view == View.WELCOME, 200));
        assertEquals("alice", Save.GAME.username);
        assertTrue(host.frameUntil(() -> saved("alice", 12), 200));
    }

    @Test
    public void loginReplacesTheLocalGameWithTheSavedOne() throws Exception {
        startServer();
        host = Host.pastTheStory();
        // carol is saved on the server with 77 coins, while the local game started by pastTheStory
        // still has 0.
        savedGame("carol", 77, 1);
        openAccount();
        press(View.REGISTER, "loginButton");
        assertTrue(host.frameUntil(() -> Host.shown(Layer.DIALOGUE, View.LOGIN), 100));

        fill(field(View.LOGIN, "textField"), "carol");
        fill(field(View.LOGIN, "passwordField"), "secret9");
        press(View.LOGIN, "loginButton");
        assertTrue(host.frameUntil(() -> field(View.LOGIN, "passwordField").error.length() > 0, 200));
        // The name is known but the password is not, so the server answers "Wrong password" and
        // the local game keeps its 0 coins.
        assertEquals("Wrong password", field(View.LOGIN, "passwordField").error);
        assertEquals(0, Save.GAME.coins);

        fill(field(View.LOGIN, "passwordField"), "secret1");
        press(View.LOGIN, "loginButton");
        assertTrue(host.frameUntil(() -> Layer.DIALOGUE.view == View.WELCOME, 200));
        // After a good login the local game is the saved one: 77 coins, and the pot saved as P_3
        // loads as PotType.byType[2].
        assertEquals(77, Save.GAME.coins);
        assertSame(PotType.byType[2], Save.GAME.pot.type);
        assertEquals("carol", Save.GAME.username);
    }

    private List highscore() {
        return ReflectionHelpers.getField(View.HIGHSCORE, "listHighscore");
    }

    /**
     * enter(3) must succeed, then the list must finish a refresh and not be refreshing again,
     * within 300 frames.
     */
    private void openHighscore() {
        assertTrue(host.enter(3));
        assertTrue(host.frameUntil(() -> highscore().refreshed && !highscore().refreshing, 300));
    }

    @Test
    public void theHighscoreListsPlayersAndRetriesWhenTheServerIsBack() throws Exception {
        // No server has been started yet, so the first refresh fails and the list shows a single
        // error row.
        host = Host.pastTheStory();
        openHighscore();
        ListItem error = highscore().listItems.get(0);
        assertEquals("Couldn't connect to internet", error.text);

        startServer();
        savedGame("erin1", 1, 0.7);
        savedGame("dave1", 1, 2.5);
        savedGame("frank", 1, 1.25);
        // Tapping the error row asks for the list again, now from the running server.
        host.tap(error.position);
        assertTrue(host.frameUntil(() -> highscore().listItems.size() == 3 && !highscore().refreshing, 300));
        String[] names = new String[3];
        for (int i = 0; i < 3; i++)
            names[i] = highscore().listItems.get(i).text;
        // The server sorts by meters, highest first: 2.5, 1.25 and 0.7 give dave1, frank, erin1.
        assertEquals(Arrays.asList("dave1", "frank", "erin1"), Arrays.asList(names));
        String[] first = ReflectionHelpers.getField(highscore().listItems.get(0), "subText");
        assertEquals("#1", first[0]);
        // Formatted with the default locale, like the expected string, so the check holds in any
        // locale the game also uses.
        assertEquals(String.format("%.2f m", 2.5), first[1]);
    }

    @Test
    public void inspectingARowShowsThatPlantAndBackReturns() throws Exception {
        startServer();
        savedGame("helen", 1, 2);
        host = Host.pastTheStory();
        openHighscore();
        host.frames(10);
        Button inspect = ReflectionHelpers.getField(highscore().listItems.get(0), "inspectButton");
        // Inspecting asks the server for helen's game and shows it on the base layer as SPECTATE.
        host.tap(inspect.position);
        assertTrue(host.frameUntil(() -> Layer.BASE.view == View.SPECTATE, 300));
        assertSame(PotType.byType[2], View.SPECTATE.pot.type);
        // Pot type and energy 40 come from what savedGame uploaded, which shows that SPECTATE
        // loaded helen's plant and not the local one.
        assertEquals(40, View.SPECTATE.plant.energy, 0.001);

        host.frames(30);
        host.tap(View.GUI.back.position);
        assertTrue(host.frameUntil(() -> Layer.BASE.view == View.HIGHSCORE, 100));
    }

    @Test
    public void pausingBacksTheGameUpAndARefusalForgetsThePassword() throws Exception {
        startServer();
        post("register.php", "username", "irene", "password", "secret1");
        host = Host.pastTheStory();
        // The local game is signed in by hand with the password the server knows, so a pause can
        // upload it.
        Save.GAME.username = "irene";
        Save.GAME.password = "secret1";
        Save.GAME.coins = 31;
        host.pause();
        // Pausing uploads the game; the server copy then holds the 31 coins.
        assertTrue(host.frameUntil(() -> saved("irene", 31), 200));

        host.resume();
        // A password the server does not accept makes the next upload fail with "Wrong password".
        Save.GAME.password = "secret2";
        Save.GAME.coins = 32;
        host.pause();
        assertTrue(host.frameUntil(() -> Save.GAME.password.isEmpty(), 200));
        // After the refusal the local password is emptied, and the server still holds the earlier
        // 31 coins, not 32.
        assertTrue(saved("irene", 31));
    }
}
