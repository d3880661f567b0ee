/*
 * Implements ApplicationGraph through a Builder that holds no settings, so create() is shorthand
 * for builder().build(), and each call returns a new, separate graph instance.
 */
package com.calredor.sampleapp.di;

import com.calredor.sampleapp.dashboard.profile.ProfileActivity;

public final class DaggerApplicationGraph implements ApplicationGraph {
  private DaggerApplicationGraph(Builder builder) {

  }

  public static Builder builder() {
    return new Builder();
  }

  public static ApplicationGraph create() {
    return new Builder().build();
  }

  @Override
  public void inject(ProfileActivity profileActivity) {

  }

  public static final class Builder {
    private Builder() {
    }

    public ApplicationGraph build() {
      return new DaggerApplicationGraph(this);
    }
  }
}
