// Stand-in for the open-platform repair API behind OpenPlatApi (not reachable here): a loopback server answering getSmsByMal.
package com.jaltevia.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves /sms/getSmsByMal on loopback and makes up one repair plan for each comma-separated id in
 * "mids", rather than looking up real plans. Plan ids count up from 1 in the order the ids are
 * given. The price is 50 plus ten times the id's last digit, and the official price is 20 more: id
 * 13 gives price 80.0 and official price 100.0.
 */
public class OpenPlatServer {

    /** The port the test run's jkx.URL_OPEN_PLAT points at. */
    public static final int PORT = 38090;

    /** Starts the server on 127.0.0.1:port; stop it with server.stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sms/getSmsByMal", OpenPlatServer::smsByMal);
        server.start();
        return server;
    }

    /** One repair plan per malfunction id in "mids", for the phone model in "deviceId". */
    private static void smsByMal(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String deviceId = query.get("deviceId");
        String mids = query.get("mids");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("version", "v1");
        body.put("meta", new ArrayList<>());
        if (deviceId == null || deviceId.trim().isEmpty() || mids == null || mids.trim().isEmpty()) {
            body.put("code", "400");
            body.put("msg", "deviceId and mids are required");
        } else {
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/order?deviceId=" + deviceId;
            List<Map<String, Object>> sms = new ArrayList<>();
            int planId = 1;
            for (String part : mids.split(",")) {
                int mid = Integer.parseInt(part.trim());
                double price = 50 + (mid % 10) * 10;
                Map<String, Object> plan = new LinkedHashMap<>();
                plan.put("id", planId++);
                plan.put("malfunctionId", mid);
                plan.put("malfunctionName", "故障" + mid);
                plan.put("method", deviceId + " 检测维修");
                plan.put("period", "约30分钟");
                plan.put("warrantyPeriod", 90);
                plan.put("officialPrice", price + 20);
                plan.put("price", price);
                plan.put("status", 3);
                plan.put("urlToOrder", base + "&mid=" + mid);
                plan.put("promotionInfo", new ArrayList<>());
                sms.add(plan);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("urlToOrder", base);
            data.put("sms", sms);
            body.put("code", "200");
            body.put("msg", "ok");
            body.put("data", data);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        SpeedTestServer.text(exchange, 200, new Gson().toJson(body));
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
