/*
 * Supplies a QuestionsRepo by passing the QuestionsRepoImpl from its provider through
 * QuestionsModule.providesStoriesRepo$app_freeRelease. The module and provider kept from
 * construction serve every later call.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl;
import com.draranex.ccna.domain.repo.QuestionsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuestionsModule_ProvidesStoriesRepo$app_freeReleaseFactory implements Factory<QuestionsRepo> {
  private final QuestionsModule module;

  private final Provider<QuestionsRepoImpl> questionsRepoProvider;

  public QuestionsModule_ProvidesStoriesRepo$app_freeReleaseFactory(
      QuestionsModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    this.module = module;
    this.questionsRepoProvider = questionsRepoProvider;
  }

  /**
   * Queries the provider on each call, then the module. A null from the module throws
   * NullPointerException carrying the message below, so callers never see null.
   */
  @Override
  public QuestionsRepo get() {
    return Preconditions.checkNotNull(
        module.providesStoriesRepo$app_freeRelease(questionsRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuestionsRepo> create(
      QuestionsModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    return new QuestionsModule_ProvidesStoriesRepo$app_freeReleaseFactory(module, questionsRepoProvider);
  }
}
