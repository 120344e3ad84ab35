/*
 * Fills ExamResultsActivity's presenter field. injectMembers takes one presenter from the provider
 * and writes it straight into the field through injectPresenter.
 */
package com.draranex.ccna.presentation.view.ranking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExamResultsActivity_MembersInjector implements MembersInjector<ExamResultsActivity> {
  private final Provider<RankingPresenter.Presenter> presenterProvider;

  public ExamResultsActivity_MembersInjector(Provider<RankingPresenter.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExamResultsActivity> create(Provider<RankingPresenter.Presenter> presenterProvider) {
    return new ExamResultsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExamResultsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so an instance can be given a presenter directly without a provider. It overwrites any
   * presenter already set.
   */
  public static void injectPresenter(ExamResultsActivity instance, RankingPresenter.Presenter presenter) {
    instance.presenter = presenter;
  }
}
