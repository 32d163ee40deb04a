/*
 * Each test saves rules, their conditions and their operators straight into repositories, then
 * saves one transaction for a fresh merchant through the controller and waits for the results. All
 * test classes share one context, database and POSTED queue. Because of that, results are told
 * apart by merchant id, and before each test every stored rule is switched off so only that test's
 * rules run. Dashboard results come over a STOMP subscription opened before each test and closed
 * after it.
 */
package com.weldalia.Rule.Engine;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.weldalia.Rule.Engine.dto.responseDto.DashboardResponse;
import com.weldalia.Rule.Engine.model.ColumnList;
import com.weldalia.Rule.Engine.model.DataType;
import com.weldalia.Rule.Engine.model.Operator;
import com.weldalia.Rule.Engine.model.Rule;
import com.weldalia.Rule.Engine.model.RuleConfiguration;
import com.weldalia.Rule.Engine.model.TableStructure;
import com.weldalia.Rule.Engine.repository.ColumnRepository;
import com.weldalia.Rule.Engine.repository.DataTypeRepository;
import com.weldalia.Rule.Engine.repository.OperatorRepository;
import com.weldalia.Rule.Engine.repository.RuleConfigRepository;
import com.weldalia.Rule.Engine.repository.RuleRepository;
import com.weldalia.Rule.Engine.repository.TableRepository;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/**
 * Rules on table 1 run against transactions saved through the controller; the results are read
 * where the service sends them: the dashboard over STOMP, and the e-mail and SMS settings.
 */
class WiremeSyncServiceTest extends RuleEngineTest {

    /**
     * Static, so every saved transaction in the run gets a merchant id that no other test used,
     * starting at M-1.
     */
    private static final AtomicInteger MERCHANTS = new AtomicInteger();

    @LocalServerPort
    private int port;

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private RuleRepository ruleRepository;

    @Autowired
    private RuleConfigRepository ruleConfigRepository;

    @Autowired
    private OperatorRepository operatorRepository;

    @Autowired
    private ColumnRepository columnRepository;

    @Autowired
    private DataTypeRepository dataTypeRepository;

    @Autowired
    private TableRepository tableRepository;

    /**
     * Filled on the STOMP client's thread and drained by the test thread; JUnit makes a new
     * instance for each test, so each test gets a fresh queue.
     */
    private final BlockingQueue<DashboardResponse> dashboard = new LinkedBlockingQueue<>();

    /**
     * Set in each setup and disconnected after each test.
     */
    private StompSession stompSession;

    @BeforeEach
    void onlyThisTestsRulesAreActiveAndTheDashboardIsWatched() throws Exception {
        // Rules left active by earlier tests, including those of other classes, would otherwise
        // also run on this test's transaction and send extra messages.
        List<Rule> rules = ruleRepository.findAll();
        rules.forEach(rule -> rule.setActiveStatus(false));
        ruleRepository.saveAll(rules);
        // configure attaches every condition to table id 1; on a fresh database the empty table
        // saved here gets that id, because identity ids start at 1.
        if (tableRepository.findById(1).isEmpty()) {
            tableRepository.save(new TableStructure());
        }

        WebSocketStompClient stompClient = new WebSocketStompClient(new StandardWebSocketClient());
        // The Jackson converter lets incoming frames be read as DashboardResponse and lets the
        // probe be sent as JSON.
        stompClient.setMessageConverter(new MappingJackson2MessageConverter());
        // The empty adapter ignores session events, and get waits at most 5 seconds for the
        // connection.
        stompSession = stompClient.connectAsync("ws://localhost:" + port + "/ws", new StompSessionHandlerAdapter() {
        }).get(5, TimeUnit.SECONDS);
        stompSession.subscribe("/queue/messages", new StompFrameHandler() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                return DashboardResponse.class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                dashboard.add((DashboardResponse) payload);
            }
        });
        // the subscription is in place once a message sent to it comes back
        DashboardResponse probe = new DashboardResponse();
        // A probe is resent every 100 ms until one comes back, for at most 50 tries, about 5
        // seconds, before the assertion fails.
        for (int tries = 0; dashboard.poll(100, TimeUnit.MILLISECONDS) == null; tries++) {
            assertThat(tries).isLessThan(50);
            stompSession.send("/queue/messages", probe);
        }
        // Drops the probe echoes, so the queue then holds only messages sent by the service.
        dashboard.clear();
    }

    @AfterEach
    void disconnect() {
        // Closing each test's session keeps subscriptions from piling up on the broker across
        // tests.
        stompSession.disconnect();
    }

    /**
     * Saved active and named after its trigger, for example "SMS rule".
     */
    private Rule rule(String triggerType) {
        Rule rule = new Rule();
        rule.setRuleName(triggerType + " rule");
        rule.setTriggerType(triggerType);
        rule.setActiveStatus(true);
        return ruleRepository.save(rule);
    }

    /**
     * Each condition is "column dataType ACTION value", on a new column; operator i joins
     * condition i + 1.
     */
    private Rule configure(Rule rule, List<String> operators, String... conditions) {
        for (int order = 0; order < conditions.length; order++) {
            // The condition is split on single spaces, so "traceNo Number GREATERTHAN 100" gives
            // column traceNo, type Number, action GREATERTHAN and value 100; a value containing a
            // space cannot be expressed.
            String[] condition = conditions[order].split(" ");
            // Each condition gets its own new DataType and ColumnList rows, even when two
            // conditions name the same column.
            DataType dataType = new DataType();
            dataType.setType(condition[1]);
            ColumnList column = new ColumnList();
            column.setColumnName(condition[0]);
            // The type is saved before the column that refers to it, because the relation has no
            // cascade.
            column.setDataType(dataTypeRepository.save(dataType));
            RuleConfiguration ruleConfiguration = new RuleConfiguration();
            ruleConfiguration.setRule(rule);
            ruleConfiguration.setTableList(tableRepository.findById(1).get());
            ruleConfiguration.setColumnList(columnRepository.save(column).getId());
            ruleConfiguration.setAction(condition[2]);
            ruleConfiguration.setValue(condition[3]);
            // The order is the condition's index, 0 for the first, which fixes the sequence the
            // conditions are combined in.
            ruleConfiguration.setRuleConfigOrder(order);
            ruleConfigRepository.save(ruleConfiguration);
        }
        // Operators hold no position field, so their place between conditions follows only from
        // the order they are saved here.
        for (String name : operators) {
            Operator operator = new Operator();
            operator.setOperator(name);
            operator.setRule(rule);
            operatorRepository.save(operator);
        }
        return rule;
    }

    /**
     * Returns only the id, which serves as the key in each test's map of expected statuses.
     */
    private Integer dashboardRule(List<String> operators, String... conditions) {
        return configure(rule("Dashboard"), operators, conditions).getId();
    }

    /** Saves a transaction of a new merchant and returns that merchant's id. */
    private String saveTransaction() throws Exception {
        // incrementAndGet makes the first merchant id M-1.
        String merchantId = "M-" + MERCHANTS.incrementAndGet();
        // Every transaction has the same values, amount 1500, traceNo 150, card VISA, payment mode
        // CARD and currency LKR, and the tests' conditions are written against them.
        mockMvc.perform(post("/wireMeSync/transaction/save").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"merchantId\": \"" + merchantId + "\", \"terminalId\": \"T-1\", \"amount\": \"1500\","
                                + " \"cardLabel\": \"VISA\", \"paymentMode\": \"CARD\", \"currency\": \"LKR\", \"traceNo\": \"150\"}"))
                .andExpect(status().isCreated());
        return merchantId;
    }

    /** The dashboard statuses by rule id, once as many messages as asked for came for this merchant. */
    private Map<Integer, String> dashboardStatuses(String merchantId, int messages) throws InterruptedException {
        Map<Integer, String> statuses = new HashMap<>();
        for (int received = 0; received < messages; ) {
            // Each poll waits up to 10 seconds, and a null fails the test while listing the
            // statuses collected so far.
            DashboardResponse response = dashboard.poll(10, TimeUnit.SECONDS);
            assertThat(response).as("dashboard messages so far: %s", statuses).isNotNull();
            // Messages for other merchants, from transactions that other tests saved, are skipped
            // and not counted.
            if (response.getMerchantId().equals(merchantId)) {
                // put returns null only for a new rule id, so a rule that reports twice for this
                // merchant fails the test.
                assertThat(statuses.put(response.getRuleId(), response.getStatus())).isNull();
                received++;
            }
        }
        return statuses;
    }

    /**
     * Polls POSTED for up to 10 seconds at a time and consumes every entry it passes over. It
     * returns the first request under the given path that mentions the merchant, or null once
     * nothing arrives for 10 seconds.
     */
    private String posted(String path, String merchantId) throws InterruptedException {
        for (String request; (request = POSTED.poll(10, TimeUnit.SECONDS)) != null; ) {
            // The trailing space makes the path match exactly, so /email does not also match a
            // longer path that begins with it.
            if (request.startsWith(path + " ") && request.contains(merchantId)) {
                return request;
            }
        }
        return null;
    }

    @Test
    void conditionsOnEachColumnType() throws Exception {
        // Each dashboardRule call creates a new rule with a new id, so each expected status has
        // its own key. Amount 1500 passes GREATERTHAN 1000 and EQUAL 1500 but fails LESSTHAN 1000.
        // Currency LKR passes EQUAL lkr, so the text comparison ignores case. traceNo 150 fails
        // GREATERTHAN 150 and LESSTHAN 150, so both comparisons are strict.
        Map<Integer, String> expected = Map.ofEntries(
                Map.entry(dashboardRule(List.of(), "amount amount GREATERTHAN 1000"), "PASSED"),
                Map.entry(dashboardRule(List.of(), "amount amount LESSTHAN 1000"), "FAILED"),
                Map.entry(dashboardRule(List.of(), "amount amount EQUAL 1500"), "PASSED"),
                Map.entry(dashboardRule(List.of(), "cardLabel card_label EQUAL VISA"), "PASSED"),
                Map.entry(dashboardRule(List.of(), "paymentMode PaymentMethod EQUAL CARD"), "PASSED"),
                Map.entry(dashboardRule(List.of(), "currency Text EQUAL lkr"), "PASSED"),
                Map.entry(dashboardRule(List.of(), "traceNo Number EQUAL 150"), "PASSED"),
                // numbers compare as numbers
                Map.entry(dashboardRule(List.of(), "traceNo Number GREATERTHAN 100"), "PASSED"),
                Map.entry(dashboardRule(List.of(), "traceNo Number GREATERTHAN 150"), "FAILED"),
                Map.entry(dashboardRule(List.of(), "traceNo Number LESSTHAN 200"), "PASSED"),
                Map.entry(dashboardRule(List.of(), "traceNo Number LESSTHAN 150"), "FAILED"),
                // without operators one matched condition is enough
                Map.entry(dashboardRule(List.of(), "currency Text EQUAL USD", "amount amount EQUAL 1500"), "PASSED"));

        // The transaction is saved only after every rule exists, so all of them run on it.
        String merchantId = saveTransaction();

        // Exactly one message per rule is awaited and the whole map is compared, so a missing rule
        // or a wrong status fails the test.
        assertThat(dashboardStatuses(merchantId, expected.size())).isEqualTo(expected);
    }

    @Test
    void operatorsJoinEveryConditionLeftToRight() throws Exception {
        // For the saved transaction, matched is true because 1500 exceeds 1000, and unmatched is
        // false because the card is VISA.
        String matched = "amount amount GREATERTHAN 1000";
        String unmatched = "cardLabel card_label EQUAL MASTER";
        // AND of true and false fails, while OR passes with the matched condition in either
        // position, so an operator's result does not depend on which side the true condition is
        // on.
        Map<Integer, String> expected = Map.of(
                dashboardRule(List.of("AND"), matched, unmatched), "FAILED",
                dashboardRule(List.of("OR"), matched, unmatched), "PASSED",
                dashboardRule(List.of("OR"), unmatched, matched), "PASSED",
                // (true OR false) AND true
                dashboardRule(List.of("OR", "AND"), matched, unmatched, matched), "PASSED");

        String merchantId = saveTransaction();

        assertThat(dashboardStatuses(merchantId, expected.size())).isEqualTo(expected);
    }

    @Test
    void passedEmailRulePostsToTheEmailService() throws Exception {
        // An E-Mail rule whose condition holds for amount 1500, so its result goes to the e-mail
        // address setting rather than the dashboard.
        configure(rule("E-Mail"), List.of(), "amount amount GREATERTHAN 1000");

        String merchantId = saveTransaction();

        // The recorded body must name the recipient the service uses for rule e-mails and describe
        // the amount with its currency and the terminal id.
        assertThat(posted("/email", merchantId))
                .contains("\"to\":\"rule-alerts@mail.example\"", "Amount of 1500LKR", "Terminal ID of T-1");
    }

    @Test
    void passedSmsRulePostsToTheSmsGateway() throws Exception {
        // An SMS rule whose condition holds for payment mode CARD.
        configure(rule("SMS"), List.of(), "paymentMode PaymentMethod EQUAL CARD");

        String merchantId = saveTransaction();

        // The recorded body must name the SMS recipient and describe the amount with its currency.
        assertThat(posted("/sms", merchantId)).contains("\"to\":\"+94700000000\"", "Amount of 1500LKR");
    }

    /**
     * The failed e-mail rule's configuration comes first in table 1 and the passed dashboard
     * rule has the lower id: each rule still reports under its own id and by its own trigger.
     */
    @Test
    void passedDashboardRuleAndFailedRuleReportUnderTheirOwnIds() throws Exception {
        // Creating both rules before configuring either, in this order, produces the id and
        // configuration order described above.
        Rule passed = rule("Dashboard");
        Rule failed = configure(rule("E-Mail"), List.of(), "amount amount LESSTHAN 1000");
        configure(passed, List.of(), "amount amount GREATERTHAN 1000");

        String merchantId = saveTransaction();

        // Two messages are expected, so the failed E-Mail rule still reports FAILED on the
        // dashboard while the Dashboard rule reports PASSED.
        assertThat(dashboardStatuses(merchantId, 2))
                .isEqualTo(Map.of(passed.getId(), "PASSED", failed.getId(), "FAILED"));
    }
}
