/*
 * Builds TestPresenterImpl objects on demand. get pulls one DoCommandsQuestions and one
 * TestPresenter.View from their providers and passes them to the constructor, producing a new
 * presenter on every call. create is a static shorthand for the constructor and resolves neither
 * provider.
 */
package com.draranex.ccna.presentation.view.test;

import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestPresenterImpl_Factory implements Factory<TestPresenterImpl> {
  private final Provider<DoCommandsQuestions> doCommandsStoriesProvider;

  private final Provider<TestPresenter.View> viewProvider;

  public TestPresenterImpl_Factory(
      Provider<DoCommandsQuestions> doCommandsStoriesProvider,
      Provider<TestPresenter.View> viewProvider) {
    this.doCommandsStoriesProvider = doCommandsStoriesProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public TestPresenterImpl get() {
    // The provider calls run in a fixed order, with the questions dependency first and the view
    // second, matching the constructor.
    return new TestPresenterImpl(doCommandsStoriesProvider.get(), viewProvider.get());
  }

  public static Factory<TestPresenterImpl> create(
      Provider<DoCommandsQuestions> doCommandsStoriesProvider,
      Provider<TestPresenter.View> viewProvider) {
    return new TestPresenterImpl_Factory(doCommandsStoriesProvider, viewProvider);
  }
}
