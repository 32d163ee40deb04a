/*
 * Spring Data JPA repository for RuleConfiguration entities, with derived lookups by table list
 * id, by rule in configured order, and by id.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.Rule;
import com.weldalia.Rule.Engine.model.RuleConfiguration;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RuleConfigRepository extends JpaRepository<RuleConfiguration,Integer> {

    List<RuleConfiguration> findDistinctByTableListId(Integer id);

    /**
     * With no Asc or Desc in the name, the results are sorted ascending by ruleConfigOrder.
     */
    List<RuleConfiguration> findAllByRuleOrderByRuleConfigOrder(Rule rule);

    /**
     * A single-entity return type means this yields null, not an Optional, when no row has the id.
     */
    RuleConfiguration findByIdEquals(Integer id);

}
