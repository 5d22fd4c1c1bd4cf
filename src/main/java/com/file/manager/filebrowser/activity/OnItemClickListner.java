package com.file.manager.filebrowser.activity;

/**
 * Callback an adapter raises when one of its items is tapped.
 */
public interface OnItemClickListner {
    void onItemClick(int position);
}
