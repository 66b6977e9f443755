/*
 * A NoSuchElementException subtype that callers can catch separately, carrying a message.
 */
package com.telmetro.astral;

import java.util.NoSuchElementException;

public final class EmptyIteratorException extends NoSuchElementException {
    public EmptyIteratorException(String message) {
        super(message);
    }
}
