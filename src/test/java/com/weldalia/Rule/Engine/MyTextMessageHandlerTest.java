/*
 * Opens a real WebSocket to /text on the random server port, sends one text message and expects
 * the handler's fixed reply. Replies arrive on the client's thread, so they are passed to the test
 * thread through a blocking queue.
 */
package com.weldalia.Rule.Engine;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

class MyTextMessageHandlerTest extends RuleEngineTest {

    @LocalServerPort
    private int port;

    @Test
    void textMessageGetsTheReply() throws Exception {
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        // The client-side handler only records payloads, and get fails the test if the handshake
        // takes more than 5 seconds.
        WebSocketSession session = new StandardWebSocketClient().execute(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession session, TextMessage message) {
                replies.add(message.getPayload());
            }
        }, "ws://localhost:" + port + "/text").get(5, TimeUnit.SECONDS);

        session.sendMessage(new TextMessage("hello"));

        // After 5 seconds without a reply, poll returns null and the equality fails instead of the
        // test hanging.
        assertThat(replies.poll(5, TimeUnit.SECONDS)).isEqualTo("Response to the client");
        session.close();
    }
}
