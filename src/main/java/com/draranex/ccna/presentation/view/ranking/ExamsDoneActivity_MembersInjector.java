/*
 * Gives ExamsDoneActivity its presenter. injectMembers pulls one from the provider and sets the
 * presenter field through injectPresenter.
 */
package com.draranex.ccna.presentation.view.ranking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExamsDoneActivity_MembersInjector implements MembersInjector<ExamsDoneActivity> {
  private final Provider<RankingPresenter.Presenter> presenterProvider;

  public ExamsDoneActivity_MembersInjector(Provider<RankingPresenter.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExamsDoneActivity> create(Provider<RankingPresenter.Presenter> presenterProvider) {
    return new ExamsDoneActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExamsDoneActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Public and static, so the field can be set with a given presenter without going through the
   * provider.
   */
  public static void injectPresenter(ExamsDoneActivity instance, RankingPresenter.Presenter presenter) {
    instance.presenter = presenter;
  }
}
