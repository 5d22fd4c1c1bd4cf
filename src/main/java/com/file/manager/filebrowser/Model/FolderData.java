package com.file.manager.filebrowser.Model;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One media folder (bucket) found by a scan: its name, path, files, summed size and last modified time.
 */
public class FolderData {

    private String bucketName;
    private String buckedPath;
    private ArrayList<MediaFileListModel> imagesData;
    /**
     * Summed size of the folder's files in bytes.
     */
    private double length;
    private long lastModified;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBuckedPath(String buckedPath) {
        this.buckedPath = buckedPath;
    }

    public ArrayList<MediaFileListModel> getImagesData() {
        return imagesData;
    }

    public void setImagesData(ArrayList<MediaFileListModel> imagesData) {
        this.imagesData = imagesData;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Folders are equal by bucket name alone (either may be null), so a fresh FolderData holding only
     * a name finds its folder in a list; a null list entry never matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FolderData)) {
            return false;
        }
        return Objects.equals(bucketName, ((FolderData) o).bucketName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bucketName);
    }
}
