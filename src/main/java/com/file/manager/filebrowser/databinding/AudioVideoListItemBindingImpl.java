package com.file.manager.filebrowser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.file.manager.filebrowser.R;

/**
 * Finds the views of R.layout.audio_video_list_item for {@link AudioVideoListItemBinding}. The
 * layout has no variables and no expressions, so nothing is ever bound: the methods below are the
 * empty forms the compiler generates for such a layout.
 */
public class AudioVideoListItemBindingImpl extends AudioVideoListItemBinding {

    public AudioVideoListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.icon),
                (TextView) root.findViewById(R.id.fileName),
                (TextView) root.findViewById(R.id.fileSize),
                (TextView) root.findViewById(R.id.fileDuration),
                (TextView) root.findViewById(R.id.fileCreated),
                (FrameLayout) root.findViewById(R.id.multiselectCheck),
                (ImageView) root.findViewById(R.id.multiselectCheckImg));
    }
}
