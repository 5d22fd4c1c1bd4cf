package com.file.manager.filebrowser.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.file.manager.filebrowser.R;

/**
 * Finds the views of R.layout.activity_full_view for {@link ActivityFullViewBinding}. The layout
 * has no variables and no expressions, so nothing is ever bound: the methods below are the empty
 * forms the compiler generates for such a layout.
 */
public class ActivityFullViewBindingImpl extends ActivityFullViewBinding {

    public ActivityFullViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.fullImage));
    }
}
