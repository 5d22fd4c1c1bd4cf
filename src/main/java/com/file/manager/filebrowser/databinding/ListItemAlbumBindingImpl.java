package com.file.manager.filebrowser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.file.manager.filebrowser.R;

/**
 * Finds the views of R.layout.list_item_album for {@link ListItemAlbumBinding}. The layout has no
 * variables and no expressions, so nothing is ever bound: the methods below are the empty forms
 * the compiler generates for such a layout.
 */
public class ListItemAlbumBindingImpl extends ListItemAlbumBinding {

    public ListItemAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.icon),
                (TextView) root.findViewById(R.id.albumName),
                (TextView) root.findViewById(R.id.albumCount),
                (TextView) root.findViewById(R.id.albumSize));
        // As generated code does: the "layout/list_item_album_0" tag was only there for
        // DataBinderMapperImpl's check
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
