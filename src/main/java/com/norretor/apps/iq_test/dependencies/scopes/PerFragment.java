/*
 * Custom injection scope kept at runtime: bindings marked with it get one instance per component
 * carrying it.
 */
package com.norretor.apps.iq_test.dependencies.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerFragment {
}
