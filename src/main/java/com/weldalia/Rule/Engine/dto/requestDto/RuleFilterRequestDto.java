/*
 * Request body for creating or updating a rule filter: its name, active flag and the rule entries
 * it lists.
 */
package com.weldalia.Rule.Engine.dto.requestDto;

import java.util.List;

import lombok.Data;

@Data
public class RuleFilterRequestDto {

    private String name;
    private Boolean activeStatus;
    private List<RuleListRequestDto> ruleList;
}
