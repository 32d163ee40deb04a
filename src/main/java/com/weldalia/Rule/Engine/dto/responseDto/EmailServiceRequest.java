/*
 * Request body for an e-mail service: recipients, subject, body text, and whether that body is
 * HTML.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

import lombok.Data;

@Data
public class EmailServiceRequest {

    private String to;
    private String cc;
    private String bcc;
    private String subject;
    private String body;
    private Boolean isHtml;
}
