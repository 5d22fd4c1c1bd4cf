package com.file.manager.filebrowser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Finds the views of R.layout.activity_permission for {@link ActivityPermissionBinding}. The
 * layout has no variables and no expressions, so nothing is ever bound: the methods below are the
 * empty forms the compiler generates for such a layout.
 */
public class ActivityPermissionBindingImpl extends ActivityPermissionBinding {

    public ActivityPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
    }
}
