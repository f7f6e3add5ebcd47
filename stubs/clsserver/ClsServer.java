/*
 * Stand-in for the log collection server (CLS) that LogMonitorWorker uploads zipped logs to, which
 * can't be had here: a small working server on loopback (com.sun.net.httpserver). It takes the
 * multipart POST of logFile, keeps each zip file it receives and refuses a part that is not a zip.
 * The setting lcm.clsBaseUrl (a system property) points the worker's client at baseUrl().
 */
package clsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ClsServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** A log file received: the name it was sent under and its bytes. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    private ClsServer(HttpServer server) {
        this.server = server;
    }

    public static ClsServer start() throws IOException {
        ClsServer cls = new ClsServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        cls.server.createContext("/logFile", cls::handleLogFile);
        cls.server.start();
        return cls;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    public void stop() {
        server.stop(0);
    }

    private void handleLogFile(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "Only POST is accepted");
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            reply(exchange, 400, "Expected a multipart body");
            return;
        }
        Upload upload = readFilePart(exchange.getRequestBody().readAllBytes(), boundary.group(1));
        if (upload == null || upload.bytes.length < 4 || upload.bytes[0] != 'P' || upload.bytes[1] != 'K') {
            reply(exchange, 400, "Expected a zip file part");
            return;
        }
        uploads.add(upload);
        reply(exchange, 200, "Log file " + upload.fileName + " received");
    }

    /** The first part with a filename: its name and content, or null when there is none. */
    private static Upload readFilePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            Matcher fileName = FILENAME.matcher(headers);
            if (fileName.find()) {
                // The content ends with the CRLF before the next delimiter.
                return new Upload(fileName.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void reply(HttpExchange exchange, int status, String message) throws IOException {
        byte[] body = ("{\"message\":\"" + message.replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
