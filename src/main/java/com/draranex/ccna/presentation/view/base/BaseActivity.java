/*
 * Subclasses supply three hooks that onCreate calls in a fixed order. The presenter link is a
 * plain field that stays empty until setBasePresenter is called, so no lifecycle call is forwarded
 * before a subclass sets it.
 */
package com.draranex.ccna.presentation.view.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draranex.ccna.TeoricApplication;
import com.draranex.ccna.di.component.ApplicationComponent;

/**
 * Sets the screen's layout, injects it from the application's component and hands the lifecycle
 * on to its presenter, when it has one.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Presenter basePresenter;

    protected abstract int getActivityLayout();

    protected abstract void initializeInjection(ApplicationComponent component);

    protected abstract void initializePresenter();

    /**
     * The layout comes first so views exist for findViewById. Injection runs before
     * initializePresenter because subclasses hand their injected presenter on there, and a
     * lateinit presenter read earlier would throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        initializeInjection(getTeoricApplication().getApplicationComponent());
        initializePresenter();
    }

    /**
     * Throws ClassCastException if the Application object is not a TeoricApplication.
     */
    public TeoricApplication getTeoricApplication() {
        return (TeoricApplication) getApplication();
    }

    public Presenter getBasePresenter() {
        return basePresenter;
    }

    public void setBasePresenter(Presenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (basePresenter != null) {
            basePresenter.onResume();
        }
    }

    /**
     * Mirrors onResume: the presenter is told before super here and after super there, so its
     * active span lies inside the activity's.
     */
    @Override
    protected void onPause() {
        if (basePresenter != null) {
            basePresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (basePresenter != null) {
            basePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
