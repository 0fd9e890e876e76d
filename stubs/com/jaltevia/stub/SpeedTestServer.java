// Stand-in for the speed-test servers (speedtest.net's config and server list, a test server's download files and upload URL) and the public-IP lookup: one HTTPS server on loopback.
package com.jaltevia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Speed-test stub. The key and certificate come from the file named by javax.net.ssl.trustStore
 * (password javax.net.ssl.trustStorePassword), the same file the client trusts.
 * <ul>
 * <li>/speedtest-config.php: the client line with the caller's address and the client position</li>
 * <li>/speedtest-servers-static.php: a far and a near server, both pointing back at this server</li>
 * <li>.../randomNxM.jpg: N*M/16 bytes; .../upload.php: counts the bytes posted, answers size=n
 * after 100 ms (a server with some latency, so a test makes a few hundred requests, not thousands)</li>
 * <li>/ip: the public-IP lookup (code 0, the caller's address)</li>
 * </ul>
 */
public class SpeedTestServer {

    /** Client position given in the config */
    public static final double CLIENT_LAT = 31.23, CLIENT_LON = 121.47;
    private static final Pattern FILE = Pattern.compile("random(\\d+)x(\\d+)\\.jpg$");

    private final HttpsServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /** Bytes received by the upload URL, and bytes sent as download files */
    public final AtomicLong uploaded = new AtomicLong(), downloaded = new AtomicLong();

    private SpeedTestServer(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static SpeedTestServer start(int port) throws Exception {
        SpeedTestServer s = new SpeedTestServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String client = ex.getRemoteAddress().getAddress().getHostAddress();
        String self = ex.getRequestHeaders().getFirst("Host");
        String host = self.replaceFirst(":\\d+$", "");
        Matcher file = FILE.matcher(path);
        if (path.equals("/speedtest-config.php")) {
            text(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n<client ip=\"" + client
                    + "\" lat=\"" + CLIENT_LAT + "\" lon=\"" + CLIENT_LON + "\" isp=\"Loopback\" isprating=\"3.7\" />\n</settings>\n");
        } else if (path.equals("/speedtest-servers-static.php")) {
            text(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n<servers>\n"
                    + server("far", self, host, 48.85, 2.35, "Paris", "France", "FR", 1)
                    + server("speedtest", self, host, CLIENT_LAT + 0.1, CLIENT_LON + 0.1, "Shanghai", "China", "CN", 2)
                    + "</servers>\n</settings>\n");
        } else if (path.equals("/ip")) {
            text(ex, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"ip\":\"" + client + "\",\"country\":\"本机网络\",\"area\":\"\",\"region\":\"\","
                    + "\"city\":\"\",\"county\":\"\",\"isp\":\"loopback\",\"area_id\":\"\",\"country_id\":\"LO\",\"region_id\":\"\","
                    + "\"city_id\":\"\",\"county_id\":null,\"isp_id\":\"\",\"queryIp\":\"" + client + "\"}}");
        } else if (file.find()) {
            long size = Long.parseLong(file.group(1)) * Long.parseLong(file.group(2)) / 16;
            byte[] block = new byte[64 * 1024];
            new Random(size).nextBytes(block);
            ex.sendResponseHeaders(200, size);
            try (OutputStream out = ex.getResponseBody()) {
                for (long left = size; left > 0; left -= block.length) {
                    int n = (int) Math.min(block.length, left);
                    out.write(block, 0, n);
                    downloaded.addAndGet(n);
                }
            } catch (IOException ignored) {
                // the client stops reading after its time limit
            }
        } else if (path.endsWith("/upload.php")) {
            long n = 0;
            byte[] buf = new byte[64 * 1024];
            try (InputStream in = ex.getRequestBody()) {
                for (int r; (r = in.read(buf)) != -1; ) {
                    n += r;
                }
            }
            uploaded.addAndGet(n);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            text(ex, 200, "size=" + n);
        } else {
            text(ex, 404, "not found");
        }
    }

    /** One server line; url and host point back at this server (host without port, for ping). */
    private static String server(String dir, String self, String host, double lat, double lon, String name, String country, String cc, int id) {
        return "<server url=\"http://" + self + "/" + dir + "/upload.php\" lat=\"" + lat + "\" lon=\"" + lon + "\" name=\"" + name
                + "\" country=\"" + country + "\" cc=\"" + cc + "\" sponsor=\"Loopback " + name + "\" id=\"" + id + "\" host=\"" + host + "\" />\n";
    }

    static void text(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
