/*
 * A column as returned, with its whole DataType entity nested rather than only the type id.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import com.weldalia.Rule.Engine.model.DataType;

import lombok.Data;

@Data
public class ColumnResponseDto {

    private Integer id;
    private String columnName;
    private DataType dataType;
}
