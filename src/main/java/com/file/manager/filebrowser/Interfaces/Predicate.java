/*
 * Generic single-method test that returns a boolean verdict for one input.
 */
package com.file.manager.filebrowser.Interfaces;

public interface Predicate<T> {
    boolean apply(T input);
}
