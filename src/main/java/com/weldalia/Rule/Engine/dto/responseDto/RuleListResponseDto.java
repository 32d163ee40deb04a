/*
 * One listed rule in a filter reply. Here id is the list entry's own id, while ruleId is the id of
 * the rule it refers to.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import lombok.Data;

@Data
public class RuleListResponseDto {

    private Integer id;
    private String ruleName;
    private String color;
    private Integer ruleId;
}
