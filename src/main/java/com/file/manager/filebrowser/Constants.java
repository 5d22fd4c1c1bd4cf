/*
 * Shared values for the app: a preferences file name, -1 as an invalid-resource marker, and static
 * flags and a date string that are not final, so any class can read or reassign them. There are
 * also integer codes for view sizes, album or image mode, and sort orders.
 */
package com.file.manager.filebrowser;

public class Constants {
    public static final String SHARED_PREFS = "ConnectPreferences";
    public static final int INVALID_RES = -1;
    public static boolean delete = false;
    public static boolean fullview = false;
    public static boolean Crop = false;
    public static String date = "";

    /**
     * The groups reuse the same numbers: LARGE_VIEW, ALBUM_VIEW and SORT_BY_NAME_ASC are all 1. A
     * code means something only within its own group.
     */
    public static final int
            LARGE_VIEW = 1,
            MEDIUM_VIEW = 2,
            SMALL_VIEW = 3,
            LARGE_LIST_VIEW = 4,
            MEDIUM_LIST_VIEW = 5,
            SMALL_LIST_VIEW = 6,

            ALBUM_VIEW = 1,
            IMAGE_VIEW = 2,

            SORT_BY_NAME_ASC = 1,
            SORT_BY_NAME_DES = 2,
            SORT_BY_SIZE_ASC = 3,
            SORT_BY_SIZE_DES = 4,
            SORT_BY_TYPE_ASC = 5,
            SORT_BY_TYPE_DES = 6,
            SORT_BY_DATE_ASC = 7,
            SORT_BY_DATE_DES = 8;
}
