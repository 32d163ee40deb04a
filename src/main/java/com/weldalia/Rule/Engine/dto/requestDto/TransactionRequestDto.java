/*
 * Binds the JSON of a posted transaction with keys matching these field names. The entity's field
 * is tranType, so the posted transType is stored under that name. A value that is not a number,
 * such as traceNo "abc", makes the save answer 500 and store nothing.
 */
package com.weldalia.Rule.Engine.dto.requestDto;

import lombok.Data;

// Numbers and dates come as text; WiremeSyncServiceImpl.saveTransaction parses them.
@Data
public class TransactionRequestDto {

    private Integer id;
    private String originId;
    private String paymentMode;
    private String custMobile;
    private String transType;
    private String cardLabel;
    private String terminalId;
    private String traceNo;
    private String invoiceNo;
    private String amount;
    private String currency;
    private String batchNo;
    private String pan;
    private String dateTime;
    private String expDate;
    private String nii;
    private String rrn;
    private String authCode;
    private String signData;
    private String tipAmount;
    private String entryMode;
    private String merchantId;
    private String respCode;
    private String createdAt;
    private String updatedAt;
}
