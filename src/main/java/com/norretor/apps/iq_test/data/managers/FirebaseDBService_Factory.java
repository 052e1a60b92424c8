/*
 * Stateless enum singleton factory: create() returns the one INSTANCE, and each get() builds a new
 * FirebaseDBService.
 */
package com.norretor.apps.iq_test.data.managers;

import dagger.internal.Factory;

public enum FirebaseDBService_Factory implements Factory<FirebaseDBService> {
  INSTANCE;

  @Override
  public FirebaseDBService get() {
    return new FirebaseDBService();
  }

  public static Factory<FirebaseDBService> create() {
    return INSTANCE;
  }
}
