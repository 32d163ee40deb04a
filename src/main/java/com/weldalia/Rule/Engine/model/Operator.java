/*
 * A logical operator such as AND or OR, stored as text and linked to the rule whose conditions it
 * joins; one rule may own many operators.
 */
package com.weldalia.Rule.Engine.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import lombok.Data;

@Entity
@Data
public class Operator {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String operator;
    @ManyToOne
    private Rule rule;
}
