/*
 * A rule filter as returned, with its generated id, name, active flag and listed rules with their
 * names.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import java.util.List;

import lombok.Data;

@Data
public class RuleFilterResponseDto {

    private Integer id;
    private String name;
    private Boolean activeStatus;
    private List<RuleListResponseDto> ruleList;
}
