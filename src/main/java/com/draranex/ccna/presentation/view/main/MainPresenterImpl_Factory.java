/*
 * Supplies MainPresenterImpl objects. Each get call pulls a DoCommandsQuestions and a
 * MainPresenter.View from the held providers and builds a new presenter from them. The View type
 * comes from the stories package while the implementation lives in main, and create just wraps the
 * providers without resolving them.
 */
package com.draranex.ccna.presentation.view.main;

import com.draranex.ccna.domain.command.stories.DoCommandsQuestions;
import com.draranex.ccna.presentation.view.stories.MainPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenterImpl_Factory implements Factory<MainPresenterImpl> {
  private final Provider<DoCommandsQuestions> doCommandsStoriesProvider;

  private final Provider<MainPresenter.View> viewProvider;

  public MainPresenterImpl_Factory(
      Provider<DoCommandsQuestions> doCommandsStoriesProvider,
      Provider<MainPresenter.View> viewProvider) {
    this.doCommandsStoriesProvider = doCommandsStoriesProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public MainPresenterImpl get() {
    // Both providers are queried on every call, so any scoping is decided by them.
    return new MainPresenterImpl(doCommandsStoriesProvider.get(), viewProvider.get());
  }

  public static Factory<MainPresenterImpl> create(
      Provider<DoCommandsQuestions> doCommandsStoriesProvider,
      Provider<MainPresenter.View> viewProvider) {
    return new MainPresenterImpl_Factory(doCommandsStoriesProvider, viewProvider);
  }
}
