package com.file.manager.filebrowser.FileOperation;

import android.app.Activity;

import com.file.manager.filebrowser.Utils.Futils;
import com.file.manager.filebrowser.Utils.HFile;

import java.util.ArrayList;

/**
 * File actions offered to the screens.
 */
public class FileManager {

    /**
     * Shows one file's details (name, path, size, last modified) in the properties dialog.
     */
    public static void showFileDetailsDialog(Activity activity, HFile file) {
        ArrayList<HFile> files = new ArrayList<>();
        files.add(file);
        new Futils().FilePropertyDialog(activity, files);
    }
}
