package com.file.manager.filebrowser.Adapters;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.file.manager.filebrowser.Model.MusicAlbum;
import com.file.manager.filebrowser.R;

import java.util.List;

/**
 * Album rows of MusicFragment: one per music album, with the album art as the thumbnail. A tap
 * opens the album through AlbumClickListener.onMusicClick.
 */
public class MusicAlbumAdapter extends AlbumAdapter<MusicAlbum> {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    public MusicAlbumAdapter(Context context) {
        super(context);
    }

    /**
     * The list may hold a null at index 1, which is drawn as an ad row.
     */
    public void setAlbumData(List<MusicAlbum> albumData) {
        setAlbums(albumData);
    }

    @Override
    protected String getName(MusicAlbum album) {
        return album.getAlbumName();
    }

    @Override
    protected int getCount(MusicAlbum album) {
        return album.getSongList().size();
    }

    @Override
    protected long getSize(MusicAlbum album) {
        return album.getLength();
    }

    /**
     * An album without art keeps the placeholder.
     */
    @Override
    protected void loadThumbnail(MusicAlbum album, ImageView icon) {
        Glide.with(context)
                .load(ContentUris.withAppendedId(ALBUM_ART, album.getAlbumId()))
                .apply(new RequestOptions().placeholder(R.drawable.ic_music_placeholder)
                        .error(R.drawable.ic_music_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(icon);
    }

    @Override
    protected void onAlbumClick(MusicAlbum album) {
        if (albumClickListener != null) {
            albumClickListener.onMusicClick(album);
        }
    }
}
