// Stand-in for a channel element, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * No members; it only marks a type.
 */
public interface ChannelValue {
}
