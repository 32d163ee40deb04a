/*
 * Spring Data JPA repository for Operator entities keyed by Integer.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.Operator;
import com.weldalia.Rule.Engine.model.Rule;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface OperatorRepository extends JpaRepository<Operator,Integer> {
    /**
     * Derived query that returns every Operator whose rule equals the given Rule, or an empty
     * list.
     */
    List<Operator> findAllByRule(Rule rule);
}
