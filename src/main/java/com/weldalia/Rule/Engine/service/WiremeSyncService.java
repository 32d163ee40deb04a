/*
 * Contract for saving incoming transactions and evaluating rule configurations against them.
 * Transactions travel through the BlockingQueue returned by getTransactionQueue; because
 * transactionQueue and getJsonFromTransactionQueue declare InterruptedException, implementations
 * may block on that queue. The unique rules are grouped into ordered lists, then processRules runs
 * those groups against a transaction's parsed JSON and returns a map keyed by Integer.
 */
package com.weldalia.Rule.Engine.service;

import com.weldalia.Rule.Engine.dto.requestDto.TransactionRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.TransactionResponseDto;
import com.weldalia.Rule.Engine.model.RuleConfiguration;
import com.weldalia.Rule.Engine.model.Transaction;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public interface WiremeSyncService {
    TransactionResponseDto saveTransaction(TransactionRequestDto transactionRequestDto);

    List<RuleConfiguration> uniqueRules();


    Transaction transactionQueue() throws InterruptedException;

    /**
     * Takes the ObjectMapper from the caller, so the JSON produced depends on that mapper's
     * configuration.
     */
    String getJsonFromTransactionQueue(ObjectMapper objectMapper, Transaction transaction)
            throws InterruptedException, JsonProcessingException;

    Map<Integer, String> processRules(List<List<RuleConfiguration>> distinctOrders, JsonNode rootNode, Transaction transaction) throws InterruptedException;

    /**
     * Its output is the List of Lists that processRules receives as distinctOrders.
     */
    List<List<RuleConfiguration>> getOrderedListOfRules(List<RuleConfiguration> uniqueRules);

    BlockingQueue<Transaction> getTransactionQueue();


}
