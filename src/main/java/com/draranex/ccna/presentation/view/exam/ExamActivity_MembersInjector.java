/*
 * Fills the presenter field of an ExamActivity that already exists, taking the value from a
 * Provider of ExamPresenter.Presenter. injectMembers delegates to the static injectPresenter,
 * which can also be called directly when a presenter is already at hand.
 */
package com.draranex.ccna.presentation.view.exam;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExamActivity_MembersInjector implements MembersInjector<ExamActivity> {
  private final Provider<ExamPresenter.Presenter> presenterProvider;

  public ExamActivity_MembersInjector(Provider<ExamPresenter.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExamActivity> create(Provider<ExamPresenter.Presenter> presenterProvider) {
    return new ExamActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExamActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ExamActivity instance, ExamPresenter.Presenter presenter) {
    // This is a direct field write, so presenter must be accessible from this package.
    instance.presenter = presenter;
  }
}
