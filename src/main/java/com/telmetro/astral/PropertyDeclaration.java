/*
 * Contract for a property member: whether it is const, its type parameters, accessors, dispatch
 * and extension receivers, and copies or substituted variants.
 */
package com.telmetro.astral;

import java.util.ArrayList;

public interface PropertyDeclaration extends CallableMember, VariableMember {
   boolean isConst();

   ArrayList getTypeParameters();

   PropertyGetter getGetter();

   PropertySetter getSetter();

   PropertyDeclaration copy();

   PropertyDeclaration withParameters(Substitutor substitutor);

   ReceiverParameter getDispatchReceiver();

   ReceiverParameter getExtensionReceiver();
}
