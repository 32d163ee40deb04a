/*
 * Spring Data JPA repository for ColumnList entities keyed by Integer, adding one derived lookup
 * by data type id.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.ColumnList;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ColumnRepository extends JpaRepository<ColumnList,Integer> {


   List<ColumnList> findByDataTypeId(Integer dataTypeId);


}
