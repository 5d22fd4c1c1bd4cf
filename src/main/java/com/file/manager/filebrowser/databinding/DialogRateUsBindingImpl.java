/*
 * Wraps an inflated dialog_rate_us root in its binding; the layout has no views with ids, so only
 * the root is passed on.
 */
package com.file.manager.filebrowser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Finds the views of R.layout.dialog_rate_us for {@link DialogRateUsBinding}.
 */
public class DialogRateUsBindingImpl extends DialogRateUsBinding {

    public DialogRateUsBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Zero tracked local fields, because nothing in the layout is observed.
        super(bindingComponent, root, 0);
    }
}
