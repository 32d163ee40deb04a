/*
 * A saved transaction as returned, with the request's text already parsed: counts and amounts as
 * Integer and timestamps as Date. For example, a posted amount of "2500" comes back as data.amount
 * 2500. The type field is named tranType, so the posted transType reaches it under that name.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import java.util.Date;

import lombok.Data;

@Data
public class TransactionResponseDto {

    private Integer id;
    private String originId;
    private String paymentMode;
    private String custMobile;
    private String tranType;
    private String cardLabel;
    private String terminalId;
    private Integer traceNo;
    private Integer invoiceNo;
    private Integer amount;
    private String currency;
    private Integer batchNo;
    private String pan;
    private Date dateTime;
    private String expDate;
    private String nii;
    private String rrn;
    private String authCode;
    private String signData;
    private Integer tipAmount;
    private String entryMode;
    private String merchantId;
    private String respCode;
    private Date createdAt;
    private Date updatedAt;
}
