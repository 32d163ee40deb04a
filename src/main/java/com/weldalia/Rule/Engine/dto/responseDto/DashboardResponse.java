/*
 * One dashboard message per evaluated rule, carrying the transaction's amount, merchant and
 * terminal, the rule id, and a status of PASSED or FAILED.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import lombok.Data;

@Data
public class DashboardResponse {

    private Integer amount;
    private String merchantId;
    private String terminalId;
    private Integer ruleId;
    private String status;
}
