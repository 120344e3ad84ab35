/*
 * Supplies a DoCommandsQuestions to Dagger on each get call. It asks a QuestionsRepoImpl provider
 * for a repository and hands it to ExamModule.providesDoCommandsStories$app_freeRelease. The
 * module and provider are fixed at construction and shared by every call.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl;
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExamModule_ProvidesDoCommandsStories$app_freeReleaseFactory
    implements Factory<DoCommandsQuestions> {
  private final ExamModule module;

  private final Provider<QuestionsRepoImpl> questionsRepoProvider;

  public ExamModule_ProvidesDoCommandsStories$app_freeReleaseFactory(
      ExamModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    this.module = module;
    this.questionsRepoProvider = questionsRepoProvider;
  }

  /**
   * The repository is fetched before the module is called. If the module returns null, a
   * NullPointerException carrying the message below is thrown instead of the null being returned.
   */
  @Override
  public DoCommandsQuestions get() {
    return Preconditions.checkNotNull(
        module.providesDoCommandsStories$app_freeRelease(questionsRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DoCommandsQuestions> create(
      ExamModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    return new ExamModule_ProvidesDoCommandsStories$app_freeReleaseFactory(module, questionsRepoProvider);
  }
}
