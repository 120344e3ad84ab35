/*
 * Supplies a MainPresenter.View by calling QuestionsModule.providesView$app_freeRelease, which
 * needs no other dependency. The module passed at construction is the only state.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.presentation.view.stories.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuestionsModule_ProvidesView$app_freeReleaseFactory implements Factory<MainPresenter.View> {
  private final QuestionsModule module;

  public QuestionsModule_ProvidesView$app_freeReleaseFactory(QuestionsModule module) {
    this.module = module;
  }

  /**
   * Each call goes back to the module, and a null return throws NullPointerException.
   */
  @Override
  public MainPresenter.View get() {
    return Preconditions.checkNotNull(
        module.providesView$app_freeRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainPresenter.View> create(QuestionsModule module) {
    return new QuestionsModule_ProvidesView$app_freeReleaseFactory(module);
  }
}
