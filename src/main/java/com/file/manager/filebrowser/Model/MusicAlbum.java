package com.file.manager.filebrowser.Model;

import java.util.ArrayList;

/**
 * One music album found by the music scan: its name, id, songs and summed size.
 */
public class MusicAlbum {

    private String albumName;
    /**
     * MediaStore album id; long, since it travels as a long extra.
     */
    private long albumId;
    private ArrayList<Music> songList;
    /**
     * Summed size of the songs in bytes.
     */
    private long length;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public ArrayList<Music> getSongList() {
        return songList;
    }

    public void setSongList(ArrayList<Music> songList) {
        this.songList = songList;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
