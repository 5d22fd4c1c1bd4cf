/*
 * Keeps the seven views of one audio_video_list_item row as final fields, so callers reach them
 * without looking each one up again. inflate builds the row through ViewDataBinding and gets back
 * the subclass that finds these views in the inflated root. Every rebinding call ends in the empty
 * base methods, since nothing is bound to data.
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
 * Binding of R.layout.audio_video_list_item, a song row of the music list: views icon, fileName,
 * fileSize, fileDuration, fileCreated, multiselectCheck, multiselectCheckImg. Hand-written in the
 * shape the data binding compiler generates; AudioVideoListItemBindingImpl finds the views.
 */
public abstract class AudioVideoListItemBinding extends NoVariableBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView fileName;

    @NonNull
    public final TextView fileSize;

    @NonNull
    public final TextView fileDuration;

    @NonNull
    public final TextView fileCreated;

    @NonNull
    public final FrameLayout multiselectCheck;

    @NonNull
    public final ImageView multiselectCheckImg;

    /**
     * Each view arrives already found in the root. The base constructor runs first and resets the
     * root tag, and only then are the fields set.
     */
    protected AudioVideoListItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            ImageView icon,
            TextView fileName,
            TextView fileSize,
            TextView fileDuration,
            TextView fileCreated,
            FrameLayout multiselectCheck,
            ImageView multiselectCheckImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDuration = fileDuration;
        this.fileCreated = fileCreated;
        this.multiselectCheck = multiselectCheck;
        this.multiselectCheckImg = multiselectCheckImg;
    }

    @NonNull
    public static AudioVideoListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // A null component selects the default binding component. With attachToRoot false, root
        // only supplies layout parameters and the caller adds the returned root itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.audio_video_list_item, root,
                attachToRoot, null);
    }
}
