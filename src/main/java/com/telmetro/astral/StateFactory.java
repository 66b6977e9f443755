/*
 * Captures DispatcherHolder.dispatcher once at construction and hands it to each new FactoryState;
 * createState ignores its active argument and passes false.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function0;

public final class StateFactory extends BaseStateFactory {
   public final Object distpatcher;

   public StateFactory(StateOwner cl, Function0 fn) {
      super(cl, fn);
      this.distpatcher = DispatcherHolder.dispatcher;
   }

   @Override
   public final FactoryState createState(boolean active) {
      return new FactoryState(this.distpatcher, false);
   }
}
