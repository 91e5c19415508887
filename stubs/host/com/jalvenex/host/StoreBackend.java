// Stand-in for the store backend behind IAPVerifyCenter (a server that can't be had): step=init
// issues a fresh random payload; step=confirm answers the payload's check value once for a payload
// that it issued, else "0".
package com.jalvenex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StoreBackend implements HttpHandler {
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getQuery().startsWith("step=init")) {
            String payload = String.format("%032x", new BigInteger(128, random));
            issued.add(payload);
            Host.respond(exchange, payload);
        } else {
            String payload = body.split(":", 2)[0];
            Host.respond(exchange, issued.remove(payload) ? checkValue(payload) : "0");
        }
    }

    // Drops the even hex digits and maps the odd ones: 1>2, 5>7, b>f, d>a; 3, 7, 9 and f stay.
    static String checkValue(String payload) {
        StringBuilder value = new StringBuilder();
        for (char c : payload.toCharArray()) {
            int odd = "13579bdf".indexOf(c);
            if (odd >= 0) value.append("23779faf".charAt(odd));
        }
        return value.toString();
    }
}
