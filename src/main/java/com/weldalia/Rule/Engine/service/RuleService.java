/*
 * Contract for creating, listing, updating and deleting rules through DTOs, and for checking
 * whether a rule with a given Integer id exists.
 */
package com.weldalia.Rule.Engine.service;

import com.weldalia.Rule.Engine.dto.requestDto.RuleRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.RuleResponseDto;

import java.util.List;

public interface RuleService {

     RuleResponseDto createRule(RuleRequestDto ruleRequestDto);

     List<RuleResponseDto> getAllRules();

     String deleteRule(int ruleId);

     RuleResponseDto updateRule(int ruleId, RuleRequestDto ruleRequestDto);

     Boolean isRuleExist(Integer id);
}
