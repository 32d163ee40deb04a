/*
 * A stored rule: a name, a trigger type such as Dashboard, E-Mail or SMS that decides where its
 * result is sent, and an active flag.
 */
package com.weldalia.Rule.Engine.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Data;

@Entity
@Data
public class Rule {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String ruleName;
    private String triggerType;
    private Boolean activeStatus;
}
