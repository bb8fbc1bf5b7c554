// Stand-in for the maker's picture server (remote nature pictures and stickers), which can't be had.
// A plain JDK HTTP server on loopback serving the placeholder PNGs held next to this file
// (stubs/server/pictures/<category>/, stubs/server/stickers/<category>/), run from the project root:
//   GET /pictures/<category>  (nature, forest, taj, waterfall) -> picture URLs, one per line
//   GET /stickers             -> sticker category names, one per line
//   GET /stickers/<category>  -> sticker URLs, one per line
//   GET <any listed URL>      -> the PNG
// Start: java -cp target/classes server.PictureServer [port]   (port 8765 = R.string.picture_server_url)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class PictureServer {

    private static final File ROOT = new File("stubs/server");
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Picture server on http://" + server.getAddress().getHostString() + ":" + port + "/");
    }

    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pictures", PictureServer::handle);
        server.createContext("/stickers", PictureServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(ROOT, path);
        byte[] body;
        String type = "text/plain; charset=utf-8";
        if (path.contains("..") || !file.exists()) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            if (file.isDirectory()) {
                body = list(file, "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + (path.endsWith("/") ? path : path + "/")).getBytes(StandardCharsets.UTF_8);
            } else {
                body = Files.readAllBytes(file.toPath());
                type = "image/png";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // A folder of categories lists their names, a folder of pictures lists their URLs.
    private static String list(File dir, String url) {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        StringBuilder sb = new StringBuilder();
        for (File f : files) {
            sb.append(f.isDirectory() ? f.getName() : url + f.getName()).append('\n');
        }
        return sb.toString();
    }
}
