/*
 * Contract for listing every data type as a response DTO and creating one from a request DTO.
 */
package com.weldalia.Rule.Engine.service;

import com.weldalia.Rule.Engine.dto.requestDto.DataTypeRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.DataTypesResponseDto;

import java.util.List;

public interface DataTypeService {

    List<DataTypesResponseDto> getAllDataTypes();

    DataTypesResponseDto createDataType(DataTypeRequestDto dataTypeRequestDto);

}
