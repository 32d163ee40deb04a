// Stand-in for the e-mail service and the SMS gateway, which can't be had here; not part of the
// service. Run with `java stubs/NotificationServer.java`: it listens on port 9091, takes POSTs on
// /api/email/v1/email and /api/sms/v1/sms, prints each request's path and body and answers 200.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers every request on both paths with status 200 and the fixed body "sent", whatever its
 * method or content, after printing it.
 */
public class NotificationServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(9091), 0);
        server.createContext("/api/email/v1/email", NotificationServer::handle);
        server.createContext("/api/sms/v1/sms", NotificationServer::handle);
        server.start();
        System.out.println("Notification stub listening on port 9091");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
        byte[] reply = "sent".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }
}
