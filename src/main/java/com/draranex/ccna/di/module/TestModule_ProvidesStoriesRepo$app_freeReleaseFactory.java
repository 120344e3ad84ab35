/*
 * Supplies a QuestionsRepo by passing the QuestionsRepoImpl from its provider through
 * TestModule.providesStoriesRepo$app_freeRelease on every get call. The module and provider come
 * from construction.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl;
import com.draranex.ccna.domain.repo.QuestionsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TestModule_ProvidesStoriesRepo$app_freeReleaseFactory implements Factory<QuestionsRepo> {
  private final TestModule module;

  private final Provider<QuestionsRepoImpl> questionsRepoProvider;

  public TestModule_ProvidesStoriesRepo$app_freeReleaseFactory(
      TestModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    this.module = module;
    this.questionsRepoProvider = questionsRepoProvider;
  }

  /**
   * The provider is called first and the module second. A null from the module throws
   * NullPointerException with the message below instead of being returned.
   */
  @Override
  public QuestionsRepo get() {
    return Preconditions.checkNotNull(
        module.providesStoriesRepo$app_freeRelease(questionsRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, but the result is typed as Factory<QuestionsRepo>.
   */
  public static Factory<QuestionsRepo> create(
      TestModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    return new TestModule_ProvidesStoriesRepo$app_freeReleaseFactory(module, questionsRepoProvider);
  }
}
