/*
 * Sets the presenter field on an existing MainActivity from a Provider of MainPresenter.Presenter,
 * whose interface comes from the stories package rather than this one. injectMembers fetches one
 * value per call and hands it to the static injectPresenter, which callers can also use directly.
 */
package com.draranex.ccna.presentation.view.main;

import com.draranex.ccna.presentation.view.stories.MainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter.Presenter> presenterProvider;

  public MainActivity_MembersInjector(Provider<MainPresenter.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MainPresenter.Presenter> presenterProvider) {
    return new MainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MainActivity instance, MainPresenter.Presenter presenter) {
    instance.presenter = presenter;
  }
}
