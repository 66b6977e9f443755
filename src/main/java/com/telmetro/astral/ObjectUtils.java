/*
 * Static helpers that defer to java.util.Objects for null-tolerant equality and combined hashing.
 */
package com.telmetro.astral;

import java.util.Objects;

public abstract class ObjectUtils {
   public static boolean equal(Object a, Object b) {
      return Objects.equals(a, b);
   }

   public static int hashOf(Object... values) {
      return Objects.hash(values);
   }
}
