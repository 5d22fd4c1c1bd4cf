package com.file.manager.filebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.file.manager.filebrowser.R;

/**
 * Binding of R.layout.list_item_ad, the ad row of the album list: view layoutAds. Hand-written in
 * the shape the data binding compiler generates; ListItemAdBindingImpl finds the view.
 */
public abstract class ListItemAdBinding extends NoVariableBinding {

    @NonNull
    public final FrameLayout layoutAds;

    protected ListItemAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout layoutAds) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAds = layoutAds;
    }

    @NonNull
    public static ListItemAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_ad, root,
                attachToRoot, null);
    }
}
