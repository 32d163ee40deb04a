/*
 * Persists Operator entities by handing each one unchanged to OperatorRepository.save.
 */
package com.weldalia.Rule.Engine.service.impl;

import com.weldalia.Rule.Engine.model.Operator;
import com.weldalia.Rule.Engine.repository.OperatorRepository;
import com.weldalia.Rule.Engine.service.OperatorService;

import org.springframework.stereotype.Service;

@Service
public class OperatorServiceImpl implements OperatorService {

    private final OperatorRepository operatorRepository;

    public OperatorServiceImpl(OperatorRepository operatorRepository) {
        this.operatorRepository = operatorRepository;
    }



    @Override
    public void saveOperator(Operator operator) {
        operatorRepository.save(operator);
    }
}
