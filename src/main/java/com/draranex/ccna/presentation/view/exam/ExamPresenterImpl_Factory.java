/*
 * Creates ExamPresenterImpl objects. Each get call pulls one DoCommandsQuestions and one
 * ExamPresenter.View from their providers and passes them to the constructor in that order. The
 * static create method only wraps the two providers, and nothing is resolved until get runs.
 */
package com.draranex.ccna.presentation.view.exam;

import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExamPresenterImpl_Factory implements Factory<ExamPresenterImpl> {
  private final Provider<DoCommandsQuestions> doCommandsStoriesProvider;

  private final Provider<ExamPresenter.View> viewProvider;

  public ExamPresenterImpl_Factory(
      Provider<DoCommandsQuestions> doCommandsStoriesProvider,
      Provider<ExamPresenter.View> viewProvider) {
    this.doCommandsStoriesProvider = doCommandsStoriesProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public ExamPresenterImpl get() {
    return new ExamPresenterImpl(doCommandsStoriesProvider.get(), viewProvider.get());
  }

  /**
   * This is equivalent to calling the constructor, and neither provider is queried here.
   */
  public static Factory<ExamPresenterImpl> create(
      Provider<DoCommandsQuestions> doCommandsStoriesProvider,
      Provider<ExamPresenter.View> viewProvider) {
    return new ExamPresenterImpl_Factory(doCommandsStoriesProvider, viewProvider);
  }
}
