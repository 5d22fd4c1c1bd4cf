package com.file.manager.filebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.file.manager.filebrowser.R;

/**
 * Binding of R.layout.activity_splash, the splash screen: a plain root, no views with ids.
 * Hand-written in the shape the data binding compiler generates; ActivitySplashBindingImpl binds
 * the root.
 */
public abstract class ActivitySplashBinding extends NoVariableBinding {

    protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_splash, root,
                attachToRoot, null);
    }
}
