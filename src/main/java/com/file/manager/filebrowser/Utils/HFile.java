package com.file.manager.filebrowser.Utils;

import java.io.File;
import java.net.MalformedURLException;

import jcifs.smb.SmbException;

/**
 * A file given by mode and path; mode 0, a file on local storage, is the only mode supported.
 */
public class HFile {

    private static final int LOCAL_MODE = 0;

    private int mode;
    private String path;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    /**
     * A file's length, or for a folder the summed length of every file under it, in bytes; 0 for a
     * missing file or a mode other than local.
     */
    public long totalFolderSize() {
        if (mode != LOCAL_MODE) {
            return 0;
        }
        return size(new File(path));
    }

    private static long size(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Last modified time in milliseconds (0 for a missing file). Only local files are supported:
     * another mode throws MalformedURLException.
     */
    public long getLastModified() throws MalformedURLException, SmbException {
        if (mode != LOCAL_MODE) {
            throw new MalformedURLException("Unsupported file mode " + mode + ": " + path);
        }
        return new File(path).lastModified();
    }
}
