/*
 * Callback taking the menu, view and info of a context menu request.
 */
package com.file.manager.filebrowser.Interfaces;

import android.view.ContextMenu;
import android.view.View;

public interface RecyclerViewContextmenuClick {
    void ContextmenuClick(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

}
