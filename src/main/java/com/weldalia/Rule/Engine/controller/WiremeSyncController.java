/*
 * Receives transactions posted to /transaction/save under the path set in
 * application.resource.wireMeSync and saves them through WiremeSyncService. Each request is logged
 * on arrival and after success. Unlike the other controllers, it catches every exception itself
 * and turns it into a 500 StandardResponse.
 */
package com.weldalia.Rule.Engine.controller;

import com.weldalia.Rule.Engine.dto.requestDto.TransactionRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.TransactionResponseDto;
import com.weldalia.Rule.Engine.service.WiremeSyncService;
import com.weldalia.Rule.Engine.util.StandardResponse;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/${application.resource.wireMeSync}")
@AllArgsConstructor
public class WiremeSyncController {

    /**
     * Each controller instance holds its own logger, which is harmless because Spring creates a
     * single instance.
     */
    private final Logger LOGGER = LoggerFactory.getLogger(WiremeSyncController.class);

    private final WiremeSyncService wiremeSyncService;

    @PostMapping(path = "/transaction/save")
    public ResponseEntity<StandardResponse> saveTransaction(@RequestBody TransactionRequestDto transactionRequestDto) {
        // The try covers logging, saving and building the response, so a failure in any of them
        // ends in the catch block.
        try {
            // Logging for incoming request
            LOGGER.info("Received a transaction request ID: {}", transactionRequestDto.getId());

            TransactionResponseDto saveTransaction = wiremeSyncService.saveTransaction(transactionRequestDto);

            // Logging for successful processing
            LOGGER.info("Transaction saved successfully: {}", saveTransaction);

            return new ResponseEntity<>(
                    new StandardResponse(HttpStatus.CREATED.value(), "create successfully", saveTransaction),
                    HttpStatus.CREATED
            );
        } catch (Exception e) {
            // Logging for unexpected error
            LOGGER.error("Error occurred while processing the transaction request", e);
            // The exception is logged but not rethrown, so global exception handlers never see it
            // and the client always gets 500 with null data, whatever the cause.
            return new ResponseEntity<>(
                    new StandardResponse(HttpStatus.INTERNAL_SERVER_ERROR.value(),
                            "An error occurred while processing the transaction request",
                            null),
                    HttpStatus.INTERNAL_SERVER_ERROR
            );
        }
    }

}
