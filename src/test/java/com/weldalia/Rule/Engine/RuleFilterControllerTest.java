/*
 * Drives the rule filter endpoints through MockMvc, using rules saved straight into the
 * repository. One test takes a filter through create, list, update and delete. It checks that
 * entries carry the names of the rules they refer to and that an update replaces the whole list.
 * The other test shows that an unknown rule id fails a create or update and leaves stored filters
 * as they were. It also shows that an unknown filter id throws on update but answers 200 with no
 * data on delete.
 */
package com.weldalia.Rule.Engine;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.weldalia.Rule.Engine.model.Rule;
import com.weldalia.Rule.Engine.repository.RuleFilterRepository;
import com.weldalia.Rule.Engine.repository.RuleRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

class RuleFilterControllerTest extends RuleEngineTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private RuleRepository ruleRepository;

    @Autowired
    private RuleFilterRepository ruleFilterRepository;

    /**
     * Saved inactive, so a transaction saved by another test in the shared database does not run
     * this rule.
     */
    private Rule rule(String ruleName) {
        Rule rule = new Rule();
        rule.setRuleName(ruleName);
        rule.setTriggerType("Dashboard");
        rule.setActiveStatus(false);
        return ruleRepository.save(rule);
    }

    /**
     * Builds the JSON body by hand: each id becomes {"ruleId": n, "color": "red"}, so filter("a",
     * 3, 4) lists two entries and filter("a") lists none. The name is inserted as is, so it must
     * not contain a double quote.
     */
    private static String filter(String name, Integer... ruleIds) {
        StringBuilder ruleList = new StringBuilder();
        for (Integer ruleId : ruleIds) {
            // A comma goes before every entry except the first, which is detected by the builder
            // still being empty.
            ruleList.append(ruleList.length() == 0 ? "" : ",").append("{\"ruleId\": ").append(ruleId).append(", \"color\": \"red\"}");
        }
        return "{\"name\": \"" + name + "\", \"activeStatus\": true, \"ruleList\": [" + ruleList + "]}";
    }

    @Test
    void createGetUpdateAndDelete() throws Exception {
        Rule first = rule("High amount");
        Rule second = rule("Foreign card");
        Rule third = rule("Night time");

        // Rule names must come back in the posted order, which shows each entry was resolved from
        // its rule id to that rule's name.
        String reply = mockMvc.perform(post("/ruleFilter/create").contentType(MediaType.APPLICATION_JSON)
                        .content(filter("alerts", first.getId(), second.getId())))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.ruleList[*].ruleName", contains("High amount", "Foreign card")))
                .andReturn().getResponse().getContentAsString();
        // The generated id read from the reply is used to reach the same filter in the later
        // calls.
        Integer id = JsonPath.read(reply, "$.data.id");

        mockMvc.perform(get("/ruleFilter/getAll"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[?(@.id == " + id + ")].ruleList[*].ruleId", contains(first.getId(), second.getId())));

        mockMvc.perform(put("/ruleFilter/update/" + id).contentType(MediaType.APPLICATION_JSON)
                        .content(filter("night alerts", third.getId())))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.name").value("night alerts"));
        // Only Night time remains after the update, so an update replaces the list rather than
        // adding to it.
        mockMvc.perform(get("/ruleFilter/getAll"))
                .andExpect(jsonPath("$.data[?(@.id == " + id + ")].ruleList[*].ruleName", contains("Night time")));

        mockMvc.perform(delete("/ruleFilter/delete/" + id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value("Successfully deleted Rule Filter ID : " + id));
        // The row itself is removed, not just marked inactive.
        assertThat(ruleFilterRepository.findById(id)).isEmpty();
    }

    @Test
    void unknownIdsSaveNothing() throws Exception {
        Rule known = rule("Known");
        long filters = ruleFilterRepository.count();

        // The failure surfaces as an exception thrown out of perform rather than as an error
        // status; the following count shows no filter row was kept, even though the first rule id
        // was valid.
        assertThatThrownBy(() -> mockMvc.perform(post("/ruleFilter/create").contentType(MediaType.APPLICATION_JSON)
                .content(filter("broken", known.getId(), -1))));
        assertThat(ruleFilterRepository.count()).isEqualTo(filters);

        String reply = mockMvc.perform(post("/ruleFilter/create").contentType(MediaType.APPLICATION_JSON)
                        .content(filter("kept", known.getId())))
                .andReturn().getResponse().getContentAsString();
        Integer id = JsonPath.read(reply, "$.data.id");
        // An update naming an unknown rule also throws, and the next request shows the old name
        // and list unchanged.
        assertThatThrownBy(() -> mockMvc.perform(put("/ruleFilter/update/" + id).contentType(MediaType.APPLICATION_JSON)
                .content(filter("changed", -1))));
        mockMvc.perform(get("/ruleFilter/getAll"))
                .andExpect(jsonPath("$.data[?(@.id == " + id + ")].name", contains("kept")))
                .andExpect(jsonPath("$.data[?(@.id == " + id + ")].ruleList[*].ruleName", contains("Known")));

        // An unknown filter id on update throws with a message that names the id.
        assertThatThrownBy(() -> mockMvc.perform(put("/ruleFilter/update/-1").contentType(MediaType.APPLICATION_JSON)
                .content(filter("missing", known.getId()))))
                .hasMessageContaining("RuleFilter with ID -1 not found");
        // Deleting an unknown id still answers 200, but without a data field.
        mockMvc.perform(delete("/ruleFilter/delete/-1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").doesNotExist());
    }
}
