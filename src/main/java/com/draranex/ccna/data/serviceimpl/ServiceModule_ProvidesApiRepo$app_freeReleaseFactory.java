/*
 * Adapts ServiceModule's ApiRepo provides method to Dagger's Factory interface, calling the module
 * on each get() and rejecting a null result.
 */
package com.draranex.ccna.data.serviceimpl;

import com.draranex.ccna.domain.repo.ApiRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvidesApiRepo$app_freeReleaseFactory implements Factory<ApiRepo> {
  private final ServiceModule module;

  public ServiceModule_ProvidesApiRepo$app_freeReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public ApiRepo get() {
    // A null return from the module throws a NullPointerException with this message instead of
    // leaking null into the object graph.
    return Preconditions.checkNotNull(
        module.providesApiRepo$app_freeRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holds the module itself rather than a provider, so every get() calls the same ServiceModule
   * instance.
   */
  public static Factory<ApiRepo> create(ServiceModule module) {
    return new ServiceModule_ProvidesApiRepo$app_freeReleaseFactory(module); 
  }
}
