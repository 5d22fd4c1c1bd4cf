package com.file.manager.filebrowser.Utils;

/**
 * Shared file-operation switches.
 */
public class FileUtil {

    /**
     * When true, details go through the multi-file properties dialog and rename uses the new layout.
     */
    public static boolean FileOperation = false;
}
