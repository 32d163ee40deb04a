/*
 * Spring Data JPA repository for Transaction entities keyed by Integer, with only inherited
 * operations.
 */
package com.weldalia.Rule.Engine.repository;

import com.weldalia.Rule.Engine.model.Transaction;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TransactionRepository extends JpaRepository<Transaction,Integer> {

}
