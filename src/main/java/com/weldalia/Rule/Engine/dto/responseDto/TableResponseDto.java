/*
 * A registered table as returned, with the generated id callers use to refer to it.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import lombok.Data;

@Data
public class TableResponseDto {

    private Integer id;
    private String tableName;
}
