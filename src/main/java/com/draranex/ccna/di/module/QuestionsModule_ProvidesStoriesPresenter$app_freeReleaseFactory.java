/*
 * Supplies a MainPresenter.Presenter by taking a MainPresenterImpl from its provider and passing
 * it through QuestionsModule.providesStoriesPresenter$app_freeRelease. Injection sites that ask
 * for the interface receive whatever the module returns for that implementation.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.presentation.view.main.MainPresenterImpl;
import com.draranex.ccna.presentation.view.stories.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuestionsModule_ProvidesStoriesPresenter$app_freeReleaseFactory
    implements Factory<MainPresenter.Presenter> {
  private final QuestionsModule module;

  /**
   * Supplies the implementation that the module converts, and is consulted once per get call.
   */
  private final Provider<MainPresenterImpl> presenterProvider;

  public QuestionsModule_ProvidesStoriesPresenter$app_freeReleaseFactory(
      QuestionsModule module, Provider<MainPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Null from the module throws NullPointerException with the message below.
   */
  @Override
  public MainPresenter.Presenter get() {
    return Preconditions.checkNotNull(
        module.providesStoriesPresenter$app_freeRelease(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainPresenter.Presenter> create(
      QuestionsModule module, Provider<MainPresenterImpl> presenterProvider) {
    return new QuestionsModule_ProvidesStoriesPresenter$app_freeReleaseFactory(module, presenterProvider);
  }
}
