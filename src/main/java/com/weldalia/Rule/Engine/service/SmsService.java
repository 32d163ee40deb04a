package com.weldalia.Rule.Engine.service;

/**
 * Contract for sending one text message to a recipient given as a string.
 */
public interface SmsService {
    void sendSms(String to, String message);
}
