/*
 * One condition of a rule, giving the table and column it reads, the comparison action and the
 * value compared against. ruleConfigOrder places it among the rule's other conditions, counting
 * from 0. The column is held as a bare id rather than a relation, so loading a condition never
 * loads the column row.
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
public class RuleConfiguration {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @ManyToOne
    private Rule rule;
    // id of a ColumnList row
    private Integer columnList;
    @ManyToOne
    private TableStructure tableList;
    private String action;
    private String value;
    private Integer ruleConfigOrder;
}
