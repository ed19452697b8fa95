/*
 * Holds one permission name as a string constant for Java code.
 */
package com.valsanex.klpoker.android;

public final class Manifest
{
   public static final class permission
   {
      public static final String C2D_MESSAGE="com.valsanex.klpoker.android.permission.C2D_MESSAGE";
   }
}
