/*
 * Stand-in for the two servers the app talks to, which can't be had here:
 * - the ringtone server (http://ringtones.example): GET /get_ghost_ringtone.php?type=N lists the
 *   audio files in data/N as the JSON array FragPage reads, and GET /mp3/<file> serves a file;
 * - the report server (http://reports.example/): a POST records a report's form fields, printed
 *   as one line a report.
 * The app's URLs stay as they are: point the JVM's http.proxyHost/http.proxyPort at this server.
 *
 * Run from the project root: java stubs/server/StubServer.java [port [data folder]]
 * Port 0 takes a free port; the first line printed names the one it listens on.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    private static final String[] REPORT_FIELDS = {"style", "app_name", "country", "content", "device"};

    private final File data;

    StubServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer stub = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        print("stub server listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** Requests come through as a proxy's, so only the method and the path are read. */
    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            File mp3 = path.startsWith("/mp3/") ? findMp3(path.substring("/mp3/".length())) : null;
            if ("POST".equals(exchange.getRequestMethod())) {
                report(exchange);
            } else if (path.equals("/get_ghost_ringtone.php")) {
                send(exchange, 200, "application/json", list(exchange.getRequestURI().getRawQuery()));
            } else if (mp3 != null) {
                send(exchange, 200, "audio/mpeg", Files.readAllBytes(mp3.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** One object a file of data/<type>, sorted by name; an unknown type gives []. */
    private byte[] list(String query) {
        String type = form(query).getOrDefault("type", "");
        File[] files = type.matches("\\d+") ? new File(data, type).listFiles((dir, name) -> name.endsWith(".mp3")) : null;
        StringBuilder json = new StringBuilder("[");
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                String file = files[i].getName();
                if (i > 0) json.append(',');
                json.append("{\"id\":\"").append(type).append(String.format("%03d", i + 1))
                        .append("\",\"name\":\"").append(json(title(file)))
                        .append("\",\"url\":\"").append(json(file))
                        .append("\",\"type\":\"").append(type).append("\"}");
            }
        }
        return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
    }

    /** "wolf_howl.mp3" gives "Wolf howl". */
    static String title(String file) {
        String name = file.substring(0, file.length() - ".mp3".length()).replace('_', ' ');
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** The file of that name in any type's folder; a name with a path in it finds nothing. */
    private File findMp3(String name) {
        File[] types = data.listFiles(File::isDirectory);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || types == null) {
            return null;
        }
        Arrays.sort(types);
        for (File type : types) {
            File file = new File(type, name);
            if (file.isFile()) return file;
        }
        return null;
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        StringBuilder line = new StringBuilder("report");
        for (String key : REPORT_FIELDS) {
            line.append(' ').append(key).append('=').append(fields.getOrDefault(key, ""));
            line.append(key.equals("device") ? "" : " |");
        }
        print(line.toString());
        send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
