package com.file.manager.filebrowser.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.file.manager.filebrowser.Constants;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.databinding.ActivityFullViewBinding;

import java.util.ArrayList;

/**
 * Shows one image full screen: the image at the int extra "extra_position" of the list handed
 * over through setData.
 */
public class FullImageViewActivity extends AppCompatActivity {
    /**
     * Static because callers set it on a throw-away instance before starting this screen.
     */
    private static ArrayList<MediaFileListModel> imagesData = new ArrayList<>();

    public void setData(ArrayList<MediaFileListModel> data) {
        imagesData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFullViewBinding binding = ActivityFullViewBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        // Read and reset by the album screens in their onResume.
        Constants.fullview = true;
        int position = getIntent().getIntExtra("extra_position", 0);
        if (imagesData == null || position < 0 || position >= imagesData.size()) {
            finish();
            return;
        }
        Glide.with(this).load(imagesData.get(position).getFilePath()).into(binding.fullImage);
    }
}
