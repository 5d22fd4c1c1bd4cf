/*
 * Callback interface taking a position and title when a fragment changes.
 */
package com.file.manager.filebrowser.Interfaces;

public interface FragmentChange {
    void OnFragmentChange(int position, String title);

}
