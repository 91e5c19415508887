// Stand-in for the ad sync server (a server that can't be had): answers SyncTask's POST with the
// app's settings from sync-settings.json and the crc values of the keys it was sent.
package com.jalvenex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncServer implements HttpHandler {
    public final AtomicInteger requests = new AtomicInteger();
    private final String settings = Host.resource("/sync-settings.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        try {
            JSONObject app = new JSONObject(settings).optJSONObject(form.get("appkey"));
            if (app == null) {
                Host.respond(exchange, "{\"status\":\"error\"}");
                return;
            }
            long key1 = Long.parseLong(form.get("key1"));
            long key2 = Long.parseLong(form.get("key2"));
            long key3 = Long.parseLong(form.get("key3"));
            app.put("status", "success");
            app.put("crc1", (key1 % 836561) * 815 + (key2 % 371612) * 912 + (key3 % 231144) * 123);
            app.put("crc2", (key1 % 423423) * 129 + (key2 % 921678) * 721 + (key3 % 761236) * 823);
            app.put("crc3", (key1 % 156342) * 512 + (key2 % 121366) * 231 + (key3 % 175323) * 212);
            Host.respond(exchange, app.toString());
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }
}
