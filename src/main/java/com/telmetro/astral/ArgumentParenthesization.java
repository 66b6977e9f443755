package com.telmetro.astral;

public enum ArgumentParenthesization {
    /**
     * Mask 3 has bit 0 set, so the flags become (false, false). Mask 2 leaves it clear, giving
     * (true, false).
     */
    NO_ARGUMENTS(false, 3),
    UNLESS_EMPTY(true, 2),
    ALWAYS_PARENTHESIZED(true, true);

    public final boolean parenthesizeEmpty;
    public final boolean parenthesizeAlways;

    // Default-argument form: bit 0 of the mask turns the first flag into false; the second flag is false.
    ArgumentParenthesization(boolean value, int mask) {
        this((mask & 1) != 0 ? false : value, false);
    }

    ArgumentParenthesization(boolean parenthesizeEmpty, boolean parenthesizeAlways) {
        this.parenthesizeEmpty = parenthesizeEmpty;
        this.parenthesizeAlways = parenthesizeAlways;
    }
}
