/*
 * Declares an empty public class with no fields or methods.
 */
package com.file.manager.filebrowser;

public class DataBindingInfo {
}
