/*
 * Puts a TestPresenter.Presenter into the presenter field of an existing TestActivity.
 * injectMembers asks the provider for one presenter per call and passes it to the static
 * injectPresenter. That method writes the field directly and can be called on its own when a
 * presenter is already at hand.
 */
package com.draranex.ccna.presentation.view.test;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestActivity_MembersInjector implements MembersInjector<TestActivity> {
  private final Provider<TestPresenter.Presenter> presenterProvider;

  public TestActivity_MembersInjector(Provider<TestPresenter.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TestActivity> create(Provider<TestPresenter.Presenter> presenterProvider) {
    return new TestActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TestActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TestActivity instance, TestPresenter.Presenter presenter) {
    instance.presenter = presenter;
  }
}
