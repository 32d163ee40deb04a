/*
 * Declares no fields or methods.
 */
package com.weldalia.Rule.Engine.util;

public class EmailTemplate {
}
