/*
 * Supplies Dagger with QuestionsRepoImpl instances, each built around whatever ApiRepo the stored
 * provider returns at get() time.
 */
package com.draranex.ccna.data.repoimpl;

import com.draranex.ccna.domain.repo.ApiRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuestionsRepoImpl_Factory implements Factory<QuestionsRepoImpl> {
  private final Provider<ApiRepo> apiRepoProvider;

  public QuestionsRepoImpl_Factory(Provider<ApiRepo> apiRepoProvider) {
    this.apiRepoProvider = apiRepoProvider;
  }

  @Override
  public QuestionsRepoImpl get() {
    // No caching, so every call constructs a separate repository object.
    return new QuestionsRepoImpl(apiRepoProvider.get());
  }

  public static Factory<QuestionsRepoImpl> create(Provider<ApiRepo> apiRepoProvider) {
    return new QuestionsRepoImpl_Factory(apiRepoProvider);
  }
}
