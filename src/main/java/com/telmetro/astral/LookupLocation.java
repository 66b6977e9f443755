// Stand-in for the reflection lookup locations, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A single constant; switches on it have only one case.
 */
public enum LookupLocation {
    WHEN_GET_ALL_DESCRIPTORS
}
