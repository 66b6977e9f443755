// Stand-in for a list auto-scroller's ramp state, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

public class ScrollState {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public int rampUpDuration;
    public int rampDownDuration;
    public int effectiveRampDown;
    public float stopValue;
    public float targetVelocityX;
    public float targetVelocityY;

    public float getValueAt(long currentTime) {
        return 0.0f;
    }
}
