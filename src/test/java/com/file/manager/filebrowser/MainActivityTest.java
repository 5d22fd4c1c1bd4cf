/*
 * Checks MainActivity's start-up and its Back handling in Robolectric. Built without served media,
 * it only asks for permissions. With media served through AppHost, it starts LoadDataService,
 * shows the home screen and leads to Images, Videos and Music. Images and Music are both read
 * through the same album list id, and rows() counts that list's entries by view type.
 */
package com.file.manager.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.file.manager.filebrowser.Services.LoadDataService;
import com.file.manager.filebrowser.Services.MusicDataService;
import com.file.manager.filebrowser.activity.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Start and Back, from MainActivity as the user starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static RecyclerView albums(MainActivity activity) {
        return activity.findViewById(R.id.folderListView);
    }

    private static int rows(RecyclerView list) {
        int count = 0;
        // Counts adapter items whose view type is positive, so items of type 0 are not counted as
        // rows.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            count += list.getAdapter().getItemViewType(i) > 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void asksForStorageAndStartsNothingWithoutIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 of the last permission request is the audio permission. No service is started
        // while the request is open.
        assertEquals(Manifest.permission.READ_MEDIA_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[2]);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void startsTheScansAndLeadsToImagesVideosAndMusic() throws Exception {
        AppHost.serveMedia(AppHost.mediaFolder());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peek leaves the service queued, so runStartedServices can still run it.
        Intent first = shadowOf(activity).peekNextStartedService();
        assertEquals(LoadDataService.class.getName(), first.getComponent().getClassName());
        AppHost.runStartedServices();
        assertEquals(List.of("File Browser", "Images", "Videos", "Music"), AppHost.texts(activity.getWindow().getDecorView()));

        activity.findViewById(R.id.home_images).performClick();
        AppHost.settle(() -> albums(activity) != null && albums(activity).getAdapter().getItemCount() > 0);
        // The served media gives two album rows.
        assertEquals(2, rows(albums(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.home_layout).getVisibility());

        // Back from Images returns to the home layout.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.settle(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_layout).getVisibility());

        activity.findViewById(R.id.home_videos).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("Videos", videos.getStringExtra("extra_folder_name"));
        // After the scan, VideoViewActivity's static list holds two entries.
        assertEquals(2, VideoViewActivity.imagesData.size());

        activity.findViewById(R.id.home_music).performClick();
        AppHost.settle(() -> albums(activity) != null && albums(activity).getAdapter().getItemCount() > 0);
        assertEquals(2, rows(albums(activity)));
        assertEquals(2, MusicDataService.musicAlbumList.size());
    }

    @Test
    public void backDropsTheFilterBeforeGoingHome() throws Exception {
        AppHost.serveMedia(AppHost.mediaFolder());
        MainActivity activity = AppHost.start().get();
        activity.findViewById(R.id.home_images).performClick();
        AppHost.settle(() -> albums(activity) != null && albums(activity).getAdapter().getItemCount() > 0);
        // The home label leaves Images without using Back.
        activity.findViewById(R.id.homeLable).performClick();
        AppHost.settle(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_layout).getVisibility());

        activity.findViewById(R.id.home_images).performClick();
        AppHost.settle(() -> albums(activity) != null && albums(activity).getAdapter().getItemCount() > 0);
        shadowOf(activity).clickMenuItem(R.id.menu_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.oneMSize).performClick();
        filter.findViewById(R.id.okLayout).performClick();
        // Under 1 MB keeps one album of the two.
        assertEquals(1, rows(albums(activity)));

        // The first Back drops the filter and stays on the list; only the second Back goes home.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, rows(albums(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.home_layout).getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.settle(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_layout).getVisibility());
    }
}
