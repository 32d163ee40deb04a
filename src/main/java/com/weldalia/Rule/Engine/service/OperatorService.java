/*
 * Contract for persisting a single Operator entity.
 */
package com.weldalia.Rule.Engine.service;

import com.weldalia.Rule.Engine.model.Operator;

public interface OperatorService {
    void saveOperator(Operator operator);
}
