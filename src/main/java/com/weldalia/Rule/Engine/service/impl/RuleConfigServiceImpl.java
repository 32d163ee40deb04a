/*
 * Fetches the rule configurations of one table by delegating to a derived Distinct query on
 * RuleConfigRepository.
 */
package com.weldalia.Rule.Engine.service.impl;

import com.weldalia.Rule.Engine.model.RuleConfiguration;
import com.weldalia.Rule.Engine.repository.RuleConfigRepository;
import com.weldalia.Rule.Engine.service.RuleConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class RuleConfigServiceImpl implements RuleConfigService {

    private final RuleConfigRepository ruleConfigRepository;

    public RuleConfigServiceImpl(RuleConfigRepository ruleConfigRepository) {
        this.ruleConfigRepository = ruleConfigRepository;
    }



    @Override
    public List<RuleConfiguration> findDistinctByTableId(int tableId) {
        return ruleConfigRepository.findDistinctByTableListId(tableId);
    }
}
