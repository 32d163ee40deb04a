/*
 * Groups an amount with its merchant and terminal ids into one response object.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import lombok.Data;

@Data
public class SmsResponse {

    private Integer amount;
    private String merchantId;
    private String terminalId;
}
