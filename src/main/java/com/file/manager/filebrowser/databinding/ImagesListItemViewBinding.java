/*
 * Keeps the six views of one images_list_item_view cell as final fields, set once when the binding
 * is built. inflate builds the cell through ViewDataBinding and gets back the subclass that finds
 * the views by id. No data is ever bound, so the view contents come only from code that reads
 * these fields.
 */
package com.file.manager.filebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.file.manager.filebrowser.R;

/**
 * Binding of R.layout.images_list_item_view, an image or video cell of the media grid: views icon,
 * fileName, fileSize, multiselectCheck, multiselectCheckImg, selectedView. Hand-written in the
 * shape the data binding compiler generates; ImagesListItemViewBindingImpl finds the views.
 */
public abstract class ImagesListItemViewBinding extends NoVariableBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final TextView fileSize;

    @NonNull
    public final FrameLayout multiselectCheck;

    @NonNull
    public final ImageView multiselectCheckImg;

    /**
     * Typed as plain View, so any view class under this id fits without a cast.
     */
    @NonNull
    public final View selectedView;

    protected ImagesListItemViewBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            ImageView icon,
            TextView fileName,
            TextView fileSize,
            FrameLayout multiselectCheck,
            ImageView multiselectCheckImg,
            View selectedView) {
        // The base constructor clears and resets the root tag before these views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.multiselectCheck = multiselectCheck;
        this.multiselectCheckImg = multiselectCheckImg;
        this.selectedView = selectedView;
    }

    @NonNull
    public static ImagesListItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // A null component means the default one. With attachToRoot true, the view is added to
        // root at once; otherwise root only gives layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.images_list_item_view, root,
                attachToRoot, null);
    }
}
