/*
 * Supplies a DoCommandsQuestions by handing the QuestionsRepoImpl from its provider to
 * TestModule.providesDoCommandsStories$app_freeRelease on each get call. The module and provider
 * are fixed at construction and shared by all calls.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl;
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TestModule_ProvidesDoCommandsStories$app_freeReleaseFactory
    implements Factory<DoCommandsQuestions> {
  private final TestModule module;

  private final Provider<QuestionsRepoImpl> questionsRepoProvider;

  public TestModule_ProvidesDoCommandsStories$app_freeReleaseFactory(
      TestModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    this.module = module;
    this.questionsRepoProvider = questionsRepoProvider;
  }

  /**
   * The repository is fetched before the module call. A null from the module throws
   * NullPointerException.
   */
  @Override
  public DoCommandsQuestions get() {
    return Preconditions.checkNotNull(
        module.providesDoCommandsStories$app_freeRelease(questionsRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor, but the result is typed as Factory<DoCommandsQuestions>.
   */
  public static Factory<DoCommandsQuestions> create(
      TestModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    return new TestModule_ProvidesDoCommandsStories$app_freeReleaseFactory(module, questionsRepoProvider);
  }
}
