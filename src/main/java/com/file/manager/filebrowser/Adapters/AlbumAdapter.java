package com.file.manager.filebrowser.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.manager.filebrowser.Constants;
import com.file.manager.filebrowser.Interfaces.AlbumClickListener;
import com.file.manager.filebrowser.Utils.Utils;
import com.file.manager.filebrowser.databinding.AdsSmallAlbumBinding;
import com.file.manager.filebrowser.databinding.ListItemAdBinding;
import com.file.manager.filebrowser.databinding.ListItemAlbumBinding;
import com.file.manager.filebrowser.databinding.ListItemMediumAlbumBinding;
import com.file.manager.filebrowser.databinding.ListItemSmallAlbumBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the album lists (ImageAlbumAdapter, MusicAlbumAdapter): one row per album with its
 * thumbnail, name, item count and size, in the view types Constants.LARGE_VIEW to SMALL_LIST_VIEW
 * (1-3 grids, 4-6 lists). A null entry is drawn as a native ad row. Subclasses supply what a row
 * shows of an album and what a tap does.
 */
public abstract class AlbumAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    protected final Context context;
    protected AlbumClickListener albumClickListener;
    private List<T> albums = new ArrayList<>();
    /**
     * The list given to setAlbums. The filter always searches it, so filtering again starts from
     * the full set.
     */
    private List<T> filterAlbums = albums;
    private int viewType = Constants.LARGE_LIST_VIEW;
    private Filter valueFilter;

    protected AlbumAdapter(Context context) {
        this.context = context;
    }

    protected abstract String getName(T album);

    protected abstract int getCount(T album);

    protected abstract long getSize(T album);

    protected abstract void loadThumbnail(T album, ImageView icon);

    protected abstract void onAlbumClick(T album);

    public void setAlbumClickListener(AlbumClickListener albumClickListener) {
        this.albumClickListener = albumClickListener;
    }

    /**
     * The shown list and the filter's source become this same list, so a caller that changes it
     * in place only needs notifyDataSetChanged.
     */
    protected void setAlbums(List<T> albums) {
        this.albums = albums;
        this.filterAlbums = albums;
        notifyDataSetChanged();
    }

    /**
     * Takes effect when the adapter is next set on the list, which then calls
     * onAttachedToRecyclerView.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    private boolean isGrid() {
        return viewType <= Constants.SMALL_VIEW;
    }

    /**
     * Large, medium and small grids get 2, 3 and 4 columns, and an ad row spans all of them. List
     * types get a plain vertical list.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (isGrid()) {
            final int spans = viewType + 1;
            GridLayoutManager layoutManager = new GridLayoutManager(context, spans);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return albums.get(position) == null ? spans : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * The type carries the layout as well (view type for an album, its negative for an ad row),
     * so no row is recycled into a holder of another layout.
     */
    @Override
    public int getItemViewType(int position) {
        return albums.get(position) == null ? -viewType : viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (type) {
            case Constants.LARGE_VIEW:
            case Constants.LARGE_LIST_VIEW:
                ListItemAlbumBinding large = ListItemAlbumBinding.inflate(inflater, parent, false);
                return new AlbumViewHolder(large.getRoot(), large.icon, large.albumName, large.albumCount, large.albumSize);
            case Constants.MEDIUM_VIEW:
            case Constants.MEDIUM_LIST_VIEW:
                ListItemMediumAlbumBinding medium = ListItemMediumAlbumBinding.inflate(inflater, parent, false);
                return new AlbumViewHolder(medium.getRoot(), medium.icon, medium.albumName, medium.albumCount, medium.albumSize);
            case Constants.SMALL_VIEW:
            case Constants.SMALL_LIST_VIEW:
                ListItemSmallAlbumBinding small = ListItemSmallAlbumBinding.inflate(inflater, parent, false);
                return new AlbumViewHolder(small.getRoot(), small.icon, small.albumName, small.albumCount, small.albumSize);
            default:
                // Ad rows: a grid cell in grid types, a list row in list types.
                if (-type <= Constants.SMALL_VIEW) {
                    AdsSmallAlbumBinding gridAd = AdsSmallAlbumBinding.inflate(inflater, parent, false);
                    return new NativeAdRow(gridAd.getRoot(), gridAd.layoutAds);
                }
                ListItemAdBinding listAd = ListItemAdBinding.inflate(inflater, parent, false);
                return new NativeAdRow(listAd.getRoot(), listAd.layoutAds);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T album = albums.get(position);
        if (album == null) {
            return;
        }
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        loadThumbnail(album, albumHolder.icon);
        albumHolder.albumName.setText(getName(album));
        albumHolder.albumCount.setText(String.valueOf(getCount(album)));
        albumHolder.albumSize.setText(Utils.formateSize(getSize(album)));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView albumName;
        final TextView albumCount;
        final TextView albumSize;

        AlbumViewHolder(View root, ImageView icon, TextView albumName, TextView albumCount, TextView albumSize) {
            super(root);
            this.icon = icon;
            this.albumName = albumName;
            this.albumCount = albumCount;
            this.albumSize = albumSize;

            // getAdapterPosition is NO_POSITION while the layout is changing; such taps are
            // dropped.
            root.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && albums.get(position) != null) {
                    onAlbumClick(albums.get(position));
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new NameFilter<T>() {
                @Override
                protected List<T> source() {
                    return filterAlbums;
                }

                @Override
                protected String nameOf(T item) {
                    return getName(item);
                }

                @Override
                protected void show(List<T> shown) {
                    albums = shown;
                    notifyDataSetChanged();
                }
            };
        }
        return valueFilter;
    }
}
