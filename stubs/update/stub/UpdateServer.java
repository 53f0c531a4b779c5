// Stand-in for the update server HomeActivityUpdate posts pkg_name to (.../getfromserver.php): a small HTTP
// server on 127.0.0.1 answering from a data file, one app a line: "pkg_name version_code update_required
// [extra_info]" (getfromserver.txt beside this file is the one it ships). Runs and tests reach it through
// the client's proxy setting: ServerRequest.client.setProxy("127.0.0.1", server.port).
package update.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {

    public static final File SHIPPED_DATA = new File("stubs/update/stub/getfromserver.txt");

    public final int port;
    private final File data;
    private final HttpServer server;

    public UpdateServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                + "&" + exchange.getRequestURI().getRawQuery();
        String pkg = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("pkg_name=")) {
                pkg = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
            }
        }
        int status = exchange.getRequestURI().getPath().endsWith("/getfromserver.php") ? 200 : 404;
        String body = "{\"error\":\"true\",\"message\":\"No data found\"}";
        for (String line : Files.readAllLines(data.toPath())) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length >= 3 && fields[0].equals(pkg)) {
                body = "{\"error\":\"false\",\"data\":{\"pkg_name\":\"" + fields[0] + "\",\"version_code\":\"" + fields[1]
                        + "\",\"update_required\":\"" + fields[2] + "\",\"extra_info\":\"" + (fields.length > 3 ? fields[3] : "") + "\"}}";
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
