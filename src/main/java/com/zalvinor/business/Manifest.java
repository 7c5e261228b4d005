/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package com.zalvinor.business;

public final class Manifest {
  public static final class permission {
    public static final String business="getui.permission.GetuiService.com.zalvinor.business";
  }
}
