/*
 * Declares one no-argument callback, validate, that returns nothing.
 */
package com.torvirel.concernregistration.service;

public interface TaskValidator {
     void validate();
}
