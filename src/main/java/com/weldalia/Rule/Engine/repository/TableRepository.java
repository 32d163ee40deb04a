/*
 * Spring Data JPA repository for TableStructure entities keyed by Integer, with only inherited
 * operations.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.TableStructure;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TableRepository extends JpaRepository<TableStructure,Integer> {

}
