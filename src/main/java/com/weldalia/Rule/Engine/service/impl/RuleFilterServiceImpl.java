/*
 * Manages rule filters, each owning a list of RuleList entries that point to a rule by id and
 * carry a color. getAllRuleFilters walks every filter and copies its fields and entries into
 * response DTOs by hand. Create and update build fresh RuleList objects, copy in each referenced
 * rule's name from RuleRepository, link every entry back to its filter, and save the filter
 * through RuleFilterRepository. Update first deletes the existing entries through
 * RuleListRepository, and both writes run inside a jakarta transaction. For an unknown id, delete
 * returns null while update throws.
 */
package com.weldalia.Rule.Engine.service.impl;

import com.weldalia.Rule.Engine.dto.requestDto.RuleFilterRequestDto;
import com.weldalia.Rule.Engine.dto.requestDto.RuleListRequestDto;
import com.weldalia.Rule.Engine.dto.responseDto.RuleFilterResponseDto;
import com.weldalia.Rule.Engine.dto.responseDto.RuleListResponseDto;
import com.weldalia.Rule.Engine.model.Rule;
import com.weldalia.Rule.Engine.model.RuleFilter;
import com.weldalia.Rule.Engine.model.RuleList;
import com.weldalia.Rule.Engine.repository.RuleFilterRepository;
import com.weldalia.Rule.Engine.repository.RuleListRepository;
import com.weldalia.Rule.Engine.repository.RuleRepository;
import com.weldalia.Rule.Engine.service.RuleFilterService;

import jakarta.transaction.Transactional;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RuleFilterServiceImpl implements RuleFilterService {
    private final Logger LOGGER = LoggerFactory.getLogger(RuleFilterServiceImpl.class);
    private final RuleFilterRepository ruleFilterRepository;
    private final RuleRepository ruleRepository;

    private final ModelMapper modelMapper;

    private final RuleListRepository ruleListRepository;

    /**
     * All four collaborators are final and set only here, so the bean holds no mutable state of
     * its own.
     */
    public RuleFilterServiceImpl(RuleFilterRepository ruleFilterRepository, RuleRepository ruleRepository, ModelMapper modelMapper, RuleListRepository ruleListRepository) {
        this.ruleFilterRepository = ruleFilterRepository;
        this.ruleRepository = ruleRepository;
        this.modelMapper = modelMapper;

        this.ruleListRepository = ruleListRepository;
    }


    @Override
    public List<RuleFilterResponseDto> getAllRuleFilters() {
        List<RuleFilter> ruleFilterList = ruleFilterRepository.findAll();
        LOGGER.info("Successfully fetching rule Filters from DB");
        List<RuleFilterResponseDto> ruleFilterResponseDtoList = new ArrayList<>();

        for (RuleFilter ruleFilter : ruleFilterList) {
            RuleFilterResponseDto ruleFilterResponseDto = new RuleFilterResponseDto();
            ruleFilterResponseDto.setId(ruleFilter.getId());
            ruleFilterResponseDto.setName(ruleFilter.getName());
            ruleFilterResponseDto.setActiveStatus(ruleFilter.getActiveStatus());

            List<RuleListResponseDto> ruleListResponseDto = new ArrayList<>();
            // A filter with an empty rule list gets an empty DTO list; a null list would throw
            // NullPointerException here.
            for (RuleList ruleList : ruleFilter.getRuleList()) {
                RuleListResponseDto ruleListResponse = new RuleListResponseDto();
                ruleListResponse.setId(ruleList.getId());
                ruleListResponse.setRuleName(ruleList.getRuleName());
                ruleListResponse.setColor(ruleList.getColor());
                ruleListResponse.setRuleId(ruleList.getRuleId());
                ruleListResponseDto.add(ruleListResponse);
            }

            ruleFilterResponseDto.setRuleList(ruleListResponseDto);
            ruleFilterResponseDtoList.add(ruleFilterResponseDto);
        }

        LOGGER.info("Successfully Send rule Filters");

        return  ruleFilterResponseDtoList;
    }


    @Override
    @Transactional
    public RuleFilterResponseDto createRuleFilters(RuleFilterRequestDto ruleFilterRequestDto) {
        RuleFilter ruleFilter = new RuleFilter();

        ruleFilter.setName(ruleFilterRequestDto.getName());
        ruleFilter.setActiveStatus(ruleFilterRequestDto.getActiveStatus());
        List<RuleList> ruleLists = new ArrayList<>();
        // A null rule list in the request throws NullPointerException; an empty one yields a
        // filter with no entries.
        for (RuleListRequestDto ruleListDto : ruleFilterRequestDto.getRuleList()) {
            RuleList ruleList = new RuleList();
            ruleList.setRuleId(ruleListDto.getRuleId());
            // The rule's name is stored as a string in the entry, so a later change to the rule's
            // name is not reflected here.
            String ruleName = ruleRepository.findById(ruleListDto.getRuleId()).get().getRuleName();
            ruleList.setRuleName(ruleName);
            ruleList.setColor(ruleListDto.getColor());
            // Each entry gets a back reference to its filter as well as being placed in the
            // filter's list, so both sides of the link are set.
            ruleList.setRuleFilter(ruleFilter);
            ruleLists.add(ruleList);
        }
        ruleFilter.setRuleList(ruleLists);


        // Only the filter is passed to save; this method does not save any RuleList separately.
        ruleFilterRepository.save(ruleFilter);

        // The id is read from the object passed to save; for a new entity, persisting assigns the
        // id to that same instance.
        LOGGER.info("Successfully savedID : {}", ruleFilter.getId());

        // Unlike getAllRuleFilters, this response is built by ModelMapper from the entity.
        return modelMapper.map(ruleFilter, RuleFilterResponseDto.class);
    }


    @Override
    public String deleteRuleFilters(int ruleFilterId) {

        RuleFilter ruleFilter = ruleFilterRepository.findById(ruleFilterId).orElse(null);

        if (ruleFilter != null){
            ruleFilterRepository.deleteById(ruleFilterId);
            return "Successfully deleted Rule Filter ID : " + ruleFilterId  ;
        }


        return null;
    }




    @Override
    @Transactional
    public RuleFilterResponseDto updateRuleFilters(Integer ruleFilterId, RuleFilterRequestDto ruleFilterRequestDto) {
        Optional<RuleFilter> optionalRuleFilter = ruleFilterRepository.findById(ruleFilterId);

        if (optionalRuleFilter.isPresent()) {
            RuleFilter ruleFilter = optionalRuleFilter.get();

            ruleFilter.setName(ruleFilterRequestDto.getName());
            ruleFilter.setActiveStatus(ruleFilterRequestDto.getActiveStatus());


            List<RuleList> existingRuleList = ruleFilter.getRuleList();
            // Old entries are deleted before new ones are built, so the update replaces the list
            // rather than merging it; entries are never matched by rule id.
            ruleListRepository.deleteAll(existingRuleList);


            // The request entries become new RuleList objects, never reused ones. Example: a
            // filter holding entries for rules 1 and 2, updated with rule 2 only, ends with one
            // new entry for rule 2.
            List<RuleList> updatedRuleLists = new ArrayList<>();
            for (RuleListRequestDto ruleListRequestDto : ruleFilterRequestDto.getRuleList()) {
                RuleList newRuleList = new RuleList();
                // An unknown rule id throws NoSuchElementException here; as a runtime exception
                // inside the transaction, it rolls back the earlier deleteAll.
                newRuleList.setRuleName(ruleRepository.findById(ruleListRequestDto.getRuleId()).get().getRuleName());
                newRuleList.setColor(ruleListRequestDto.getColor());
                newRuleList.setRuleId(ruleListRequestDto.getRuleId());
                newRuleList.setRuleFilter(ruleFilter);
                updatedRuleLists.add(newRuleList);
            }

            // Points the filter at the new list instead of the list whose entries were just
            // deleted.
            ruleFilter.setRuleList(updatedRuleLists);


            ruleFilterRepository.save(ruleFilter);

            LOGGER.info("Successfully updated RuleFilter with ID : {}", ruleFilter.getId());
            return modelMapper.map(ruleFilter, RuleFilterResponseDto.class);
        } else {
            throw new RuntimeException("RuleFilter with ID " + ruleFilterId + " not found");
        }
    }

}
