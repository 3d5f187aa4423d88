// Stand-in for the app's backend server, which can't be had here: the two calls of
// Rest.ApiInterface and the media files they point at, on 127.0.0.1, JDK only.
//   java stubs/backend/BackendServer.java [port] [media folder]     (defaults: 8080, stubs/backend/media)
// GET /auth registers a device (android_id) and answers its Userdetail; GET /list?category=c lists
// the files in <media>/c/ (an .mp4 with its same-named .jpg thumbnail, or an image on its own);
// GET /media/c/name serves a file. Both calls need the day's Basic credentials, x = a for /auth and
// b for /list, or get 401.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    static File media;
    static final Map<String, String[]> devices = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        media = new File(args.length > 1 ? args[1] : "stubs/backend/media").getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/auth", exchange -> handle(exchange, "a"));
        server.createContext("/list", exchange -> handle(exchange, "b"));
        server.createContext("/media/", BackendServer::serve);
        server.start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ serving " + media);
    }

    static void handle(HttpExchange exchange, String x) throws IOException {
        String day = new SimpleDateFormat("ddMMyyyy", Locale.US).format(new Date());
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                ("videostatus" + day + x + ":secret" + day + x).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "application/json", json("error", "bad credentials").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body;
        if (x.equals("a")) {
            String[] user;
            synchronized (devices) {
                user = devices.computeIfAbsent(String.valueOf(query.get("android_id")),
                        id -> new String[]{String.valueOf(devices.size() + 1), UUID.randomUUID().toString()});
            }
            body = "{\"Userdetail\":{" + json("user_id", user[0]) + "," + json("device_tocken", user[1]) + ","
                    + json("device_type", query.get("device_type")) + "," + json("country", query.get("country")) + ","
                    + json("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())) + "}}";
        } else {
            body = "{\"Record\":[" + String.join(",", records(exchange, String.valueOf(query.get("category")))) + "]}";
        }
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One record for each video (with its thumbnail) or image of the category's folder.
     */
    static List<String> records(HttpExchange exchange, String category) throws IOException {
        List<String> records = new ArrayList<>();
        File folder = inside(new File(media, category));
        String[] names = folder == null ? null : folder.list();
        if (names == null) {
            return records;
        }
        Arrays.sort(names);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/" + category + "/";
        for (String name : names) {
            String stem = name.replaceFirst("\\.[^.]*$", "");
            boolean video = name.endsWith(".mp4");
            if (!video && new File(folder, stem + ".mp4").exists()) {
                continue;
            }
            records.add("{" + json("videoid", stem) + "," + json("imageurl", base + (video ? stem + ".jpg" : name)) + ","
                    + json("videoname", stem) + "," + json("videourl", base + name) + "}");
        }
        return records;
    }

    static void serve(HttpExchange exchange) throws IOException {
        File file = inside(new File(media, URLDecoder.decode(
                exchange.getRequestURI().getRawPath().substring("/media/".length()), StandardCharsets.UTF_8)));
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    /**
     * The file, if it lies inside the media folder; else null.
     */
    static File inside(File file) throws IOException {
        File canonical = file.getCanonicalFile();
        return canonical.toPath().startsWith(media.toPath()) ? canonical : null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static String json(String key, String value) {
        return "\"" + key + "\":\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
