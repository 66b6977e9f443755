/*
 * Exposes a scope, dispatcher, resolver and raw bindings map through four getters.
 */
package com.telmetro.astral;

import java.util.Map;

public interface ComponentRegistry {
    ComponentContext getScope();

    Dispatcher getDispatcher();

    PackageName getResolver();

    Map getBindings();
}
