/*
 * Shows a list of video entries in a RecyclerView, where each null entry becomes a cell that loads
 * and shows a native ad, and each video cell gets its name, its duration and a Glide thumbnail. A
 * long press puts the adapter into selection mode. In that mode every cell shows a check box, taps
 * toggle items in a selection list, and the selection count is reported to the hosting
 * VideoViewActivity. Outside selection mode, taps go to the click listener. A Filter narrows the
 * shown list by a case-insensitive name match over the list last passed to
 * setMediaFileListModelsList, which must be called before the RecyclerView asks for item counts.
 */
package com.file.manager.filebrowser.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.Utils.Utils;
import com.file.manager.filebrowser.activity.OnItemClickListner;
import com.file.manager.filebrowser.activity.VideoViewActivity;
import com.file.manager.filebrowser.databinding.ImagesListItemViewBinding;
import com.file.manager.filebrowser.databinding.ListItemGridAdBinding;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Receives taps outside selection mode, as an index into filterVideoList rather than into the
     * shown list.
     */
    private OnItemClickListner onItemClickListner;
    /**
     * Used for inflating ad views, for Glide and for string lookups, and cast to VideoViewActivity
     * for every selection callback, so the adapter only works when hosted by that activity.
     */
    Context context;

    /**
     * View type codes returned by getItemViewType: ads for null entries, media for the rest.
     */
    public final int ITEM_MEDIA_TYPE = 0;
    public final int ITEM_AD_TYPE = 1;
    /**
     * The list currently shown; a search replaces it with its results, and a null element marks an
     * ad slot.
     */
    private List<MediaFileListModel> mediaFileListModels;
    /**
     * Membership is tested with contains and remove, so it relies on MediaFileListModel equality;
     * select-all, deselect-all and removeLongPress replace this list rather than clearing it.
     */
    private ArrayList<MediaFileListModel> selectedimagesData ;
    /**
     * Selection mode flag: set by a long press and cleared only by removeLongPress.
     */
    private boolean isLongPress = false;
    /**
     * The most recently loaded ad, overwritten by each later load.
     */
    public UnifiedNativeAd nativeAd;
    /** Every ad loaded for a cell; each stays shown until the screen is destroyed. */
    public final List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * The full list last set; searches always run over this list, not over earlier results.
     */
    private List<MediaFileListModel> filterVideoList;
    /**
     * Created lazily by getFilter and then reused.
     */
    ValueFilter valueFilter;

    public VideoAdapter(Context context){
        this.context = context;
        selectedimagesData = new ArrayList<>();
        filterVideoList = new ArrayList<>();
    }

    public void setMediaFileListModelsList(List<MediaFileListModel> mediaFileListModelsList) {
        // Both fields point at the same list object, so until a search replaces the shown list,
        // changes to one are changes to the other.
        this.mediaFileListModels = mediaFileListModelsList;
        this.filterVideoList = mediaFileListModelsList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_MEDIA_TYPE) {
            ImagesListItemViewBinding binding = ImagesListItemViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new VideoViewHolder(binding);
        } else {
            return new AdViewHolder(ListItemGridAdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad cells need no binding here because each AdViewHolder starts its own ad load when it
        // is created.
        switch (getItemViewType(position)) {
            case ITEM_MEDIA_TYPE:
                onBindMediaViewHolder((VideoViewHolder) holder, position);
                break;
            case ITEM_AD_TYPE:
                break;
            default:
                break;
        }
    }

    public void onBindMediaViewHolder(VideoViewHolder holder, final int position) {
        // Position indexes the shown list, which may be a search result.
        MediaFileListModel mediaFileListModel = mediaFileListModels.get(position);
        if (mediaFileListModel != null) {
            holder.binding.fileName.setText(mediaFileListModel.getFileName());

            if (mediaFileListModel.getDuration() != null) {
                // The stored duration is parsed and divided by 1000 before formatting. For
                // example, "125000" becomes 125. A non-numeric string makes parseLong throw.
                String videoDuration = Utils.makeShortTimeString(context, Long.parseLong(mediaFileListModel.getDuration()) / 1000);
                holder.binding.fileSize.setText(videoDuration);
            }

            holder.binding.fileSize.setVisibility(View.VISIBLE);
            // Caches both the source and the resized image on disk, and shows the placeholder
            // until the thumbnail arrives.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_video_placeholder);

            Glide.with(context).load(mediaFileListModel.getFilePath()).apply(options).into(holder.binding.icon);

            // Holders are recycled, so both visibility states are set on every bind instead of
            // only the visible one.
            if(isLongPress) {
                holder.binding.multiselectCheck.setVisibility(View.VISIBLE);
                holder.binding.multiselectCheckImg.setVisibility(View.VISIBLE);
            }else{
                holder.binding.multiselectCheck.setVisibility(View.GONE);
                holder.binding.multiselectCheckImg.setVisibility(View.GONE);
            }

            // Highlights the cell if this entry is in the selection, using equals for the match.
            if(selectedimagesData.contains(mediaFileListModel)){
                holder.binding.multiselectCheckImg.setImageResource(R.drawable.ic_checked_round);
                holder.binding.selectedView.setVisibility(View.VISIBLE);
            }else{
                holder.binding.multiselectCheckImg.setImageResource(R.drawable.ic_uncheck_round);
                holder.binding.selectedView.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry is an ad slot; this also requires the list to have been set.
        return mediaFileListModels.get(position) == null ? ITEM_AD_TYPE : ITEM_MEDIA_TYPE;
    }

    @Override
    public int getItemCount() {
        return mediaFileListModels.size();
    }

    /**
     * Its listeners are installed once per holder and read getAdapterPosition when the event
     * fires, so a recycled holder acts on its current item.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImagesListItemViewBinding binding;
        public VideoViewHolder(@NonNull ImagesListItemViewBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;

            // A long press enters selection mode. It tells the activity, adds the pressed item,
            // reports the new count and redraws every cell so that all of them show check boxes.
            // Any exception is swallowed.
            itemView.getRoot().setOnLongClickListener(view -> {
                try {
                    // getAdapterPosition can be NO_POSITION (-1) while the layout is changing; then
                    // nothing is selected and selection mode is not entered.
                    if (mediaFileListModels != null && getAdapterPosition() != RecyclerView.NO_POSITION
                            && mediaFileListModels.size() > getAdapterPosition()) {
                        ((VideoViewActivity)context).selctLongPress();
                        isLongPress = true;
                        selectedimagesData.add(mediaFileListModels.get(getAdapterPosition()));
                        ((VideoViewActivity)context).setSelectedData(selectedimagesData.size());
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                // Consumed, so lifting the finger does not tap the item out again.
                return true;
            });

            itemView.getRoot().setOnClickListener(view -> {
                // In selection mode a tap toggles the item in the selection. Outside it, the tap
                // is passed to the listener as the item's position in the list last set, which a
                // search may have narrowed. A tap while the position is unknown does nothing.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Toggles the tapped item, reports the new selection size and redraws.
                if(isLongPress){
                    try {
                        if (selectedimagesData.contains(mediaFileListModels.get(getAdapterPosition()))) {
                            selectedimagesData.remove(mediaFileListModels.get(getAdapterPosition()));
                        }else{
                            selectedimagesData.add(mediaFileListModels.get(getAdapterPosition()));
                        }
                        ((VideoViewActivity)context).setSelectedData(selectedimagesData.size());
                        notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }else{
                    // For example, if a search leaves [b] shown and b sits at index 3 in the full
                    // list, the listener gets 3, not 0.
                    if (onItemClickListner != null)
                        onItemClickListner.onItemClick(filterVideoList.indexOf(mediaFileListModels.get(getAdapterPosition())));
                }
            });


        }
    }

    /**
     * Each ad holder created starts its own ad request, so the number of ad loads follows holder
     * creation, not the number of ad slots.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        ListItemGridAdBinding binding;

        public AdViewHolder(@NonNull ListItemGridAdBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            try {
                // Kept hidden until onAdLoaded makes it visible, so a failed load leaves the cell
                // empty.
                itemView.layoutAds.setVisibility(View.GONE);
                showGridNativeAd(context, itemView.layoutAds);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Replaces the selection with every item in the shown list, leaving out null ad slots.
     */
    public void selectAllImages(){
        // Builds a new list, so callers still holding the list from getSelectedData keep the old
        // contents.
        selectedimagesData = new ArrayList<>();
        for (MediaFileListModel model : mediaFileListModels) {
            if (model != null) {
                selectedimagesData.add(model);
            }
        }
        ((VideoViewActivity)context).setSelectedData(selectedimagesData.size());
        notifyDataSetChanged();
    }

    public void deSelectAllImages(){
        // Clears the selection but stays in selection mode, and reports a count of zero.
        selectedimagesData = new ArrayList<>();
        ((VideoViewActivity)context).setSelectedData(selectedimagesData.size());
        notifyDataSetChanged();
    }

    public void removeLongPress(){
        // Leaves selection mode and drops the selection without reporting a new count to the
        // activity.
        isLongPress = false;
        selectedimagesData = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Drops a deleted item from the shown list too, for when a search made that a list of its own.
     */
    public void removeItem(MediaFileListModel model){
        // Removes by equality, and does not notify the RecyclerView; when no search is active, the
        // shown list is the full list, so the item leaves both.
        mediaFileListModels.remove(model);
    }

    public ArrayList<MediaFileListModel> getSelectedData(){
        // Returns the live list, not a copy, until the next replacement.
        return selectedimagesData;
    }


    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            //If there's nothing to filter on, return the original data for your list
            if (constraint != null && constraint.length() > 0) {
                List<MediaFileListModel> filterList = new ArrayList<MediaFileListModel>();
                // Null ad slots are skipped, so search results never contain ad cells. For
                // example, the constraint "Cat" matches "my_cat.mp4".
                for (int i = 0; i < filterVideoList.size(); i++) {
                    if (filterVideoList.get(i) != null && filterVideoList.get(i).getFileName().toLowerCase().contains(constraint.toString().toLowerCase())) {


                        filterList.add(filterVideoList.get(i));

                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty or null constraint returns the full list object itself, ad slots
                // included.
                results.count = filterVideoList.size();
                results.values = filterVideoList;
            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the new shown list; the selection and selection mode are left as they were.
            mediaFileListModels = (List<MediaFileListModel>) results.values;
            notifyDataSetChanged();
        }
    }


    /**
     * Builds a native ad loader for the ad unit in R.string.native_id, with video ads starting
     * muted. A loaded ad is inflated into the given frame, and the listener below makes the frame
     * visible.
     */
    private void showGridNativeAd(Context context, final FrameLayout frameLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Each loaded ad is kept, since its cell keeps showing it; all are destroyed with
                // the screen.
                nativeAds.add(unifiedNativeAd);
                try {
                    if (context!=null) {

                        // Overwrites the adapter-wide reference, so it only ever holds the latest
                        // ad from any cell.
                        nativeAd = unifiedNativeAd;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ads_grid, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        // Clears the frame first, so it holds only one ad view at a time.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Only a successful load reveals the frame; onAdFailedToLoad leaves it hidden.
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Registers the asset views with the ad view before filling them.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // With no icon, the icon view keeps whatever visibility the layout gives it.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            // INVISIBLE rather than GONE keeps the row's space when no advertiser is given.
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Called after the assets are filled, to bind this ad to the view.
        adView.setNativeAd(nativeAd);
    }

}
