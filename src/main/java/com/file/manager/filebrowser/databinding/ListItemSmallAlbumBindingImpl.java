package com.file.manager.filebrowser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.file.manager.filebrowser.R;

/**
 * Finds the views of R.layout.list_item_small_album for {@link ListItemSmallAlbumBinding}. The
 * layout has no variables and no expressions, so nothing is ever bound: the methods below are the
 * empty forms the compiler generates for such a layout.
 */
public class ListItemSmallAlbumBindingImpl extends ListItemSmallAlbumBinding {

    public ListItemSmallAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.icon),
                (TextView) root.findViewById(R.id.albumName),
                (TextView) root.findViewById(R.id.albumCount),
                (TextView) root.findViewById(R.id.albumSize));
    }
}
