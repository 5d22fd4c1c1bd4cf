package com.file.manager.filebrowser.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.file.manager.filebrowser.R;

/**
 * Finds the views of R.layout.list_item_grid_ad for {@link ListItemGridAdBinding}. The layout has
 * no variables and no expressions, so nothing is ever bound: the methods below are the empty forms
 * the compiler generates for such a layout.
 */
public class ListItemGridAdBindingImpl extends ListItemGridAdBinding {

    public ListItemGridAdBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0,
                (FrameLayout) root.findViewById(R.id.layoutAds));
    }
}
