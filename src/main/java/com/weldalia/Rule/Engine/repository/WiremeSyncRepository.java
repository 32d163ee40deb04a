/*
 * Spring Data JPA repository that, like TransactionRepository, manages Transaction entities keyed
 * by Integer.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.Transaction;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface WiremeSyncRepository extends JpaRepository<Transaction,Integer> {
}
