/*
 * Builds an ApiRepoImpl for Dagger by pulling a ServiceManagerImpl and a ServiceGenerator from two
 * providers and passing them to the constructor in that order. The providers are stored once
 * through create() or the constructor, and each get() reads from them again.
 */
package com.draranex.ccna.data.repoimpl;

import com.draranex.ccna.data.serviceimpl.ServiceManagerImpl;
import com.draranex.ccna.domain.service.ServiceGenerator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiRepoImpl_Factory implements Factory<ApiRepoImpl> {
  private final Provider<ServiceManagerImpl> serviceManagerProvider;

  private final Provider<ServiceGenerator> serviceGeneratorProvider;

  public ApiRepoImpl_Factory(Provider<ServiceManagerImpl> serviceManagerProvider,
      Provider<ServiceGenerator> serviceGeneratorProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.serviceGeneratorProvider = serviceGeneratorProvider;
  }

  @Override
  public ApiRepoImpl get() {
    // Nothing is cached here, so each get() yields a new ApiRepoImpl unless a caller wraps this
    // factory in a memoizing provider.
    return new ApiRepoImpl(serviceManagerProvider.get(), serviceGeneratorProvider.get());
  }

  public static Factory<ApiRepoImpl> create(Provider<ServiceManagerImpl> serviceManagerProvider,
      Provider<ServiceGenerator> serviceGeneratorProvider) {
    return new ApiRepoImpl_Factory(serviceManagerProvider, serviceGeneratorProvider);
  }
}
