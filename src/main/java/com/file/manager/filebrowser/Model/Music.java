/*
 * Mutable data holder for one music entry, with song, album, artist and playlist fields, each set
 * and read separately through its own getter and setter. There is no declared constructor, no
 * validation and no derived value, so each getter returns exactly what its setter last stored.
 * Fields never set keep the Java defaults of zero, false or null. Because equals and hashCode are
 * not overridden, two instances holding the same values still compare as different objects.
 */
package com.file.manager.filebrowser.Model;

public class Music {
    /**
     * Held as an int, while albumId below is a long, so callers with wider id values must narrow
     * them before calling setSongID.
     */
    private int songID;

    private String songTitle;


    private String songArtist;


    private String songAlbum;
    /**
     * The only id field stored as a long; every other id field in this class is an int.
     */
    private long albumId;
    private String songPath;
    private int primaryId;

    private String myPlayListTitle;
    /**
     * Selection flag with no link to any other field; it stays false until setChecked is called.
     */
    private boolean isChecked;

    private int artistId;
    private int artistAlbumId;
    private String artistName;
    /**
     * Artist sizes are kept as Strings, not numbers, so they hold whatever text the caller passes,
     * and nothing here parses, formats or checks them.
     */
    private String artistSongSize;
    private String artistAlbumSize;
    private int artistType;
    private String albumName;
    private String albumArtists;

    private int albumType;
    private int songCount;
    private int songDuration;
    /**
     * Numeric size as a long, separate from the String artist sizes above; nothing in this class
     * converts between the two.
     */
    private long songSize;
    /**
     * Kept under this spelling, and getLastModifiy and setLastModifiy follow it, so renaming the
     * field also means renaming both accessors and updating their callers.
     */
    private long lastModifiy;
    private String fileType;

    public int getSongID() {
        return songID;
    }

    public void setSongID(int songID) {
        this.songID = songID;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String songArtist) {
        this.songArtist = songArtist;
    }

    public String getSongAlbum() {
        return songAlbum;
    }

    public void setSongAlbum(String songAlbum) {
        this.songAlbum = songAlbum;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    public String getMyPlayListTitle() {
        return myPlayListTitle;
    }

    public void setMyPlayListTitle(String myPlayListTitle) {
        this.myPlayListTitle = myPlayListTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // The parameter name differs from the field name, so this unqualified assignment still
        // writes the field without needing this.
        isChecked = checked;
    }

    public int getArtistId() {
        return artistId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public int getArtistAlbumId() {
        return artistAlbumId;
    }

    public void setArtistAlbumId(int artistAlbumId) {
        this.artistAlbumId = artistAlbumId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistSongSize() {
        return artistSongSize;
    }

    public void setArtistSongSize(String artistSongSize) {
        this.artistSongSize = artistSongSize;
    }

    public String getArtistAlbumSize() {
        return artistAlbumSize;
    }

    public void setArtistAlbumSize(String artistAlbumSize) {
        this.artistAlbumSize = artistAlbumSize;
    }

    public int getArtistType() {
        return artistType;
    }

    public void setArtistType(int artistType) {
        this.artistType = artistType;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumArtists() {
        return albumArtists;
    }

    public void setAlbumArtists(String albumArtists) {
        this.albumArtists = albumArtists;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public int getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(int songDuration) {
        this.songDuration = songDuration;
    }

    public long getSongSize() {
        return songSize;
    }

    public void setSongSize(long songSize) {
        this.songSize = songSize;
    }

    public long getLastModifiy() {
        return lastModifiy;
    }

    public void setLastModifiy(long lastModifiy) {
        this.lastModifiy = lastModifiy;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
