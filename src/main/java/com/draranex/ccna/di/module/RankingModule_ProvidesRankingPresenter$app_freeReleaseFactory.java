/*
 * Provides the ranking presenter under its interface type. The module returns the
 * RankingPresenterImpl it receives, so the object from presenterProvider is the one handed out.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.presentation.view.ranking.RankingPresenter;
import com.draranex.ccna.presentation.view.ranking.RankingPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RankingModule_ProvidesRankingPresenter$app_freeReleaseFactory
    implements Factory<RankingPresenter.Presenter> {
  private final RankingModule module;

  private final Provider<RankingPresenterImpl> presenterProvider;

  public RankingModule_ProvidesRankingPresenter$app_freeReleaseFactory(
      RankingModule module, Provider<RankingPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Caches nothing itself: each call asks presenterProvider again and returns whatever instance it
   * gives, unchanged.
   */
  @Override
  public RankingPresenter.Presenter get() {
    return Preconditions.checkNotNull(
        module.providesRankingPresenter$app_freeRelease(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<RankingPresenter.Presenter> create(
      RankingModule module, Provider<RankingPresenterImpl> presenterProvider) {
    return new RankingModule_ProvidesRankingPresenter$app_freeReleaseFactory(module, presenterProvider);
  }
}
