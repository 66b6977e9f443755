// Stand-in for the date picker's forward validator, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

/**
 * Exposes minimum, a long bound that callers read and set directly.
 */
public class DateRangeValidator {
    public long minimum;
}
