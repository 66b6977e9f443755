package com.telmetro.astral;

/**
 * Marker interface that adds no members to MarkerBase.
 */
public interface Marker2 extends Marker {
}
