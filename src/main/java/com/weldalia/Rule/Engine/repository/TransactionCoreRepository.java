/*
 * Spring Data JPA repository for TransactionCore entities keyed by Integer, adding no queries of
 * its own.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.TransactionCore;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TransactionCoreRepository extends JpaRepository<TransactionCore,Integer> {


}
