/*
 * Factory for the page state: get builds a new instance on each call, and create returns one
 * shared, stateless factory.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CameraListPageState_Factory implements Factory<CameraListPageState> {
  @Override
  public CameraListPageState get() {
    return newInstance();
  }

  public static CameraListPageState_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CameraListPageState newInstance() {
    return new CameraListPageState();
  }

  // The holder class defers creating the shared factory until create is first called, with class
  // initialization guarding it.
  private static final class InstanceHolder {
    private static final CameraListPageState_Factory INSTANCE = new CameraListPageState_Factory();
  }
}
