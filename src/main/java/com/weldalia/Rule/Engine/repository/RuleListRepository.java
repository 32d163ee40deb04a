/*
 * Spring Data JPA repository for RuleList entities keyed by Integer, adding one derived delete.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.RuleList;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RuleListRepository extends JpaRepository<RuleList,Integer> {
    /**
     * Derived delete that removes every RuleList matching the rule filter id and needs an active
     * transaction to run.
     */
    void deleteRuleListByRuleFilterId(Integer ruleFilterId);
}
