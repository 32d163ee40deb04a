/*
 * Sets up both WebSocket entry points on one configuration bean. The STOMP endpoint lets clients
 * subscribe to broker destinations, which is how dashboard messages reach them. The raw text
 * endpoint hands each frame to the injected handler.
 */
package com.weldalia.Rule.Engine.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * STOMP on /ws with a simple broker for /queue (dashboard messages), and the plain text handler
 * on /text.
 */
@Configuration
@EnableWebSocket
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketConfigurer, WebSocketMessageBrokerConfigurer {

    private final MyTextMessageHandler myTextMessageHandler;

    public WebSocketConfig(MyTextMessageHandler myTextMessageHandler) {
        this.myTextMessageHandler = myTextMessageHandler;
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // Any origin pattern is accepted, so browser pages served from other hosts can open the
        // STOMP connection.
        registry.addEndpoint("/ws").setAllowedOriginPatterns("*");
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        // With no application destination prefix, the in-memory broker handles every /queue
        // destination, such as /queue/messages, and relays what clients send there to its
        // subscribers; the service test relies on this to probe its own subscription.
        registry.enableSimpleBroker("/queue");
    }

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // The single injected handler instance serves every /text session, and the same open
        // origin rule applies here.
        registry.addHandler(myTextMessageHandler, "/text").setAllowedOriginPatterns("*");
    }
}
