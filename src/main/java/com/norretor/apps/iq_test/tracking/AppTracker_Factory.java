/*
 * Builds an AppTracker from the provided activity. Every get call constructs a new tracker, which
 * also replaces AppTracker's static instance.
 */
package com.norretor.apps.iq_test.tracking;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppTracker_Factory implements Factory<AppTracker> {
  private final Provider<Activity> activityProvider;

  public AppTracker_Factory(Provider<Activity> activityProvider) {
    // Checked only with assertions enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public AppTracker get() {
    return new AppTracker(activityProvider.get());
  }

  public static Factory<AppTracker> create(Provider<Activity> activityProvider) {
    return new AppTracker_Factory(activityProvider);
  }
}
