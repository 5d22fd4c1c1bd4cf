/*
 * Lets the user walk down the folder tree from the external storage root and confirm one folder.
 * onCreateView builds the list and its three buttons, then opens the root. showFolder updates
 * currentFolder, the path label, the folders list and the adapter together, so a row's position
 * points straight into folders. Paste passes currentFolder's absolute path to the host screen and
 * Cancel ends the host's selection; each then closes the dialog. setHandler must be called before
 * either button is pressed, or neither button reaches any screen.
 */
package com.file.manager.filebrowser.Fragments.DialogDirectory;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.activity.AlbumImageViewActivity;
import com.file.manager.filebrowser.activity.MusicListActivity;
import com.file.manager.filebrowser.activity.VideoViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder picker for copy and move. It browses the folders of external storage and hands the
 * chosen one to copyFileMultiSelect of the screen given to setHandler; Cancel calls its
 * killMultiSelect instead.
 */
public class CopyPasteDialog extends DialogFragment {
    /**
     * The host screen; copy and cancel are routed by its runtime class, so an Activity of any
     * other class receives nothing.
     */
    private Activity handler;
    private boolean isMainActivity;
    private File rootFolder;
    /**
     * The folder now listed; it is also the folder Paste sends and the starting point for Up.
     */
    private File currentFolder;
    /**
     * Holds the same folders in the same order as folderAdapter's rows, so a clicked position
     * picks the File directly.
     */
    private final List<File> folders = new ArrayList<>();
    private ArrayAdapter<String> folderAdapter;
    private TextView currentPath;

    /**
     * AlbumImageViewActivity, VideoViewActivity or MusicListActivity.
     */
    public void setHandler(Activity handler) {
        this.handler = handler;
    }

    public void setIsMainActivity(boolean isMainActivity) {
        this.isMainActivity = isMainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_copy_paste, container, false);
        currentPath = view.findViewById(R.id.currentPath);
        ListView folderList = view.findViewById(R.id.folderList);
        folderAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener((parent, item, position, id) -> showFolder(folders.get(position)));
        view.findViewById(R.id.actionUp).setOnClickListener(v -> {
            // Up stops at the folder the dialog started in.
            if (!currentFolder.equals(rootFolder) && currentFolder.getParentFile() != null) {
                showFolder(currentFolder.getParentFile());
            }
        });
        view.findViewById(R.id.actionPaste).setOnClickListener(v -> {
            // Pastes into whatever folder is shown, the root included, since no row has to be
            // selected first.
            copyFileMultiSelect(currentFolder.getAbsolutePath());
            dismiss();
        });
        view.findViewById(R.id.actionCancel).setOnClickListener(v -> {
            killMultiSelect();
            dismiss();
        });
        // Set before showFolder so Up has a root to compare against; at first both are the same
        // File, so Up does nothing until a sub-folder is opened.
        rootFolder = Environment.getExternalStorageDirectory();
        showFolder(rootFolder);
        return view;
    }

    /**
     * Lists the visible sub-folders of folder, sorted by name.
     */
    private void showFolder(File folder) {
        currentFolder = folder;
        currentPath.setText(folder.getAbsolutePath());
        folders.clear();
        // Plain files and folders whose names start with '.' are left out; listFiles gives null
        // when the folder cannot be read, which leaves the list empty.
        File[] files = folder.listFiles(file -> file.isDirectory() && !file.getName().startsWith("."));
        if (files != null) {
            // The sort ignores case: "Music", "alarms", "DCIM" becomes alarms, DCIM, Music.
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            folders.addAll(Arrays.asList(files));
        }
        // The adapter is rebuilt from folders rather than from the array, so its rows stay in step
        // with folders even when files is null.
        folderAdapter.clear();
        for (File file : folders) {
            folderAdapter.add(file.getName());
        }
    }

    private void copyFileMultiSelect(String path) {
        // The three types are checked in turn; a handler of none of them, or null, gets no call.
        if (handler instanceof AlbumImageViewActivity) {
            ((AlbumImageViewActivity) handler).copyFileMultiSelect(path);
        } else if (handler instanceof VideoViewActivity) {
            ((VideoViewActivity) handler).copyFileMultiSelect(path);
        } else if (handler instanceof MusicListActivity) {
            ((MusicListActivity) handler).copyFileMultiSelect(path);
        }
    }

    private void killMultiSelect() {
        if (handler instanceof AlbumImageViewActivity) {
            ((AlbumImageViewActivity) handler).killMultiSelect(true);
        } else if (handler instanceof VideoViewActivity) {
            ((VideoViewActivity) handler).killMultiSelect(true);
        } else if (handler instanceof MusicListActivity) {
            ((MusicListActivity) handler).killMultiSelect(true);
        }
    }
}
