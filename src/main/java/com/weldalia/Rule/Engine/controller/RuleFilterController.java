/*
 * Maps rule-filter HTTP calls onto RuleFilterService: list all, create, delete by id and update by
 * id. Each handler makes one service call and wraps the result in a StandardResponse whose code
 * matches the HTTP status, 201 for create and 200 for the rest. No handler catches exceptions, so
 * service failures reach Spring's error handling.
 */
package com.weldalia.Rule.Engine.controller;

import com.weldalia.Rule.Engine.dto.requestDto.RuleFilterRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.RuleFilterResponseDto;
import com.weldalia.Rule.Engine.service.RuleFilterService;
import com.weldalia.Rule.Engine.util.StandardResponse;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/${application.resource.ruleFilter}"})
@AllArgsConstructor
@CrossOrigin
public class RuleFilterController {

    private final RuleFilterService ruleFilterService;

    @GetMapping(path = "/getAll")
    public ResponseEntity<StandardResponse> getAllRuleFilters() {

        List<RuleFilterResponseDto> ruleFilterList = ruleFilterService.getAllRuleFilters();
        return new ResponseEntity<>(
                new StandardResponse(HttpStatus.OK.value(), "get all rule filters successfully", ruleFilterList),
                HttpStatus.OK);
    }

    @PostMapping(path = "/create")
    public ResponseEntity<StandardResponse> createRuleFilters(@RequestBody RuleFilterRequestDto ruleFilterRequestDto) {

        RuleFilterResponseDto ruleFilter = ruleFilterService.createRuleFilters(ruleFilterRequestDto);
        return new ResponseEntity<>(
                new StandardResponse(HttpStatus.CREATED.value(), "create successfully", ruleFilter),
                HttpStatus.CREATED);
    }

    @DeleteMapping(path = "/delete/{id}")
    public ResponseEntity<StandardResponse> deleteRuleFilters(@PathVariable(value = "id") int ruleFilterId) {

        // Delete returns the service's message string as the response data, not a DTO.
        String ruleFilterMessage = ruleFilterService.deleteRuleFilters(ruleFilterId);
        return new ResponseEntity<>(
                new StandardResponse(HttpStatus.OK.value(), "Delete successfully", ruleFilterMessage),
                HttpStatus.OK);
    }

    @PutMapping(path = "/update/{id}")
    public ResponseEntity<StandardResponse> updateRuleFilters(@PathVariable() Integer id,
                                                              @RequestBody RuleFilterRequestDto ruleFilterRequestDto) {

        // The path id and the body are passed separately, and the service decides which stored
        // filter the update targets.
        RuleFilterResponseDto ruleFilterMessage = ruleFilterService.updateRuleFilters(id, ruleFilterRequestDto);
        return new ResponseEntity<>(
                new StandardResponse(HttpStatus.OK.value(), "Update successfully", ruleFilterMessage),
                HttpStatus.OK);
    }

}
