/*
 * Sends text messages by posting to the SMS gateway address, which is read once from
 * application.sms.uri when the bean is built. Each call makes its own RestTemplate with default
 * settings. The tests point this property at a local recorder and look for requests under /sms.
 */
package com.weldalia.Rule.Engine.service.impl;

import com.weldalia.Rule.Engine.service.SmsService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class SmsServiceImpl implements SmsService {

    private final Logger logger = LoggerFactory.getLogger(SmsServiceImpl.class);

    private final String smsUri;

    public SmsServiceImpl(@Value("${application.sms.uri}") String smsUri) {
        this.smsUri = smsUri;
    }

    // Posts {to, message} as JSON to the SMS gateway; an error reply or an unreachable host throws.
    @Override
    public void sendSms(String to, String message) {
        ResponseEntity<String> responseEntity = new RestTemplate().postForEntity(smsUri,
                Map.of("to", to, "message", message), String.class);
        // This is reached only after a successful reply, so the logged status is always a success
        // code.
        logger.info("SMS sent to : {}, status : {}", to, responseEntity.getStatusCode());
    }
}
