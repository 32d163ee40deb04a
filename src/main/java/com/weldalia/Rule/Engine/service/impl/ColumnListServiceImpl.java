/*
 * Creates ColumnList entities from request DTOs and fetches them by id. createColumn copies the
 * column name, resolves the data type through DataTypeRepository, saves through ColumnRepository,
 * and maps the saved entity to a ColumnResponseDto with ModelMapper. The two repositories and the
 * mapper are supplied through the constructor and never reassigned.
 */
package com.weldalia.Rule.Engine.service.impl;

import com.weldalia.Rule.Engine.dto.requestDto.ColumnListRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.ColumnResponseDto;
import com.weldalia.Rule.Engine.model.ColumnList;
import com.weldalia.Rule.Engine.repository.ColumnRepository;
import com.weldalia.Rule.Engine.repository.DataTypeRepository;
import com.weldalia.Rule.Engine.service.ColumnListService;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class ColumnListServiceImpl implements ColumnListService {

    private final ColumnRepository columnRepository;

    private final DataTypeRepository dataTypeRepository;

    private final ModelMapper modelMapper;

    public ColumnListServiceImpl(ColumnRepository columnRepository, DataTypeRepository dataTypeRepository, ModelMapper modelMapper) {
        this.columnRepository = columnRepository;
        this.dataTypeRepository = dataTypeRepository;
        this.modelMapper = modelMapper;
    }

    @Override
    public ColumnResponseDto createColumn(ColumnListRequestDto columnListRequestDto) {
        ColumnList columnList = new ColumnList();
        columnList.setColumnName(columnListRequestDto.getColumnName());
        // Optional.get throws NoSuchElementException when no data type has this id.
        columnList.setDataType(dataTypeRepository.findById(columnListRequestDto.getDataTypeId()).get());
        // Maps the entity that save returns rather than the local object, so any state set during
        // saving, such as a generated id, reaches the response.
        return modelMapper.map(columnRepository.save(columnList), ColumnResponseDto.class);
    }

    @Override
    public ColumnList findById(Integer columnId)   {
        // An id with no matching column throws NoSuchElementException from Optional.get and never
        // returns null.
        return columnRepository.findById(columnId).get();
    }
}
