/*
 * Request body naming a table to register through the table create endpoint.
 */
package com.weldalia.Rule.Engine.dto.requestDto;

import lombok.Data;

@Data
public class TableStructureRequestDto {

    private String tableName;
}
