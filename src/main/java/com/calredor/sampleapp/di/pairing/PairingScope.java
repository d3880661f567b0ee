/*
 * Scope marker whose bindings are kept once per PairingGraph instance; it is retained at runtime.
 */
package com.calredor.sampleapp.di.pairing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PairingScope { }
