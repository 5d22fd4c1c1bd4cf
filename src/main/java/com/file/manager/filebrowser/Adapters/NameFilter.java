package com.file.manager.filebrowser.Adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The search of ImageAdapter and AlbumAdapter: a case-insensitive substring test on each item's
 * name over the full source list, which drops null ad rows and items with no name. An empty or
 * null query gives back the full source list.
 */
abstract class NameFilter<T> extends Filter {

    /** The full list given to the adapter; filtering always starts from it. */
    protected abstract List<T> source();

    protected abstract String nameOf(T item);

    /** Makes the result the shown list. */
    protected abstract void show(List<T> shown);

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<T> filterList = source();
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().toLowerCase();
            filterList = new ArrayList<>();
            for (T item : source()) {
                if (item != null && nameOf(item) != null && nameOf(item).toLowerCase().contains(query)) {
                    filterList.add(item);
                }
            }
        }
        results.count = filterList.size();
        results.values = filterList;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        show((List<T>) results.values);
    }
}
