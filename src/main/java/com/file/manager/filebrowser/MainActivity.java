/*
 * The home page and a fragment page are told apart by homeLayout's visibility. showPage replaces
 * the container and hides home, OnFragmentChange removes the page and shows home, and onKeyDown
 * uses that visibility to send Back to the listener a page registered in AppController. Scans
 * start once permission is confirmed, either at once in onCreate or after the permission request
 * returns.
 */
package com.file.manager.filebrowser;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.file.manager.filebrowser.Fragments.GalleryFragment.ImageAlbumFragment;
import com.file.manager.filebrowser.Fragments.MusicFragment;
import com.file.manager.filebrowser.Interfaces.FragmentChange;
import com.file.manager.filebrowser.Services.LoadDataService;
import com.file.manager.filebrowser.Services.MusicDataService;
import com.file.manager.filebrowser.Services.VideoDataService;
import com.file.manager.filebrowser.Utils.AppController;
import com.file.manager.filebrowser.activity.VideoViewActivity;

/**
 * The start screen: asks for storage permission, starts the three scans and shows the home page,
 * which leads to the Images and Music pages (shown in fragment_container) and the Videos screen.
 */
public class MainActivity extends AppCompatActivity implements FragmentChange {

    /**
     * Receives Back while a page is shown; the page registers itself through AppController.
     */
    public interface ButtonBackPressListener {
        void onButtonBackPressed(int keyCode, KeyEvent event);
    }

    /**
     * The request code that onRequestPermissionsResult matches; any value works as long as both
     * places use the same one.
     */
    private static final int REQUEST_STORAGE = 1;
    /**
     * Its visibility records what is shown: VISIBLE means the home page, GONE means a page fills
     * fragment_container.
     */
    private View homeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        homeLayout = findViewById(R.id.home_layout);
        // A page restored with the activity keeps the home page hidden.
        homeLayout.setVisibility(getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.home_images).setOnClickListener(v -> showPage(new ImageAlbumFragment()));
        findViewById(R.id.home_music).setOnClickListener(v -> showPage(new MusicFragment()));
        findViewById(R.id.home_videos).setOnClickListener(v -> {
            // setData is called on a new instance that is never shown; the screen itself is
            // started by the Intent below.
            new VideoViewActivity().setData(VideoDataService.videos);
            startActivity(new Intent(this, VideoViewActivity.class).putExtra("extra_folder_name", "Videos"));
        });
        if (hasStoragePermission()) {
            startScans();
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions(), REQUEST_STORAGE);
        }
    }

    private String[] storagePermissions() {
        // From Android 13 the three per-media read permissions are requested; older versions ask
        // for external storage read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private boolean hasStoragePermission() {
        // Every requested permission must be granted; a single denied one returns false, so the
        // scans wait.
        for (String permission : storagePermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the actual grants rather than grantResults; if any permission is still denied
        // nothing starts, and the next onCreate asks again.
        if (requestCode == REQUEST_STORAGE && hasStoragePermission()) {
            startScans();
        }
    }

    private void startScans() {
        // The three services are started together; no order between them is set here.
        startService(new Intent(this, LoadDataService.class));
        startService(new Intent(this, VideoDataService.class));
        startService(new Intent(this, MusicDataService.class));
    }

    private void showPage(Fragment page) {
        // commit runs asynchronously, so the page appears a little later while home is hidden at
        // once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
        homeLayout.setVisibility(View.GONE);
    }

    /**
     * The pages only ask for position 0, the home page.
     */
    @Override
    public void OnFragmentChange(int position, String title) {
        // Removes whatever is in the container, so a page returns home however it was shown; with
        // no page, home is simply shown.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (page != null) {
            getSupportFragmentManager().beginTransaction().remove(page).commit();
        }
        homeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Back on a page goes to that page, which drops its filter or sends itself home; on the home
     * page it leaves.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ButtonBackPressListener listener = AppController.getInstance().getButtonBackPressed();
        // Back goes to the listener only while a page is shown and a listener is registered;
        // otherwise the default handling runs, which on the home page finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && homeLayout.getVisibility() != View.VISIBLE && listener != null) {
            listener.onButtonBackPressed(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
