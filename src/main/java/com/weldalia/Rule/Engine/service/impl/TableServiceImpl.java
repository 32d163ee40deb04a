/*
 * Lists and registers table names and looks one up by id. ModelMapper converts between the request
 * DTO, the TableStructure entity and TableResponseDto by matching field names, so tableName copies
 * across and the id comes back from the saved entity.
 */
package com.weldalia.Rule.Engine.service.impl;

import com.weldalia.Rule.Engine.dto.requestDto.TableStructureRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.TableResponseDto;
import com.weldalia.Rule.Engine.model.TableStructure;
import com.weldalia.Rule.Engine.repository.TableRepository;
import com.weldalia.Rule.Engine.service.TableService;

import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class TableServiceImpl implements TableService {

    private final TableRepository tableRepository;

    private final ModelMapper modelMapper;

    public TableServiceImpl(TableRepository tableRepository, ModelMapper modelMapper) {
        this.tableRepository = tableRepository;
        this.modelMapper = modelMapper;
    }

    @Override
    public List<TableResponseDto> getAllTables() {
        // Every row is read on each call with no paging, and an empty table gives an empty list.
        return tableRepository.findAll().stream()
                .map(tableStructure -> modelMapper.map(tableStructure, TableResponseDto.class))
                .collect(Collectors.toList());
    }

    @Override
    public TableResponseDto createTableStructure(TableStructureRequestDto tableStructureRequestDto) {
        // The request carries no id, so the mapped entity is new and save assigns the identity id
        // that the reply then carries.
        TableStructure tableStructure = tableRepository.save(modelMapper.map(tableStructureRequestDto, TableStructure.class));
        return modelMapper.map(tableStructure, TableResponseDto.class);
    }

    @Override
    public TableStructure findById(int id) {
        // Optional.get throws NoSuchElementException when no table has this id.
        return tableRepository.findById(id).get();
    }
}
