/*
 * Groups mid, tid and an amount into one response object.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import lombok.Data;

@Data
public class EmailResponse {

    private String mid;
    private String tid;
    private Integer amount;
}
