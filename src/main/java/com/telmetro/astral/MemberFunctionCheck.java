/*
 * Single shared check, labelled "must be a member function", that accepts a function descriptor
 * only when it has a member receiver.
 */
package com.telmetro.astral;

public final class MemberFunctionCheck extends DescriptorCheck {
   public static final MemberFunctionCheck INSTANCE;

   @Override
   public final boolean isMember(ReceiverHolder functionDescriptor) {
      Intrinsics.checkNotNullParameter("functionDescriptor", functionDescriptor);
      return functionDescriptor.getMemberReceiver() != null;
   }

   static {
      INSTANCE = new MemberFunctionCheck("must be a member function", 0, 0);
   }

   public MemberFunctionCheck(String description, int ordinal, int flags) {
      super(description, ordinal, flags);
   }
}
