/*
 * Contract for the rule filter lifecycle: list, create, update by id and delete by id, exchanging
 * request and response DTOs instead of entities.
 */
package com.weldalia.Rule.Engine.service;

import com.weldalia.Rule.Engine.dto.requestDto.RuleFilterRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.RuleFilterResponseDto;

import java.util.List;

public interface RuleFilterService {
    List<RuleFilterResponseDto> getAllRuleFilters();

    RuleFilterResponseDto createRuleFilters(RuleFilterRequestDto ruleFilterRequestDto);

    /**
     * Returns a String rather than a DTO, so callers receive a message or null instead of the
     * deleted filter.
     */
    String deleteRuleFilters(int ruleFilterId);

    RuleFilterResponseDto updateRuleFilters(Integer ruleFilterId, RuleFilterRequestDto ruleFilterRequestDto);
}
