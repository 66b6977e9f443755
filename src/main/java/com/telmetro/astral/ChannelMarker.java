/*
 * Declares an empty marker interface, so implementers inherit no methods from it.
 */
package com.telmetro.astral;

public interface ChannelMarker {
}
