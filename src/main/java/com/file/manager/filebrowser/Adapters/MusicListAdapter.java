/*
 * Shows songs in a RecyclerView, where each null entry in the list becomes a native ad row instead
 * of a song row. The caller sets the song list, and a title filter narrows the shown list while
 * keeping the full one as its source. A long press starts a selection mode that all rows share
 * through isLongPress and selectedimagesData. The hosting MusicListActivity is told the selected
 * count and can select all, clear or leave the mode through the public methods. Outside selection
 * mode, a tap hands the song file to another app for playback.
 */
package com.file.manager.filebrowser.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.file.manager.filebrowser.Model.Music;
import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.Utils.Utils;
import com.file.manager.filebrowser.activity.MusicListActivity;
import com.file.manager.filebrowser.activity.OnItemClickListner;
import com.file.manager.filebrowser.databinding.AudioVideoListItemBinding;
import com.file.manager.filebrowser.databinding.ListItemGridAdBinding;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    Context context;
    /**
     * The list currently shown. Positions in every bind and click refer to it, and the filter
     * replaces it with its results.
     */
    private List<Music> mediaFileListModels;
    /**
     * The source the filter searches. After setMediaFileListModelsList it is the same list object
     * as the shown list, until a filter publishes a new one.
     */
    private List<Music> filterSongList;
    private OnItemClickListner onItemClickListner;

    /**
     * Because these two fields are final with constant values, they can serve as switch case
     * labels below.
     */
    public final int ITEM_MEDIA_TYPE = 0;
    public final int ITEM_AD_TYPE = 1;
    /**
     * Songs picked in selection mode. Membership is tested with contains, so matching follows
     * Music's equals.
     */
    private ArrayList<Music> selectedimagesData = new ArrayList<>();
    private boolean isLongPress = false;
    ValueFilter valueFilter;
    /**
     * Holds the most recently loaded ad.
     */
    public UnifiedNativeAd nativeAd;
    /** Every ad loaded for this list, kept until the screen is destroyed. */
    public List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    public MusicListAdapter(Context context) {
        this.context = context;
        // Empty lists keep getItemCount at zero and the filter usable before any data is set.
        mediaFileListModels = new ArrayList<>();
        this.filterSongList = new ArrayList<>();

    }

    public void setMediaFileListModelsList(List<Music> mediaFileListModelsList) {
        // The list is assigned, not copied, so later changes the caller makes to it show up here
        // after the next refresh.
        this.mediaFileListModels = mediaFileListModelsList;
        this.filterSongList = mediaFileListModels;
        notifyDataSetChanged();

    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type from getItemViewType picks the layout: a song row or an ad row.
        switch (viewType) {

            case ITEM_MEDIA_TYPE:
                return new MusicViewHolder(AudioVideoListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

            case ITEM_AD_TYPE:
                return new AdViewHolder(ListItemGridAdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            case ITEM_MEDIA_TYPE:

                onBindMediaViewHolder((MusicViewHolder) holder, position);
                break;

            // Ad rows need no binding. Each ad holder loads its own ad once, when it is created,
            // so a recycled holder keeps the ad it already shows.
            case ITEM_AD_TYPE:
                break;
            default:
                break;
        }
    }


    public void onBindMediaViewHolder(MusicViewHolder holder, int position) {


        Music music = mediaFileListModels.get(position);
        if (music != null) {

            // Album art is loaded from the MediaStore album art URI for the song's album id, and
            // the placeholder shows while it loads.
            Glide.with(context)
                    .load(Uri.parse("content://media/external/audio/albumart/" + music.getAlbumId()))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_music_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holder.binding.icon);

            holder.binding.fileName.setText(music.getSongTitle());
            holder.binding.fileSize.setText(Utils.formateSize(music.getSongSize()));
            holder.binding.fileDuration.setText(Utils.setDuration(music.getSongDuration()));
            // The stored modified time is multiplied by 1000 before formatting, so it is treated
            // as seconds and converted to milliseconds. For example, 1,600,000,000 becomes
            // 1,600,000,000,000.
            holder.binding.fileCreated.setText(Utils.getDate(music.getLastModifiy() * 1000));

            // Visibility is set in both branches because rows are recycled. Without this, a row
            // bound in selection mode would keep its check box after the mode ends.
            if (isLongPress) {
                holder.binding.multiselectCheck.setVisibility(View.VISIBLE);
                holder.binding.multiselectCheckImg.setVisibility(View.VISIBLE);
            } else {
                holder.binding.multiselectCheck.setVisibility(View.GONE);
                holder.binding.multiselectCheckImg.setVisibility(View.GONE);
            }

            // Both icons are set explicitly for the same recycling reason, so a reused row never
            // shows another song's check state.
            if (selectedimagesData.contains(music)) {
                holder.binding.multiselectCheckImg.setImageResource(R.drawable.ic_checked_round);
            } else {
                holder.binding.multiselectCheckImg.setImageResource(R.drawable.ic_uncheck_round);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry marks an ad slot, so a caller adds an ad row by putting null at that
        // position.
        if (mediaFileListModels.get(position) == null) {

            return ITEM_AD_TYPE;

        } else {

            return ITEM_MEDIA_TYPE;
        }
    }
    @Override
    public int getItemCount() {
        // Ad placeholders count as rows too.
        return mediaFileListModels.size();
    }


    @Override
    public Filter getFilter() {

        // One filter is created on first use and then reused.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        /**
         * Runs on the Filter worker thread. Both sides are lower-cased, so the constraint "love"
         * matches the title "Lovely Day".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint returns the whole source list, nulls included, so ad rows
            // return when the search is cleared. A non-empty one skips nulls, so search results
            // show no ads.
            if (constraint != null && constraint.length() > 0) {
                List<Music> filterList = new ArrayList<>();

                for (int i = 0; i < filterSongList.size(); i++) {

                    Music model = filterSongList.get(i);

                    if (model != null) {

                        String title = model.getSongTitle();
                        if (title.toLowerCase().contains(constraint.toString().toLowerCase())) {

                            filterList.add(filterSongList.get(i));

                        }

                    }


                }

                results.count = filterList.size();

                results.values = filterList;

            } else {

                results.count = filterSongList.size();
                results.values = filterSongList;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread. It swaps the shown list without touching filterSongList, so a
            // later search again starts from the full list.
            mediaFileListModels = (List<Music>) results.values;
            notifyDataSetChanged();

        }

    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        AudioVideoListItemBinding binding;

        public MusicViewHolder(AudioVideoListItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;

            // Adds the pressed song, tells the activity to enter selection mode and reports the
            // new count, then redraws every row so each shows its check box. The catch also
            // absorbs a failed cast when the context is not a MusicListActivity.
            binding.getRoot().setOnLongClickListener(v -> {
                try {

                    // The size check guards against a stale adapter position after the list has
                    // shrunk, and a row without a position yet (the list is refreshing) starts no
                    // selection.
                    if (mediaFileListModels != null && mediaFileListModels.size() > getAdapterPosition() && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        ((MusicListActivity) context).selctLongPress();
                        isLongPress = true;
                        selectedimagesData.add(mediaFileListModels.get(getAdapterPosition()));

                        ((MusicListActivity) context).setSelectedData(selectedimagesData.size());

                        notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
                // Consumed, so lifting the finger does not tap the song out again.
                return true;
            });

            // In selection mode, a tap toggles the song's membership and reports the new count.
            // Otherwise it opens the song in another app.
            binding.getRoot().setOnClickListener(v -> {

                if (isLongPress) {

                    try {

                        if (selectedimagesData.contains(mediaFileListModels.get(getAdapterPosition())))
                            selectedimagesData.remove(mediaFileListModels.get(getAdapterPosition()));
                        else
                            selectedimagesData.add(mediaFileListModels.get(getAdapterPosition()));

                        ((MusicListActivity) context).setSelectedData(selectedimagesData.size());

                        notifyDataSetChanged();
                    } catch (Exception e) {

                    }

                } else if (onItemClickListner != null && mediaFileListModels.size() != 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    File filePath = new File(mediaFileListModels.get(getAdapterPosition()).getSongPath());

                    Uri path;
                    // From Android N on, passing a file URI to another app throws
                    // FileUriExposedException. A FileProvider content URI with authority
                    // packageName + ".provider" is used instead, and the file URI is the fallback
                    // when the provider cannot map the path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            path = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", filePath);
                        } catch (Exception e) {
                            path = Uri.fromFile(filePath);
                        }
                    } else {
                        path = Uri.fromFile(filePath);
                    }

                    Intent target = new Intent(Intent.ACTION_VIEW);
                    target.setDataAndType(path, "audio/*");
                    // Lets the chosen app read the content URI.
                    target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // A chooser with no title lets the user pick the player each time.
                    context.startActivity(Intent.createChooser(target, null));

                }

            });

        }


    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        ListItemGridAdBinding binding;

        public AdViewHolder(ListItemGridAdBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;

            try {
                // The frame stays hidden until an ad arrives, so a failed load leaves it taking no
                // space.
                binding.layoutAds.setVisibility(View.GONE);
                showGridNativeAd(context, binding.layoutAds);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Requires the context to be a MusicListActivity, as do deSelectAllImages and the row
     * listeners.
     */
    public void selectAllImages() {

        // A new list replaces the old one, so a list returned earlier by getSelectedData keeps its
        // old contents.
        selectedimagesData = new ArrayList<>();
        // Selecting all takes only the currently shown, possibly filtered, list, without its null
        // ad placeholders.
        for (Music music : mediaFileListModels) {
            if (music != null) {
                selectedimagesData.add(music);
            }
        }
        ((MusicListActivity) context).setSelectedData(selectedimagesData.size());
        notifyDataSetChanged();
    }

    public void deSelectAllImages() {

        selectedimagesData = new ArrayList<>();
        ((MusicListActivity) context).setSelectedData(selectedimagesData.size());
        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode and drops every selection. The redraw hides all check boxes.
     */
    public void removeLongPress() {
        isLongPress = false;

        selectedimagesData = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so taps in selection mode change it until the next select-all, clear
     * or exit replaces it.
     */
    public ArrayList<Music> getSelectedData() {

        return selectedimagesData;
    }

    private void showGridNativeAd(Context context, FrameLayout view) {

        // The ad unit id comes from the native_id string resource, and each call requests one ad.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_id));

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The previous ad may still be shown in another ad row, so it is kept
                        // and every loaded ad is released when the screen is destroyed.
                        nativeAds.add(unifiedNativeAd);

                        try {
                            if (context != null) {
                                // view is the frame this holder passed in, so each ad row shows
                                // the ad it requested itself.
                                nativeAd = unifiedNativeAd;
                                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ads_grid, null);
                                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                                // Clearing the frame first leaves exactly one ad view in it.
                                view.removeAllViews();
                                view.addView(adView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
                    // A failed load does nothing, so the frame stays hidden.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        view.setVisibility(View.VISIBLE);
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd,
                                             UnifiedNativeAdView adView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The icon is shown only when the ad has one. Otherwise it keeps the visibility the layout
        // gives it.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            // INVISIBLE rather than GONE keeps the advertiser's space, so the layout does not
            // shift.
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled, so the SDK binds the ad to the
        // completed views.
        adView.setNativeAd(nativeAd);

    }

}
