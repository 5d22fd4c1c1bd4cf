package com.file.manager.filebrowser.Model;

/**
 * One image, video or audio file as the scans and lists hold it.
 */
public class MediaFileListModel {

    private String filePath;
    private String fileName;
    private String fileType;
    /**
     * 1 for an image, 2 for a video.
     */
    private int type;
    /**
     * The MediaStore modified time as the cursor gives it, a string of seconds.
     */
    private String fileCreatedTime;
    private String folderName;
    /**
     * Size in bytes.
     */
    private double length;
    /**
     * Duration in milliseconds as the cursor gives it.
     */
    private String duration;
    /**
     * MediaStore id of an audio file, used to load its album art.
     */
    private long audioLink;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileCreatedTime() {
        return fileCreatedTime;
    }

    public void setFileCreatedTime(String fileCreatedTime) {
        this.fileCreatedTime = fileCreatedTime;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(long audioLink) {
        this.audioLink = audioLink;
    }
}
