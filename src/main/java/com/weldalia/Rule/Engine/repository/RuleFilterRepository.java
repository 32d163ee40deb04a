/*
 * Spring Data JPA repository for RuleFilter entities keyed by Integer, with only inherited
 * operations.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.RuleFilter;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RuleFilterRepository extends JpaRepository<RuleFilter , Integer> {

}
