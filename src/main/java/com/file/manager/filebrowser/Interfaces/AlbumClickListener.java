package com.file.manager.filebrowser.Interfaces;

import com.file.manager.filebrowser.Model.FolderData;
import com.file.manager.filebrowser.Model.MusicAlbum;

/**
 * Callback contract for an album grid: each method matches one kind of tile, so a new album kind
 * needs its own method here.
 */
public interface AlbumClickListener {
    void onImageAndVideoClick(FolderData folderData);

    /**
     * Receives the position of the tapped album in the list the adapter shows.
     */
    void onAlbumClick(int position);

    void onMusicClick(MusicAlbum musicAlbum);
}
