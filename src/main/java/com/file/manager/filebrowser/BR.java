/*
 * Binding variable ids; _all is 0, the key InnerBrLookup names.
 */
package com.file.manager.filebrowser;

public class BR {
  public static final int _all = 0;
}
