/*
 * Stand-in for the shop's server, which can't be had here: only the registration the app calls.
 * POST /registrati with the user's form fields answers {"id":..,"token":..}, or {"errore":..} for an
 * empty email or one already registered. Users are kept in memory while it runs.
 * Start: java stubs/ShopServer.java 8080
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShopServer {

    public static void main(String[] args) throws Exception {
        Map<String, Map<String, String>> utenti = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/registrati", ex -> {
            Map<String, String> campi = new HashMap<>();
            for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] p = kv.split("=", 2);
                campi.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
            }
            String email = campi.getOrDefault("email", "").trim();
            String risposta;
            synchronized (utenti) {
                if (email.isEmpty()) risposta = "{\"errore\":\"Email mancante\"}";
                else if (utenti.containsKey(email)) risposta = "{\"errore\":\"Email già registrata\"}";
                else {
                    campi.put("id", String.valueOf(utenti.size() + 1));
                    campi.put("token", UUID.randomUUID().toString());
                    utenti.put(email, campi);
                    risposta = "{\"id\":\"" + campi.get("id") + "\",\"token\":\"" + campi.get("token") + "\"}";
                }
            }
            byte[] b = risposta.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.out.println("ShopServer on http://127.0.0.1:" + args[0] + "/");
    }
}
