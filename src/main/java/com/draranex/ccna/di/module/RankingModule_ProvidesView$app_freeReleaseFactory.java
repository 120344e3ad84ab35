/*
 * Returns the view the RankingModule was built with, so every get() gives that same screen object.
 * A null view fails the check with NullPointerException.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.presentation.view.ranking.RankingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RankingModule_ProvidesView$app_freeReleaseFactory implements Factory<RankingPresenter.View> {
  private final RankingModule module;

  public RankingModule_ProvidesView$app_freeReleaseFactory(RankingModule module) {
    this.module = module;
  }

  @Override
  public RankingPresenter.View get() {
    return Preconditions.checkNotNull(
        module.providesView$app_freeRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps a module in a new factory; the module, not this class, holds the view.
   */
  public static Factory<RankingPresenter.View> create(RankingModule module) {
    return new RankingModule_ProvidesView$app_freeReleaseFactory(module);
  }
}
