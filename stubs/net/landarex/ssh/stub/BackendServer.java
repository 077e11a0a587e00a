// Stand-in for the app's backend server, the host behind Constant's URLs (settings, link table,
// server lists, and the pages and VPN configs those lists point to). It runs on this machine only.
package net.landarex.ssh.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small HTTP server on localhost that answers from dataFolder/data.json, read again on every
 * request, so a change to the file shows in the next answer:
 * <ul>
 * <li>GET /api/settings: the "settings" object</li>
 * <li>GET /api/links: {"ssh_list": the "links" array}</li>
 * <li>GET /api/servers?type=T: {"ssh_list": the "servers" rows whose ssh_type is T}</li>
 * <li>any other path: that file under dataFolder, or 404</li>
 * </ul>
 * Every "{server}" in data.json is replaced by getBaseUrl() before it is read. Other query
 * parameters (list, key) are ignored.
 */
public class BackendServer {

    private final HttpServer server;
    private final File dataFolder;

    private BackendServer(HttpServer server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    /**
     * Starts listening on the loopback address; port 0 takes any free port (see getPort).
     */
    public static BackendServer start(int port, File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final BackendServer backend = new BackendServer(server, dataFolder);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // Ends with "/", as Constant.SERVER_URL must
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/api/settings")) {
                sendJson(exchange, readData().getJSONObject("settings"));
            } else if (path.equals("/api/links")) {
                JSONObject answer = new JSONObject();
                answer.put("ssh_list", readData().getJSONArray("links"));
                sendJson(exchange, answer);
            } else if (path.equals("/api/servers")) {
                String type = queryParameter(exchange, "type");
                JSONArray servers = readData().getJSONArray("servers");
                JSONArray rows = new JSONArray();
                for (int i = 0; i < servers.length(); i++) {
                    JSONObject row = servers.getJSONObject(i);
                    if (row.getString("ssh_type").equals(type)) {
                        rows.put(row);
                    }
                }
                JSONObject answer = new JSONObject();
                answer.put("ssh_list", rows);
                sendJson(exchange, answer);
            } else {
                File file = new File(dataFolder, path.substring(1));
                if (file.isFile()) {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain; charset=utf-8", ("Bad data.json: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject readData() throws IOException, JSONException {
        byte[] bytes = Files.readAllBytes(new File(dataFolder, "data.json").toPath());
        String text = new String(bytes, StandardCharsets.UTF_8).replace("{server}", getBaseUrl());
        return new JSONObject(text);
    }

    // The decoded value of name in the query string, or null when it is absent
    private static String queryParameter(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, "UTF-8").equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String contentType(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".html") || name.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        } else if (name.endsWith(".ovpn")) {
            return "application/x-openvpn-profile";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // -1 tells HttpServer the body is empty; 0 would mean chunked
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Usage: BackendServer PORT DATA_FOLDER (PORT 0 takes any free port). Runs until the process
     * ends.
     */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Backend stand-in serving " + args[1] + " at " + backend.getBaseUrl());
    }
}
