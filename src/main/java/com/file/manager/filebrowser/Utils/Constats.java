/*
 * Holds the shared-preferences file name and the key strings under which the app's settings are
 * stored and read back.
 */
package com.file.manager.filebrowser.Utils;

public class Constats {

    /**
     * Preferences
     */
    public static final String PREFS_NAME = "PrefsFileSetting";
    public static final String PREFS_IMAGE_THUMBNAIL = "ImageThumbnail";
    public static final String PREFS_COLOR = "color";
    public static final String PREFS_SORT_FILES = "SortFile";
    public static final String PREFS_STORAGE = "sdcard space";
    public static final String PREFS_HIDDEN_FILES = "HiddenFiles";
}
