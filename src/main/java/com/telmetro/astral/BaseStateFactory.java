// Stand-in for a state flow factory, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

import kotlin.jvm.functions.Function0;

public abstract class BaseStateFactory {
    /**
     * Both arguments are dropped; subclasses supply the state through createState.
     */
    public BaseStateFactory(StateOwner owner, Function0 block) {
    }

    public abstract FactoryState createState(boolean active);
}
