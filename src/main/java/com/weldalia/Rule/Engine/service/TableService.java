package com.weldalia.Rule.Engine.service;

import com.weldalia.Rule.Engine.dto.requestDto.TableStructureRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.TableResponseDto;
import com.weldalia.Rule.Engine.model.TableStructure;

import java.util.List;

/**
 * Contract for listing tables and creating a table structure through DTOs, and for fetching a
 * TableStructure entity by its int id.
 */
public interface TableService {

    List<TableResponseDto> getAllTables ();

    TableResponseDto createTableStructure (TableStructureRequestDto tableStructureRequestDto);

    TableStructure findById (int id);

}
