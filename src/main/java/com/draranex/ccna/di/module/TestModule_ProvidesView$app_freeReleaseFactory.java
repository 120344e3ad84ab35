/*
 * Supplies a TestPresenter.View from TestModule.providesView$app_freeRelease, which takes no
 * dependencies. The module held from construction is all the state.
 */
package com.draranex.ccna.di.module;

import com.draranex.ccna.presentation.view.test.TestPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TestModule_ProvidesView$app_freeReleaseFactory implements Factory<TestPresenter.View> {
  private final TestModule module;

  public TestModule_ProvidesView$app_freeReleaseFactory(TestModule module) {
    this.module = module;
  }

  /**
   * A null view from the module throws NullPointerException instead of being returned.
   */
  @Override
  public TestPresenter.View get() {
    return Preconditions.checkNotNull(
        module.providesView$app_freeRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TestPresenter.View> create(TestModule module) {
    return new TestModule_ProvidesView$app_freeReleaseFactory(module);
  }
}
