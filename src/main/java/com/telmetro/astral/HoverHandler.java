// Stand-in for appcompat's menu item hover listener, which the first commit uses but does not declare.
package com.telmetro.astral;

public class HoverHandler {
    /**
     * Takes a kind and an owner but stores neither.
     */
    public HoverHandler(int kind, Object owner) {
    }
}
