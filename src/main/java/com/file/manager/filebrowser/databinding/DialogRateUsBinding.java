package com.file.manager.filebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.file.manager.filebrowser.R;

/**
 * Binding of R.layout.dialog_rate_us, the rate-us dialog: a plain root, no views with ids.
 * Hand-written in the shape the data binding compiler generates; DialogRateUsBindingImpl binds the
 * root.
 */
public abstract class DialogRateUsBinding extends NoVariableBinding {

    protected DialogRateUsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_rate_us, root,
                attachToRoot, null);
    }
}
