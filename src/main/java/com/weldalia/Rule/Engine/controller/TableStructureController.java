/*
 * Serves table-structure requests over HTTP. GET /getAll returns every table from TableService,
 * and POST /create passes the JSON body to the service to build a new table structure. Each result
 * is wrapped in a StandardResponse whose code matches the HTTP status.
 */
package com.weldalia.Rule.Engine.controller;

import com.weldalia.Rule.Engine.dto.requestDto.TableStructureRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.TableResponseDto;
import com.weldalia.Rule.Engine.service.TableService;
import com.weldalia.Rule.Engine.util.StandardResponse;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The base path is read from the application.resource.tables property.
 */
@RestController
@CrossOrigin
@RequestMapping({"/${application.resource.tables}"})
@AllArgsConstructor
public class TableStructureController {

    private final TableService tableService;

    @GetMapping(path = "/getAll")
    public ResponseEntity<StandardResponse> getAll(){

        // The list is returned as the service gives it; an empty list still yields 200.
        List<TableResponseDto> getAllTables = tableService.getAllTables();
        return new ResponseEntity<>(
                new StandardResponse(HttpStatus.OK.value(), "get all Tables successfully", getAllTables),
                HttpStatus.OK);
    }

    @PostMapping(path = "/create")
    public ResponseEntity<StandardResponse> createTable(@RequestBody TableStructureRequestDto tableStructureRequestDto){

        // Exceptions from the service are not caught, so a failed create never returns this 201
        // response.
        TableResponseDto createTableStructure = tableService.createTableStructure(tableStructureRequestDto);
        return new ResponseEntity<>(
                new StandardResponse(HttpStatus.CREATED.value(), "Create successfully", createTableStructure),
                HttpStatus.CREATED);
    }

}
