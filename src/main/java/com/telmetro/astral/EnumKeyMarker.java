package com.telmetro.astral;

/**
 * Marker interface that adds no members to Marker.
 */
public interface EnumKeyMarker extends Marker {
}
