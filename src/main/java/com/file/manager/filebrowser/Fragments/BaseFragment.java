package com.file.manager.filebrowser.Fragments;

import androidx.fragment.app.Fragment;

import com.file.manager.filebrowser.Utils.Utils;

/**
 * The Fragment the Images and Music pages extend, with the size formatting both use.
 */
public class BaseFragment extends Fragment {
    /**
     * Formats a byte count as a short human readable size.
     */
    public String bytesToHuman(long bytes) {
        return Utils.formateSize(bytes);
    }
}
