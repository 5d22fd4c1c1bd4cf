package com.file.manager.filebrowser.Fragments.GalleryFragment.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.file.manager.filebrowser.Adapters.AlbumAdapter;
import com.file.manager.filebrowser.Model.FolderData;

import java.util.ArrayList;

/**
 * Album rows of ImageAlbumFragment: one per image folder, with the folder's first image as the
 * thumbnail. A tap opens the folder through AlbumClickListener.onImageAndVideoClick.
 */
public class ImageAlbumAdapter extends AlbumAdapter<FolderData> {

    public ImageAlbumAdapter(Context context) {
        super(context);
    }

    /**
     * The list may hold a null at index 1, which is drawn as an ad row.
     */
    public void setFolderData(ArrayList<FolderData> folderData) {
        setAlbums(folderData);
    }

    @Override
    protected String getName(FolderData folder) {
        return folder.getBucketName();
    }

    @Override
    protected int getCount(FolderData folder) {
        return folder.getImagesData().size();
    }

    @Override
    protected long getSize(FolderData folder) {
        return (long) folder.getLength();
    }

    @Override
    protected void loadThumbnail(FolderData folder, ImageView icon) {
        String path = folder.getImagesData().isEmpty() ? null : folder.getImagesData().get(0).getFilePath();
        Glide.with(context).load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(icon);
    }

    @Override
    protected void onAlbumClick(FolderData folder) {
        if (albumClickListener != null) {
            albumClickListener.onImageAndVideoClick(folder);
        }
    }
}
