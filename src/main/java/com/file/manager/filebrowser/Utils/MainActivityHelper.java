package com.file.manager.filebrowser.Utils;

import android.content.Context;

/**
 * Helper the file screens create for their host; it has no operations yet.
 */
public class MainActivityHelper {

    public MainActivityHelper(Context context) {
    }
}
