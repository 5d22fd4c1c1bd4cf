/*
 * Wraps an inflated fragment_apk root in its binding; the layout has no id views, so only the root
 * goes on.
 */
package com.file.manager.filebrowser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Finds the views of R.layout.fragment_apk for {@link FragmentApkBinding}.
 */
public class FragmentApkBindingImpl extends FragmentApkBinding {

    public FragmentApkBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Zero tracked local fields, because nothing is observed.
        super(bindingComponent, root, 0);
    }
}
