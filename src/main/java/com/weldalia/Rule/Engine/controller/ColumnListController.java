/*
 * Exposes one POST endpoint for creating a column. It hands the JSON body to ColumnListService and
 * wraps the returned column in a StandardResponse with status 201. Exceptions from the service are
 * not caught here, so Spring's error handling decides that response.
 */
package com.weldalia.Rule.Engine.controller;

import com.weldalia.Rule.Engine.dto.requestDto.ColumnListRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.ColumnResponseDto;
import com.weldalia.Rule.Engine.service.ColumnListService;
import com.weldalia.Rule.Engine.util.StandardResponse;

import lombok.AllArgsConstructor;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@CrossOrigin
@RequestMapping({"/${application.resource.columns}"})
public class ColumnListController {

    private final ColumnListService columnListService;

    @PostMapping(path = "/create")
    public ResponseEntity<StandardResponse> createColumn(@RequestBody ColumnListRequestDto columnListRequestDto) throws Exception {

        ColumnResponseDto createColumn = columnListService.createColumn(columnListRequestDto);
        // The 201 code is set twice, once in the StandardResponse body and once as the HTTP
        // status, and the two must be kept in step.
        return new ResponseEntity<>(
                new StandardResponse(HttpStatus.CREATED.value(), "Create successfully", createColumn),
                HttpStatus.CREATED);
    }

}
