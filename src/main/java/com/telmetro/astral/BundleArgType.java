/*
 * Describes one kind of argument value. Subclasses name the type, read and write values of it in
 * an Android Bundle under a key, and parse it from a string. The static block builds eleven shared
 * StandardArgType constants, each with a numeric id and a flag saying whether null is accepted.
 * toString reports the type name.
 */
package com.telmetro.astral;

import android.os.Bundle;

public abstract class BundleArgType {
   public static final StandardArgType NON_NULL_TYPE_2;
   public static final StandardArgType NON_NULL_TYPE_3;
   public static final StandardArgType NULLABLE_TYPE_4;
   public static final StandardArgType NON_NULL_TYPE_5;
   public static final StandardArgType NULLABLE_TYPE_6;
   public static final StandardArgType NON_NULL_TYPE_7;
   public static final StandardArgType NULLABLE_TYPE_8;
   public static final StandardArgType NON_NULL_TYPE_9;
   public static final StandardArgType NULLABLE_TYPE_10;
   public static final StandardArgType NULLABLE_TYPE_0;
   public static final StandardArgType NULLABLE_TYPE_1;
   /**
    * Set once by the constructor; true means null is an accepted value for this type.
    */
   public final boolean nullableAllowed;

   static {
      NON_NULL_TYPE_2 = new StandardArgType(2, false);
      NON_NULL_TYPE_3 = new StandardArgType(3, false);
      NULLABLE_TYPE_4 = new StandardArgType(4, true);
      NON_NULL_TYPE_5 = new StandardArgType(5, false);
      NULLABLE_TYPE_6 = new StandardArgType(6, true);
      NON_NULL_TYPE_7 = new StandardArgType(7, false);
      NULLABLE_TYPE_8 = new StandardArgType(8, true);
      NON_NULL_TYPE_9 = new StandardArgType(9, false);
      NULLABLE_TYPE_10 = new StandardArgType(10, true);
      NULLABLE_TYPE_0 = new StandardArgType(0, true);
      NULLABLE_TYPE_1 = new StandardArgType(1, true);
   }

   /**
    * Final, so every subclass prints as its getTypeName result.
    */
   @Override
   public final String toString() {
      return this.getTypeName();
   }

   public abstract String getTypeName();

   public abstract Object getValue(Bundle bundle, String key);

   public abstract void putValue(Bundle bundle, String key, Object value);

   public abstract Object parseValue(String value);

   public BundleArgType(boolean isNullableAllowed) {
      this.nullableAllowed = isNullableAllowed;
   }
}
