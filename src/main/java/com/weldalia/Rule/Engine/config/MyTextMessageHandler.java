package com.weldalia.Rule.Engine.config;

import org.springframework.stereotype.Component;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

//a TextMessageHandler that extends the TextWebSocketHandler class. The handleTextMessage method is overridden to handle incoming text messages

@Component
public class MyTextMessageHandler extends TextWebSocketHandler {

    /**
     * Every incoming text message gets the same fixed reply on the same session, whatever it
     * contains. A failed send propagates to the framework.
     */
    @Override
    protected void handleTextMessage(WebSocketSession session, TextMessage message) throws Exception {
        String responsePayload = "Response to the client";
        session.sendMessage(new TextMessage(responsePayload));
    }
}
