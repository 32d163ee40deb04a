/*
 * Carries a new column's name and the id of its data type, as posted to the column create
 * endpoint.
 */
package com.weldalia.Rule.Engine.dto.requestDto;

import lombok.Data;

@Data
public class ColumnListRequestDto {

    private String columnName;
    private Integer dataTypeId;
}
