package com.weldalia.Rule.Engine.service.impl;

import com.weldalia.Rule.Engine.dto.requestDto.ColumnListRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.ColumnResponseDto;
import com.weldalia.Rule.Engine.model.ColumnList;
import com.weldalia.Rule.Engine.repository.ColumnRepository;
import com.weldalia.Rule.Engine.service.ColumnListService;

import org.springframework.stereotype.Service;

@Service
public class ColumnListServiceImpl implements ColumnListService {

    private final ColumnRepository columnRepository;

    public ColumnListServiceImpl(ColumnRepository columnRepository) {
        this.columnRepository = columnRepository;
    }

    @Override
    public ColumnResponseDto createColumn(ColumnListRequestDto columnListRequestDto) {

        // Returns null for every request.
        return null;
    }

    @Override
    public ColumnList findById(Integer columnId)   {
        // Optional.get throws NoSuchElementException when no column has this id.
        return columnRepository.findById(columnId).get();
    }
}
