package com.weldalia.Rule.Engine;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The whole application on an in-memory H2 database and a random port; every test class extends
 * it, so they all share one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:rule_engine;NON_KEYWORDS=VALUE",
        "spring.datasource.username=sa",
        "spring.datasource.password="})
@AutoConfigureMockMvc
public abstract class RuleEngineTest {
}
