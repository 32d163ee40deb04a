/*
 * Posts tables and columns through their create endpoints, then checks the listed tables and the
 * stored column. Each create must answer 201 Created and return the new row's id.
 */
package com.weldalia.Rule.Engine;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import com.weldalia.Rule.Engine.model.DataType;
import com.weldalia.Rule.Engine.repository.ColumnRepository;
import com.weldalia.Rule.Engine.repository.DataTypeRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

class TableAndColumnControllerTest extends RuleEngineTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private DataTypeRepository dataTypeRepository;

    @Autowired
    private ColumnRepository columnRepository;

    /**
     * The id is read from data.id in the reply so later assertions can find the same row.
     */
    private Integer create(String path, String json) throws Exception {
        String reply = mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(reply, "$.data.id");
    }

    @Test
    void createdTablesComeBackWithTheirIds() throws Exception {
        Integer transactionId = create("/tables/create", "{\"tableName\": \"transaction\"}");
        Integer merchantId = create("/tables/create", "{\"tableName\": \"merchant\"}");

        // hasItems only needs this test's id to be among the rows with that name, so rows left by
        // other tests do not break the check.
        mockMvc.perform(get("/tables/getAll"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[?(@.tableName == 'transaction')].id", hasItems(transactionId)))
                .andExpect(jsonPath("$.data[?(@.tableName == 'merchant')].id", hasItems(merchantId)));
    }

    @Test
    void createdColumnIsSavedWithItsDataType() throws Exception {
        DataType dataType = new DataType();
        dataType.setType("Number");
        // The type is saved first so it has an id to put in the request and a row for the column
        // to refer to.
        dataTypeRepository.save(dataType);

        Integer id = create("/columns/create", "{\"columnName\": \"traceNo\", \"dataTypeId\": " + dataType.getId() + "}");

        assertThat(columnRepository.findById(id).get().getColumnName()).isEqualTo("traceNo");
        // Reaching the type through the column shows the posted dataTypeId was resolved to the
        // stored DataType row.
        assertThat(columnRepository.findById(id).get().getDataType().getType()).isEqualTo("Number");
    }
}
