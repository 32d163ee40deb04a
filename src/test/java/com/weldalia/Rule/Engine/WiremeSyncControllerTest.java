/*
 * Posts transactions to the save endpoint and checks what reached the database. Numbers and dates
 * sent as text must be parsed, and a value that cannot be parsed must leave nothing stored.
 */
package com.weldalia.Rule.Engine;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.weldalia.Rule.Engine.model.Transaction;
import com.weldalia.Rule.Engine.repository.TransactionRepository;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

class WiremeSyncControllerTest extends RuleEngineTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private TransactionRepository transactionRepository;

    @Test
    void transactionIsStoredWithParsedNumbersAndDates() throws Exception {
        // The reply must be 201 Created and carry the parsed amount, 2500, as a number.
        String reply = mockMvc.perform(post("/wireMeSync/transaction/save").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"merchantId\": \"M-SAVE\", \"amount\": \"2500\", \"traceNo\": \"42\","
                                + " \"transType\": \"SALE\", \"dateTime\": \"2026-12-14 10:30:00\"}"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.amount").value(2500))
                .andReturn().getResponse().getContentAsString();

        // The id read from the reply is used to load the stored row directly, bypassing the
        // controller.
        Transaction saved = transactionRepository.findById(JsonPath.read(reply, "$.data.id")).get();
        assertThat(saved.getAmount()).isEqualTo(2500);
        assertThat(saved.getTraceNo()).isEqualTo(42);
        assertThat(saved.getTranType()).isEqualTo("SALE");
        // Both sides parse the same text with the yyyy-MM-dd HH:mm:ss pattern in the default time
        // zone, so the stored instant must equal this one.
        assertThat(saved.getDateTime().getTime())
                .isEqualTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-14 10:30:00").getTime());
        // createdAt was not posted, so a non-null value means it is filled in during the save.
        assertThat(saved.getCreatedAt()).isNotNull();
    }

    @Test
    void nonNumericTraceNoAnswers500AndStoresNothing() throws Exception {
        // Comparing the count before and after shows that no row, not even a partial one, was
        // written.
        long transactions = transactionRepository.count();

        // traceNo "abc" cannot be parsed as a number, so the call answers 500 with no data field.
        mockMvc.perform(post("/wireMeSync/transaction/save").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"merchantId\": \"M-BAD\", \"amount\": \"100\", \"traceNo\": \"abc\"}"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.data").doesNotExist());
        assertThat(transactionRepository.count()).isEqualTo(transactions);
    }
}
