/*
 * A Resolver that also exposes the Class it uses as its handler.
 */
package com.telmetro.astral;

public interface ClassProvider extends Resolver {
    Class getHandlerClass();
}
