package com.file.manager.filebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.file.manager.filebrowser.R;

/**
 * Binding of R.layout.activity_full_view, the full-screen image view: view fullImage. Hand-written
 * in the shape the data binding compiler generates; ActivityFullViewBindingImpl finds the view.
 */
public abstract class ActivityFullViewBinding extends NoVariableBinding {

    @NonNull
    public final ImageView fullImage;

    protected ActivityFullViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView fullImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fullImage = fullImage;
    }

    @NonNull
    public static ActivityFullViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_full_view, root,
                attachToRoot, null);
    }
}
