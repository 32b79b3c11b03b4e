/*
 * Stand-in for Mapbox's tileset list service, which can't be had here. It listens on 127.0.0.1
 * and answers every GET with a JSON array of {"id": name} objects, one for each non-empty line of
 * a text file, read again at each request; while that file is missing it answers 404.
 *
 * Run on its own: java -cp target/classes tilesets.TilesetListServer <list file> <port>
 */
package tilesets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class TilesetListServer
{
    private final HttpServer itsServer;
    private final Path itsListFile;

    public TilesetListServer(int port, Path listFile) throws IOException
    {
        itsListFile = listFile;
        itsServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        itsServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                answer(exchange);
            }
        });
    }

    public void start()
    {
        itsServer.start();
    }

    public void stop()
    {
        itsServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException
    {
        int status = 200;
        StringBuilder body = new StringBuilder("[");
        try {
            for (String line : Files.readAllLines(itsListFile, StandardCharsets.UTF_8)) {
                String id = line.trim();
                if (!id.isEmpty()) {
                    if (body.length() > 1) {
                        body.append(',');
                    }
                    body.append("{\"id\":\"").append(id.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
                }
            }
            body.append(']');
        } catch (NoSuchFileException e) {
            status = 404;
            body = new StringBuilder("{\"message\":\"Not Found\"}");
        }

        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException
    {
        new TilesetListServer(Integer.parseInt(args[1]), Paths.get(args[0])).start();
        System.out.println("Serving the tilesets listed in " + args[0] + " on 127.0.0.1:" + args[1]);
    }
}
