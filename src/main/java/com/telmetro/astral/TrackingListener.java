/*
 * Declares two no-argument callbacks, one for tracking start and one for stop.
 */
package com.telmetro.astral;

public interface TrackingListener {
    void onTrackingStart();

    void onTrackingStop();
}
