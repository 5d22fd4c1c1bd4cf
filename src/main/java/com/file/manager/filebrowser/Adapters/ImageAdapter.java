package com.file.manager.filebrowser.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.activity.AlbumImageViewActivity;
import com.file.manager.filebrowser.activity.OnItemClickListner;
import com.file.manager.filebrowser.databinding.ImagesListItemViewBinding;
import com.file.manager.filebrowser.databinding.ListItemGridAdBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the image grid of AlbumImageViewActivity. A null entry in the list is
 * drawn as a native ad cell, and any other entry as an image cell. It also keeps a multi-select
 * set and a name filter.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final int ITEM_MEDIA_TYPE = 0;
    private static final int ITEM_AD_TYPE = 1;

    private OnItemClickListner onItemClickListner;
    Context context;

    private List<MediaFileListModel> mediaFileListModels;
    /**
     * Holds the selected items by reference to the model objects. So selection is matched with
     * contains/remove on the model, not by position.
     */
    private ArrayList<MediaFileListModel> selectedimagesData;
    private boolean isLongPress = false;
    /**
     * After setMediaFileListModelsList this is the same list object as mediaFileListModels. The
     * filter always searches this list, so filtering again starts from the full set.
     */
    private List<MediaFileListModel> filterImageList;
    private Filter valueFilter;

    public ImageAdapter(Context context) {
        this.context = context;
        mediaFileListModels = new ArrayList<>();
        selectedimagesData = new ArrayList<>();
        filterImageList = new ArrayList<>();
    }

    public void setMediaFileListModelsList(List<MediaFileListModel> mediaFileListModelsList) {
        this.mediaFileListModels = mediaFileListModelsList;
        this.filterImageList = mediaFileListModelsList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_MEDIA_TYPE) {
            return new ImageViewHolder(ImagesListItemViewBinding.inflate(inflater, parent, false));
        }
        ListItemGridAdBinding binding = ListItemGridAdBinding.inflate(inflater, parent, false);
        return new NativeAdRow(binding.getRoot(), binding.layoutAds);
    }

    /**
     * Binds one image cell from the currently shown list. Ad cells need nothing at bind time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaFileListModel mediaFileListModel = mediaFileListModels.get(position);
        if (mediaFileListModel == null) {
            return;
        }
        ImagesListItemViewBinding binding = ((ImageViewHolder) holder).binding;
        binding.fileName.setText(mediaFileListModel.getFileName());
        // Images have no duration to show.
        binding.fileSize.setVisibility(View.GONE);

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(mediaFileListModel.getFilePath()).apply(options).into(binding.icon);

        // Check marks are shown for every cell while selection mode is on. Each bind resets them,
        // because recycled cells keep their old visibility.
        if (isLongPress) {
            binding.multiselectCheck.setVisibility(View.VISIBLE);
            binding.multiselectCheckImg.setVisibility(View.VISIBLE);
        } else {
            binding.multiselectCheck.setVisibility(View.GONE);
            binding.multiselectCheckImg.setVisibility(View.GONE);
        }

        if (selectedimagesData.contains(mediaFileListModel)) {
            binding.multiselectCheckImg.setImageResource(R.drawable.ic_checked_round);
            binding.selectedView.setVisibility(View.VISIBLE);
        } else {
            binding.multiselectCheckImg.setImageResource(R.drawable.ic_uncheck_round);
            binding.selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot marks an ad position.
        return mediaFileListModels.get(position) == null ? ITEM_AD_TYPE : ITEM_MEDIA_TYPE;
    }

    @Override
    public int getItemCount() {
        return mediaFileListModels.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImagesListItemViewBinding binding;

        public ImageViewHolder(@NonNull ImagesListItemViewBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;

            // A long press on a real position turns on selection mode and adds the pressed item,
            // then tells the hosting AlbumImageViewActivity the new count. Any failure, including
            // the cast, is swallowed. The press is consumed, so lifting the finger does not also
            // tap the item.
            itemView.getRoot().setOnLongClickListener(view -> {
                try {
                    if (mediaFileListModels != null && getAdapterPosition() != RecyclerView.NO_POSITION
                            && mediaFileListModels.size() > getAdapterPosition()) {
                        ((AlbumImageViewActivity) context).selctLongPress();
                        isLongPress = true;
                        selectedimagesData.add(mediaFileListModels.get(getAdapterPosition()));
                        ((AlbumImageViewActivity) context).setSelectedData(selectedimagesData.size());
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                return true;
            });

            // In selection mode a tap toggles the item. Outside it, the tap is passed on as the
            // item's position in the list given to setMediaFileListModelsList, the list the
            // activity indexes, also while a search narrows the shown list. A tap while the list is
            // being laid out again (no position) is dropped.
            itemView.getRoot().setOnClickListener(view -> {
                if (isLongPress) {
                    try {
                        MediaFileListModel model = mediaFileListModels.get(getAdapterPosition());
                        if (selectedimagesData.contains(model)) {
                            selectedimagesData.remove(model);
                        } else {
                            selectedimagesData.add(model);
                        }
                        ((AlbumImageViewActivity) context).setSelectedData(selectedimagesData.size());
                        notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                } else if (onItemClickListner != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListner.onItemClick(filterImageList.indexOf(mediaFileListModels.get(getAdapterPosition())));
                }
            });
        }
    }

    /**
     * Replaces the selection with every image in the shown list; null ad entries are left out.
     */
    public void selectAllImages() {
        selectedimagesData = new ArrayList<>();
        for (MediaFileListModel model : mediaFileListModels) {
            if (model != null) {
                selectedimagesData.add(model);
            }
        }
        ((AlbumImageViewActivity) context).setSelectedData(selectedimagesData.size());
        notifyDataSetChanged();
    }

    public void deSelectAllImages() {
        // A new list is made rather than cleared, so a list handed out earlier by getSelectedData
        // keeps its contents.
        selectedimagesData = new ArrayList<>();
        ((AlbumImageViewActivity) context).setSelectedData(selectedimagesData.size());
        notifyDataSetChanged();
    }

    public void removeLongPress() {
        isLongPress = false;
        selectedimagesData = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public ArrayList<MediaFileListModel> getSelectedData() {
        return selectedimagesData;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new NameFilter<MediaFileListModel>() {
                @Override
                protected List<MediaFileListModel> source() {
                    return filterImageList;
                }

                @Override
                protected String nameOf(MediaFileListModel item) {
                    return item.getFileName();
                }

                @Override
                protected void show(List<MediaFileListModel> shown) {
                    mediaFileListModels = shown;
                    notifyDataSetChanged();
                }
            };
        }
        return valueFilter;
    }
}
