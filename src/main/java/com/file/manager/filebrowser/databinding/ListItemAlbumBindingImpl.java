/*
 * Builds the large album cell binding by finding its four views in the inflated list_item_album
 * root and passing them to the base constructor with zero tracked fields.
 */
package com.file.manager.filebrowser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.file.manager.filebrowser.R;

/**
 * Finds the views of R.layout.list_item_album for {@link ListItemAlbumBinding}.
 */
public class ListItemAlbumBindingImpl extends ListItemAlbumBinding {

    public ListItemAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Each id must name a view of the cast type, or the cast fails; an id missing from the
        // layout leaves that field null.
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.icon),
                (TextView) root.findViewById(R.id.albumName),
                (TextView) root.findViewById(R.id.albumCount),
                (TextView) root.findViewById(R.id.albumSize));
    }
}
