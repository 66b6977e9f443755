package com.telmetro.astral;

public final class StateFactory extends BaseStateFactory {
   public final Object distpatcher;

   public StateFactory(StateOwner cl, BackClickListener3 fn) {
      super(cl, fn);
      // Every instance shares the one dispatcher held by DispatcherHolder.
      this.distpatcher = DispatcherHolder.DISPATCHER;
   }

   @Override
   public final FactoryState createState(boolean active) {
      return new FactoryState(this.distpatcher, false);
   }
}
