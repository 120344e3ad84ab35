/*
 * Supplies a TestPresenter.Presenter by taking a TestPresenterImpl from its provider and passing
 * it to TestModule.providesTestPresenter$app_freeRelease. Requests for the interface therefore
 * resolve through the implementation's provider.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.presentation.view.test.TestPresenter;
import com.draranex.ccna.presentation.view.test.TestPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TestModule_ProvidesTestPresenter$app_freeReleaseFactory
    implements Factory<TestPresenter.Presenter> {
  private final TestModule module;

  private final Provider<TestPresenterImpl> presenterProvider;

  public TestModule_ProvidesTestPresenter$app_freeReleaseFactory(
      TestModule module, Provider<TestPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  /**
   * The implementation is obtained on each call before the module converts it. A null result
   * throws NullPointerException with the message below.
   */
  @Override
  public TestPresenter.Presenter get() {
    return Preconditions.checkNotNull(
        module.providesTestPresenter$app_freeRelease(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TestPresenter.Presenter> create(
      TestModule module, Provider<TestPresenterImpl> presenterProvider) {
    return new TestModule_ProvidesTestPresenter$app_freeReleaseFactory(module, presenterProvider);
  }
}
