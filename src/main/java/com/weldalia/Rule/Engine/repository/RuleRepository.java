/*
 * Spring Data JPA repository for Rule entities keyed by Integer, with a lookup by active status.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.Rule;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RuleRepository extends JpaRepository<Rule,Integer> {


    /**
     * Matches activeStatus by equality, so passing true returns only active rules.
     */
    List<Rule> findAllByActiveStatus(Boolean status);
}
