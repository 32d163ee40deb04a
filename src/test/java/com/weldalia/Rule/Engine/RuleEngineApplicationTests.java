/*
 * Starts with the context shared through RuleEngineTest and has no assertions of its own.
 */
package com.weldalia.Rule.Engine;

import org.junit.jupiter.api.Test;

class RuleEngineApplicationTests extends RuleEngineTest {

    // Fails when a bean, a setting or a request mapping that the code needs is missing.
    @Test
    void contextLoads() {
    }
}
