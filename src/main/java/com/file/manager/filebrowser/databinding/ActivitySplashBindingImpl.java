/*
 * Wraps an inflated activity_splash root in its binding; the layout has no views with ids, so only
 * the root is passed on.
 */
package com.file.manager.filebrowser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Finds the views of R.layout.activity_splash for {@link ActivitySplashBinding}.
 */
public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Zero tracked local fields, because the layout observes no data.
        super(bindingComponent, root, 0);
    }
}
