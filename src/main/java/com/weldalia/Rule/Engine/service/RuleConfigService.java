/*
 * Contract for fetching the distinct rule configurations of one table.
 */
package com.weldalia.Rule.Engine.service;

import com.weldalia.Rule.Engine.model.RuleConfiguration;

import java.util.List;

public interface RuleConfigService {
    List<RuleConfiguration> findDistinctByTableId(int tableId);
}
