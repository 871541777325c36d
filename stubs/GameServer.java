// Stand-in for the game's server, not the project's own code: accounts and saved games are kept
// in memory. Start it with `java stubs/GameServer.java PORT` and point the game at it with the
// system property myplant.server=http://127.0.0.1:PORT. It answers POSTs of the form fields
// username, password and data under /myplant/: register.php, load.php, save.php, highscore.php
// and spectate.php.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
    private static final Pattern METERS = Pattern.compile("\"plant\"\\s*:\\s*\\{[^}]*\"meters\"\\s*:\\s*(-?[0-9.]+(?:[eE][-+]?[0-9]+)?)");
    private static final Pattern PASSWORD = Pattern.compile("\"password\"\\s*:\\s*\"(?:\\\\.|[^\"\\\\])*\"");

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> games = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Game server stand-in on port " + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        GameServer game = new GameServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/myplant/", exchange -> game.handle(exchange));
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2)
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        String answer = answer(path.substring(path.lastIndexOf('/') + 1), form.getOrDefault("username", ""), form.getOrDefault("password", ""), form.get("data"));
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.equals("") ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String page, String username, String password, String data) {
        boolean known = passwords.containsKey(username);
        boolean signedIn = known && passwords.get(username).equals(password);
        switch (page) {
            case "register.php":
                if (username.isEmpty() || password.isEmpty())
                    return error("Username and password are needed");
                if (known)
                    return error("That name is taken");
                passwords.put(username, password);
                return error("");
            case "load.php":
                if (!signedIn)
                    return error(known ? "Wrong password" : "No such plant");
                return games.containsKey(username) ? "{\"error\":\"\",\"data\":" + games.get(username) + "}" : error("");
            case "save.php":
                if (!signedIn)
                    return error(known ? "Wrong password" : "No such plant");
                if (data == null || !data.trim().startsWith("{"))
                    return error("No game to save");
                games.put(username, data);
                return error("");
            case "highscore.php":
                return highscore();
            case "spectate.php":
                if (!games.containsKey(username))
                    return error("No such plant");
                return "{\"error\":\"\",\"data\":" + PASSWORD.matcher(games.get(username)).replaceAll("\"password\":\"\"") + "}";
            default:
                return "";
        }
    }

    private String highscore() {
        List<Map.Entry<String, Double>> players = new ArrayList<>();
        for (Map.Entry<String, String> game : games.entrySet()) {
            Matcher meters = METERS.matcher(game.getValue());
            players.add(Map.entry(game.getKey(), meters.find() ? Double.parseDouble(meters.group(1)) : 0));
        }
        players.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        StringBuilder json = new StringBuilder("{\"highscore\":[");
        for (int i = 0; i < players.size() && i < 100; i++)
            json.append(i > 0 ? "," : "").append("{\"username\":").append(quote(players.get(i).getKey())).append(",\"meters\":").append(players.get(i).getValue()).append("}");
        return json.append("]}").toString();
    }

    private static String error(String why) {
        return "{\"error\":" + quote(why) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
