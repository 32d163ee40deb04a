/*
 * One rule's entry in a filter. It stores the rule id together with the rule's name and a colour,
 * so filter replies can show names straight from these rows.
 */
package com.weldalia.Rule.Engine.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RuleList {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String ruleName;
    private String color;
    private Integer ruleId;
    /**
     * This side holds the foreign key, so it must be set for the entry to belong to a filter.
     */
    @ManyToOne
    private RuleFilter ruleFilter;
}
