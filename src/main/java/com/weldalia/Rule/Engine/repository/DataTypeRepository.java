/*
 * Spring Data JPA repository for DataType entities keyed by Integer, with only the inherited CRUD
 * and paging methods.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.DataType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DataTypeRepository extends JpaRepository<DataType,Integer> {
}
