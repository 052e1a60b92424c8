/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant.
 */
package com.norretor.apps.iq_test;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.norretor.apps.iq_test.permission.C2D_MESSAGE";
  }
}
