/*
 * Hands out the exam presenter. Each get() takes an ExamPresenterImpl from its provider and passes
 * it through the module's provides method. A null result is rejected with a NullPointerException
 * carrying the quoted message.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.presentation.view.exam.ExamPresenter;
import com.draranex.ccna.presentation.view.exam.ExamPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes ExamPresenterImpl under the ExamPresenter.Presenter interface type through the module
 * method.
 */
public final class ExamModule_ProvidesExamPresenter$app_freeReleaseFactory
    implements Factory<ExamPresenter.Presenter> {
  private final ExamModule module;

  /**
   * The source of the concrete presenter, which the module method narrows to the interface type.
   */
  private final Provider<ExamPresenterImpl> presenterProvider;

  public ExamModule_ProvidesExamPresenter$app_freeReleaseFactory(
      ExamModule module, Provider<ExamPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ExamPresenter.Presenter get() {
    // Calls presenterProvider.get() once per call. That provider's binding, not this class,
    // decides whether it hands back the same instance.
    return Preconditions.checkNotNull(
        module.providesExamPresenter$app_freeRelease(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor: a new factory per call, holding the given module and
   * provider.
   */
  public static Factory<ExamPresenter.Presenter> create(
      ExamModule module, Provider<ExamPresenterImpl> presenterProvider) {
    return new ExamModule_ProvidesExamPresenter$app_freeReleaseFactory(module, presenterProvider);
  }
}
