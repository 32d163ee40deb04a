/*
 * Contract for creating a column from a request DTO and returning a response DTO, and for fetching
 * a ColumnList entity by id.
 */
package com.weldalia.Rule.Engine.service;

import com.weldalia.Rule.Engine.dto.requestDto.ColumnListRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.ColumnResponseDto;
import com.weldalia.Rule.Engine.model.ColumnList;

public interface ColumnListService {
    ColumnResponseDto createColumn(ColumnListRequestDto columnListRequestDto);

    ColumnList findById(Integer columnId);
}
