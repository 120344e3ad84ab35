/*
 * Builds DoCommandsQuestionsImpl instances for injection. Each call to get asks the held
 * QuestionsRepo provider for a repository, so the repository's scope depends on whatever that
 * provider returns.
 */
package com.draranex.ccna.domain.command.stories;

import com.draranex.ccna.domain.repo.QuestionsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DoCommandsQuestionsImpl_Factory implements Factory<DoCommandsQuestionsImpl> {
  private final Provider<QuestionsRepo> questionsRepoProvider;

  public DoCommandsQuestionsImpl_Factory(Provider<QuestionsRepo> questionsRepoProvider) {
    this.questionsRepoProvider = questionsRepoProvider;
  }

  @Override
  public DoCommandsQuestionsImpl get() {
    // Nothing is cached here, so every get call constructs a new DoCommandsQuestionsImpl.
    return new DoCommandsQuestionsImpl(questionsRepoProvider.get());
  }

  public static Factory<DoCommandsQuestionsImpl> create(
      Provider<QuestionsRepo> questionsRepoProvider) {
    return new DoCommandsQuestionsImpl_Factory(questionsRepoProvider);
  }
}
