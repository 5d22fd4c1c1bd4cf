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
     * Despite the parameter name, this receives an int, not a FolderData, so callers pass whatever
     * integer identifies the tapped album.
     */
    void onAlbumClick(int folderData);

    void onMusicClick(MusicAlbum musicAlbum);
}
