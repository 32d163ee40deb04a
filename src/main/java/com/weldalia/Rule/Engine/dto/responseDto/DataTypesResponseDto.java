/*
 * Declares no fields, so an instance carries no data.
 */
package com.weldalia.Rule.Engine.dto.responseDto;

public class DataTypesResponseDto {
}
