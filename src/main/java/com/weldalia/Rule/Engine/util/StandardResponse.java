/*
 * A uniform reply body holding a status code, a message and the payload under data, which the
 * controller tests read as $.data.
 */
package com.weldalia.Rule.Engine.util;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class StandardResponse {

    private int code;
    private String message;
    private Object data;
}
