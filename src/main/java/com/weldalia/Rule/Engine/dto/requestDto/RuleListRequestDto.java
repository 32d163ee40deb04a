/*
 * One entry of a filter's list, naming a rule by id and the colour it is shown in.
 */
package com.weldalia.Rule.Engine.dto.requestDto;

import lombok.Data;

@Data
public class RuleListRequestDto {

    private Integer ruleId;
    private String color;
}
