/*
 * Supplies an ExamPresenter.View by delegating to ExamModule.providesView$app_freeRelease, which
 * takes no dependencies. The only state is the module given at construction.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.presentation.view.exam.ExamPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExamModule_ProvidesView$app_freeReleaseFactory implements Factory<ExamPresenter.View> {
  private final ExamModule module;

  public ExamModule_ProvidesView$app_freeReleaseFactory(ExamModule module) {
    this.module = module;
  }

  /**
   * A null view from the module throws NullPointerException with the message below.
   */
  @Override
  public ExamPresenter.View get() {
    return Preconditions.checkNotNull(
        module.providesView$app_freeRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExamPresenter.View> create(ExamModule module) {
    return new ExamModule_ProvidesView$app_freeReleaseFactory(module);
  }
}
