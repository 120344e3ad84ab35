/*
 * Supplies a DoCommandsQuestions built by QuestionsModule from a QuestionsRepoImpl. It mirrors the
 * ExamModule factory for the same type but is bound to a different module instance. The module and
 * provider are stored at construction and reused by every get call.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl;
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuestionsModule_ProvidesDoCommandsStories$app_freeReleaseFactory
    implements Factory<DoCommandsQuestions> {
  private final QuestionsModule module;

  private final Provider<QuestionsRepoImpl> questionsRepoProvider;

  public QuestionsModule_ProvidesDoCommandsStories$app_freeReleaseFactory(
      QuestionsModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    this.module = module;
    this.questionsRepoProvider = questionsRepoProvider;
  }

  /**
   * The repository is obtained first and passed in. A null result throws NullPointerException
   * rather than reaching the injection site.
   */
  @Override
  public DoCommandsQuestions get() {
    return Preconditions.checkNotNull(
        module.providesDoCommandsStories$app_freeRelease(questionsRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DoCommandsQuestions> create(
      QuestionsModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    return new QuestionsModule_ProvidesDoCommandsStories$app_freeReleaseFactory(module, questionsRepoProvider);
  }
}
