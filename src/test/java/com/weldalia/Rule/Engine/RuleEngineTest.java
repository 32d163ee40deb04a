/*
 * The receiver is built while the class initialises, before Spring reads properties, so its real
 * port is known when notificationUris supplies the e-mail and SMS addresses. POSTED is static and
 * shared by every test class, so each test must pick out its own entries by path and content.
 * NON_KEYWORDS=VALUE in the H2 URL lets a column named value be created.
 */
package com.weldalia.Rule.Engine;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The whole application on an in-memory H2 database and a random port; every test class extends
 * it, so they all share one application context. The e-mail and SMS settings point at a small
 * server on a free port that records each request as "path body" in POSTED.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:rule_engine;NON_KEYWORDS=VALUE",
        "spring.datasource.username=sa",
        "spring.datasource.password="})
@AutoConfigureMockMvc
public abstract class RuleEngineTest {

    // Unbounded and never cleared, so entries from earlier tests stay until something polls them.
    protected static final BlockingQueue<String> POSTED = new LinkedBlockingQueue<>();

    private static final HttpServer RECEIVER = receiver();

    private static HttpServer receiver() {
        try {
            // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                POSTED.add(exchange.getRequestURI().getPath() + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // A length of -1 sends a 200 with no body, which is all the callers need.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            // The server is never stopped, so it keeps serving for the rest of the test run.
            server.start();
            return server;
        } catch (IOException e) {
            // A static initialiser cannot throw IOException, so a bind failure is rethrown
            // unchecked and the class fails to load.
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void notificationUris(DynamicPropertyRegistry registry) {
        // Both addresses use the receiver's actual port, and Spring calls the suppliers when the
        // context starts.
        String receiver = "http://localhost:" + RECEIVER.getAddress().getPort();
        registry.add("application.email.uri", () -> receiver + "/email");
        registry.add("application.sms.uri", () -> receiver + "/sms");
    }
}
