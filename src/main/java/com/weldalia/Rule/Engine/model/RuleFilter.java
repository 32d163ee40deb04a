/*
 * A named group of rule entries, each with a colour. The cascade carries saves, updates and
 * deletes of a filter on to its entries. Only getters and setters are generated, because generated
 * equals, hashCode or toString would follow the two-way link between filter and entries.
 */
package com.weldalia.Rule.Engine.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RuleFilter {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String name;
    private Boolean activeStatus;
    /**
     * Because of mappedBy, the ruleFilter field on each entry is what gets written; an entry added
     * here without that field set back is stored with no filter.
     */
    @OneToMany(mappedBy = "ruleFilter", cascade = CascadeType.ALL)
    private List<RuleList> ruleList;
}
