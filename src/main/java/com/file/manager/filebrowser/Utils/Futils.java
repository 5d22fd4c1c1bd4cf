package com.file.manager.filebrowser.Utils;

import android.app.Activity;
import android.app.AlertDialog;

import java.net.MalformedURLException;
import java.util.ArrayList;

import jcifs.smb.SmbException;

/**
 * File helpers for the screens: readable sizes and the file properties dialog.
 */
public class Futils {

    /**
     * Human readable size, as Utils.formateSize.
     */
    public String readableFileSize(long size) {
        return Utils.formateSize(size);
    }

    /**
     * Shows a "Properties" dialog listing each file's name, path, size and last modified date.
     */
    public void FilePropertyDialog(Activity activity, ArrayList<HFile> files) {
        StringBuilder message = new StringBuilder();
        for (HFile file : files) {
            if (message.length() > 0) {
                message.append("\n\n");
            }
            String modified;
            try {
                modified = Utils.getDate(file.getLastModified());
            } catch (MalformedURLException | SmbException e) {
                modified = "-";
            }
            message.append("Name: ").append(file.getName())
                    .append("\nPath: ").append(file.getPath())
                    .append("\nSize: ").append(readableFileSize(file.totalFolderSize()))
                    .append("\nLast modified: ").append(modified);
        }
        new AlertDialog.Builder(activity)
                .setTitle("Properties")
                .setMessage(message.toString())
                .setPositiveButton("OK", null)
                .show();
    }
}
