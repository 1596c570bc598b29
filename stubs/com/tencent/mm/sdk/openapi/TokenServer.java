// Stand-in for WeChat's token server: an HTTP server on 127.0.0.1 that trades a code the WeChat
// stand-in issued, once, for an openid and access token derived from it, and answers WeChat's
// error JSON for any other code.
package com.tencent.mm.sdk.openapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TokenServer {
    private static final Set<String> issued = ConcurrentHashMap.newKeySet();

    static String issue() {
        String code = UUID.randomUUID().toString().replace("-", "");
        issued.add(code);
        return code;
    }

    /** Starts the server on a free port and returns its address, ending in "/". */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sns/oauth2/access_token", exchange -> {
            String code = null;
            // Only code is read. WeChat's endpoint also checks appid and secret and returns
            // expires_in, refresh_token and scope, which this stub leaves out.
            for (String param : exchange.getRequestURI().getQuery().split("&")) {
                if (param.startsWith("code=")) {
                    code = param.substring(5);
                }
            }
            String body = code != null && issued.remove(code)
                    ? "{\"access_token\":\"token_" + code + "\",\"openid\":\"openid_" + code + "\"}"
                    : "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
