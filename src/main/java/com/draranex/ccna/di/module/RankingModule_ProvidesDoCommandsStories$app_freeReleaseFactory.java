/*
 * Produces DoCommandsQuestions for the ranking graph. It fetches a QuestionsRepoImpl and passes it
 * to the module, which wraps it in a new DoCommandsQuestionsImpl.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.data.repoimpl.QuestionsRepoImpl;
import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RankingModule_ProvidesDoCommandsStories$app_freeReleaseFactory
    implements Factory<DoCommandsQuestions> {
  private final RankingModule module;

  private final Provider<QuestionsRepoImpl> questionsRepoProvider;

  public RankingModule_ProvidesDoCommandsStories$app_freeReleaseFactory(
      RankingModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    this.module = module;
    this.questionsRepoProvider = questionsRepoProvider;
  }

  /**
   * Runs the module method on every call, so two get() calls give two separate objects. A null
   * from the module ends in NullPointerException with the quoted message.
   */
  @Override
  public DoCommandsQuestions get() {
    return Preconditions.checkNotNull(
        module.providesDoCommandsStories$app_freeRelease(questionsRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DoCommandsQuestions> create(
      RankingModule module, Provider<QuestionsRepoImpl> questionsRepoProvider) {
    return new RankingModule_ProvidesDoCommandsStories$app_freeReleaseFactory(module, questionsRepoProvider);
  }
}
