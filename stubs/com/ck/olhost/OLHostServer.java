package com.ck.olhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's own server (the OL host) on 127.0.0.1: the ad config from a JSON file,
 * the login check and the order. lastRequest keeps the last request for tests.
 */
public class OLHostServer {
    private final HttpServer server;
    private final File adConfig;
    private int nextOrderId = 1;
    public volatile JSONObject lastRequest;

    public OLHostServer(int port, File adConfig) throws IOException {
        this.adConfig = adConfig;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                byte[] body;
                try {
                    lastRequest = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                    body = answer(exchange.getRequestURI().getPath(), lastRequest).toString().getBytes("UTF-8");
                } catch (Exception e) {
                    status = 500;
                    body = e.toString().getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "/adConfig/adFrontEnd":
                return ok(new JSONArray(new String(Files.readAllBytes(adConfig.toPath()), "UTF-8")));
            case "/user/login":
                JSONObject verifyInfo = request.getJSONObject("verifyInfo");
                if (verifyInfo.optString("userId").isEmpty() || verifyInfo.optString("sessionId").isEmpty()) {
                    return fail("登录校验失败");
                }
                return ok(new JSONObject().put("userId", verifyInfo.getString("userId"))
                        .put("token", UUID.randomUUID().toString()));
            case "/pay/getOrder":
                if (request.optInt("price") <= 0) {
                    return fail("价格错误");
                }
                return ok(new JSONObject().put("orderId", "CK" + nextOrderId++)
                        .put("cpUserInfo", request.getString("productId")));
            default:
                return fail("unknown api " + path);
        }
    }

    private static JSONObject ok(Object result) throws Exception {
        return new JSONObject().put("resultCode", 0).put("result", result);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("resultCode", 1).put("msg", msg);
    }
}
