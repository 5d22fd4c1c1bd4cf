/*
 * Wraps an inflated ads_small_album root and hands its layoutAds frame to the base binding, which
 * keeps it as a final field.
 */
package com.file.manager.filebrowser.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.file.manager.filebrowser.R;

/**
 * Finds the views of R.layout.ads_small_album for {@link AdsSmallAlbumBinding}.
 */
public class AdsSmallAlbumBindingImpl extends AdsSmallAlbumBinding {

    public AdsSmallAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The layout must hold layoutAds as a FrameLayout, or the cast fails.
        super(bindingComponent, root, 0,
                (FrameLayout) root.findViewById(R.id.layoutAds));
    }
}
