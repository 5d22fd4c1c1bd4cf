/*
 * Keeps the icon and the three text views of one list_item_album cell as final fields, set once
 * when the binding is built. inflate builds the cell through ViewDataBinding and gets back the
 * subclass that finds the views. The medium and small album bindings hold the same four fields and
 * differ only in their layout.
 */
package com.file.manager.filebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.file.manager.filebrowser.R;

/**
 * Binding of R.layout.list_item_album, a large album cell: views icon, albumName, albumCount,
 * albumSize. Hand-written in the shape the data binding compiler generates;
 * ListItemAlbumBindingImpl finds the views.
 */
public abstract class ListItemAlbumBinding extends NoVariableBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView albumName;

    @NonNull
    public final TextView albumCount;

    @NonNull
    public final TextView albumSize;

    /**
     * The views come already found in root; the base constructor resets the root tag before they
     * are stored.
     */
    protected ListItemAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon,
            TextView albumName,
            TextView albumCount,
            TextView albumSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.albumName = albumName;
        this.albumCount = albumCount;
        this.albumSize = albumSize;
    }

    @NonNull
    public static ListItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // A null component selects the default one; with attachToRoot false, the caller adds the
        // view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_album, root,
                attachToRoot, null);
    }
}
