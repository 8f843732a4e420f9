/* Stand-in for the mock API service (mock-api.com), which can't be had here. It listens as an HTTP proxy on
   127.0.0.1 and answers each request, whatever its host, with the file under this folder at the request's
   path, or 404 when there is none. Run: java stubs/mock-api/MockApi.java PORT */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MockApi {
    public static void main(String[] args) throws Exception {
        Path folder = Paths.get(MockApi.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
