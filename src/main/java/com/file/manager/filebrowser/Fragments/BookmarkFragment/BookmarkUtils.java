package com.file.manager.filebrowser.Fragments.BookmarkFragment;

import android.content.Context;

/**
 * Bookmark helper the image screen creates; it has no operations yet.
 */
public class BookmarkUtils {

    public BookmarkUtils(Context context) {
    }
}
