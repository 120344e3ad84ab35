/*
 * Builds a new RankingPresenterImpl on every get(), taking its DoCommandsQuestions and view from
 * the two providers. The new presenter registers itself as that DoCommandsQuestions' callback as
 * it is built.
 */
package com.draranex.ccna.presentation.view.ranking;

import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankingPresenterImpl_Factory implements Factory<RankingPresenterImpl> {
  private final Provider<DoCommandsQuestions> doCommandsStoriesProvider;

  private final Provider<RankingPresenter.View> viewProvider;

  public RankingPresenterImpl_Factory(
      Provider<DoCommandsQuestions> doCommandsStoriesProvider,
      Provider<RankingPresenter.View> viewProvider) {
    this.doCommandsStoriesProvider = doCommandsStoriesProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public RankingPresenterImpl get() {
    return new RankingPresenterImpl(doCommandsStoriesProvider.get(), viewProvider.get());
  }

  /**
   * Static form of the constructor. The factory it returns keeps the providers and builds nothing
   * until get().
   */
  public static Factory<RankingPresenterImpl> create(
      Provider<DoCommandsQuestions> doCommandsStoriesProvider,
      Provider<RankingPresenter.View> viewProvider) {
    return new RankingPresenterImpl_Factory(doCommandsStoriesProvider, viewProvider);
  }
}
