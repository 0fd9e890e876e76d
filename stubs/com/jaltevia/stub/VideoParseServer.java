// Stand-in for the watermark parse servers (URL_VIDEO by GET, URL_VIDEO2 and URL_VIDEO3 by POST) and the video host they point at: one HTTP server on loopback.
package com.jaltevia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse-server stub. The shared link comes raw after "url=".
 * <ul>
 * <li>/video and /video3: {"code":200,...,"url":video address}</li>
 * <li>/video2: the other shape, {"jieguo":"success","bofangurl":video address}</li>
 * <li>/v/KEY.mp4: the video, bytes made from KEY (the link's last path segment)</li>
 * </ul>
 * A request without a link gets code 400 (jieguo "fail" on /video2).
 */
public class VideoParseServer {

    private static final Pattern LINK = Pattern.compile("url=(https?://\\S+)");
    private static final Pattern VIDEO = Pattern.compile("^/v/(\\w+)\\.mp4$");

    private final HttpServer server;
    /** "METHOD path" of each request, in order */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private VideoParseServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static VideoParseServer start(int port) throws IOException {
        VideoParseServer s = new VideoParseServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The video served for a key */
    public static byte[] video(String key) {
        byte[] b = new byte[32 * 1024 + key.length() * 1000];
        new Random(key.hashCode()).nextBytes(b);
        return b;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        Matcher video = VIDEO.matcher(path);
        if (video.find()) {
            byte[] b = video(video.group(1));
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
            return;
        }
        String query = ex.getRequestURI().getRawQuery();
        Matcher link = LINK.matcher(query == null ? "" : query);
        String key = link.find() ? link.group(1).replaceAll("[/?#]+$", "").replaceAll(".*[/=]", "").replaceAll("\\W", "") : "";
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/v/" + key + ".mp4";
        String body;
        if (path.equals("/video2")) {
            body = key.isEmpty() ? "{\"jieguo\":\"fail\"}" : "{\"jieguo\":\"success\",\"bofangurl\":\"" + url + "\"}";
        } else if (path.equals("/video") || path.equals("/video3")) {
            body = key.isEmpty() ? "{\"code\":400,\"msg\":\"no url\"}"
                    : "{\"code\":200,\"msg\":\"success\",\"title\":\"" + key + "\",\"cover\":\"\",\"url\":\"" + url + "\"}";
        } else {
            SpeedTestServer.text(ex, 404, "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        SpeedTestServer.text(ex, 200, body);
    }
}
