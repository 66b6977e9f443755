/*
 * Carries one event name, set at construction and never changed afterwards.
 */
package com.telmetro.astral.beans;

public class MessageEvent {

    private String eventName;

    public MessageEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
