// Stand-in for the app's content server, which can't be had here. It serves, on 127.0.0.1 port 80,
// the process script's actions (Categories, UpdateAudio, Doas) and the audio zip, building each
// answer on every request from the data files in the folder given as its argument:
// categories.txt (Id|Heading), duas.txt (Id|CategoryId|AudioLink|Heading) and update.txt (Id|Version).
// Run it with: java stubs/server/ContentServer.java stubs/server
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    private static Path dataDir;

    public static void main(String[] args) throws IOException {
        dataDir = Path.of(args.length > 0 ? args[0] : ".");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/hajidanumrahdoa_process.php")) {
                String query = exchange.getRequestURI().getQuery();
                String action = query == null ? "" : param(query, "action");
                String json;
                if ("Categories".equals(action)) {
                    json = categories();
                } else if ("UpdateAudio".equals(action)) {
                    String[] update = rows("update.txt").get(0);
                    json = "[{\"Id\":" + quote(update[0]) + ",\"Version\":" + quote(update[1]) + "}]";
                } else if ("Doas".equals(action)) {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    json = duas(param(body, "CId"));
                } else {
                    send(exchange, 404, "text/plain", ("unknown action " + action).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/HDU_Audio.zip")) {
                send(exchange, 200, "application/zip", audioZip());
            } else {
                send(exchange, 404, "text/plain", ("no such file " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String categories() throws IOException {
        List<String[]> duas = rows("duas.txt");
        StringBuilder json = new StringBuilder("[");
        for (String[] category : rows("categories.txt")) {
            int count = 0;
            for (String[] dua : duas) {
                if (dua[1].equals(category[0])) {
                    count++;
                }
            }
            json.append(json.length() > 1 ? "," : "").append("{\"Id\":").append(quote(category[0]))
                    .append(",\"Heading\":").append(quote(category[1]))
                    .append(",\"Doas\":").append(quote(String.valueOf(count))).append('}');
        }
        return json.append(']').toString();
    }

    private static String duas(String categoryId) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] dua : rows("duas.txt")) {
            if (dua[1].equals(categoryId)) {
                json.append(json.length() > 1 ? "," : "").append("{\"Id\":").append(quote(dua[0]))
                        .append(",\"Heading\":").append(quote(dua[3]))
                        .append(",\"CategoryId\":").append(quote(dua[1]))
                        .append(",\"AudioLink\":").append(quote(dua[2])).append('}');
            }
        }
        return json.append(']').toString();
    }

    // The folder HDU_Audio/ holding one generated tone for each dua, named by its AudioLink.
    private static byte[] audioZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("HDU_Audio/"));
            zip.closeEntry();
            int n = 0;
            for (String[] dua : rows("duas.txt")) {
                zip.putNextEntry(new ZipEntry("HDU_Audio/" + dua[2]));
                zip.write(tone(330 + 40 * n++));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    // Half a second of a sine tone at the given pitch: 8 kHz, 8-bit mono PCM in a WAV file.
    private static byte[] tone(int hertz) {
        int rate = 8000, samples = rate / 2;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 36 + samples, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, rate, 4);
        writeInt(wav, rate, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 8, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, samples, 4);
        for (int i = 0; i < samples; i++) {
            wav.write(128 + (int) (100 * Math.sin(2 * Math.PI * hertz * i / rate)));
        }
        return wav.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int size) {
        for (int i = 0; i < size; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                rows.add(line.split("\\|"));
            }
        }
        return rows;
    }

    private static String param(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
