/*
 * Supplies a QuestionsRepo to Dagger by passing the QuestionsRepoImpl from its provider through
 * ExamModule.providesStoriesRepo$app_freeRelease on each get call. The module and provider are
 * fixed at construction.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl;
import com.draranex.ccna.domain.repo.QuestionsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExamModule_ProvidesStoriesRepo$app_freeReleaseFactory implements Factory<QuestionsRepo> {
  private final ExamModule module;

  private final Provider<QuestionsRepoImpl> questionsRepoProvider;

  public ExamModule_ProvidesStoriesRepo$app_freeReleaseFactory(
      ExamModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    this.module = module;
    this.questionsRepoProvider = questionsRepoProvider;
  }

  /**
   * The provider is asked anew on each call, so whether callers share one repository depends on
   * how that provider is scoped. A null from the module throws NullPointerException.
   */
  @Override
  public QuestionsRepo get() {
    return Preconditions.checkNotNull(
        module.providesStoriesRepo$app_freeRelease(questionsRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuestionsRepo> create(
      ExamModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    return new ExamModule_ProvidesStoriesRepo$app_freeReleaseFactory(module, questionsRepoProvider);
  }
}
