package com.file.manager.filebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.file.manager.filebrowser.R;

/**
 * Binding of R.layout.fragment_apk, the APK fragment: a plain root, no views with ids.
 * Hand-written in the shape the data binding compiler generates; FragmentApkBindingImpl binds the
 * root.
 */
public abstract class FragmentApkBinding extends NoVariableBinding {

    protected FragmentApkBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static FragmentApkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_apk, root,
                attachToRoot, null);
    }
}
