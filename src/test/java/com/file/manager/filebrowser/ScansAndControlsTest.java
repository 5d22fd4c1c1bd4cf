/*
 * Robolectric tests of the three media scans (images, videos, music) the app runs as services, and
 * of custom views and helpers used directly: the fast scroller, the square layout, the font text
 * view, bitmap sampling, the thumbnail creator and the hidden ad rows. Before each test the media
 * folder is served, GhostRowProvider takes the "media" authority so each typed query also returns
 * a row for a missing file, the recorded notifications are cleared and MainActivity starts, which
 * runs the scans. Tests read the lists each service leaves in static fields. Some tests register
 * another provider that adds odd rows or pauses its cursor. startAgainMidScan then uses latches
 * and Waiter tasks, which queue on AsyncTask's serial executor, to hold one scan while starting
 * another. ForegroundRecorder, installed as the Service shadow, collects each scan's foreground
 * notification.
 */
package com.file.manager.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.manager.filebrowser.CustomViews.CustomTextView;
import com.file.manager.filebrowser.CustomViews.FastScrollView;
import com.file.manager.filebrowser.CustomViews.FastScroller;
import com.file.manager.filebrowser.CustomViews.SquareRelativeLayout;
import com.file.manager.filebrowser.FileOperation.AudioVideoThumbnailCreator;
import com.file.manager.filebrowser.Model.FolderData;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.Model.Music;
import com.file.manager.filebrowser.Model.MusicAlbum;
import com.file.manager.filebrowser.Services.LoadDataService;
import com.file.manager.filebrowser.Services.MusicDataService;
import com.file.manager.filebrowser.Services.VideoDataService;
import com.file.manager.filebrowser.Utils.BitmapUtil;

import host.media.MediaFolderProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The scans as the app starts them, the controls and ad rows as a layout or caller uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScansAndControlsTest.ForegroundRecorder.class)
public class ScansAndControlsTest {

    /**
     * Both fields are set in serveMediaWithGhosts before every test.
     */
    private File media;
    private MainActivity activity;

    /** Media files under external storage, served with one extra provider row per kind for a file that is gone. */
    @Before
    public void serveMediaWithGhosts() throws Exception {
        media = AppHost.mediaFolder();
        AppHost.serveMedia(media);
        // Registered after serveMedia so this subclass answers "media" queries with the extra row
        // for each kind.
        Robolectric.setupContentProvider(GhostRowProvider.class, "media");
        // shown is static, so without this clear, notifications from earlier tests would be
        // counted again.
        ForegroundRecorder.shown.clear();
        // Starting the activity runs the three scans whose results the tests read.
        activity = AppHost.start().get();
    }

    /**
     * The image scan groups images whose files exist into folder buckets, counts them and
     * broadcasts its end. A rescan replaces the old lists, a path-less row is skipped, a
     * non-numeric size stops the scan, and a second start leaves the first scan's lists whole.
     */
    @Test
    public void imageScanGroupsExistingImagesByFolderAndAnnouncesTheEnd() throws Exception {
        // The Camera/gone.images ghost row is left out: two buckets and three images remain.
        assertTrue(LoadDataService.isImageComplate);
        List<FolderData> buckets = LoadDataService.buckets;
        assertEquals(2, buckets.size());
        // Camera's beach and dog sum to 8000 bytes, and Screens holds chart at 2,000,000.
        check(buckets.get(0), "Camera", 8000, "beach", "dog");
        check(buckets.get(1), "Screens", 2_000_000, "chart");
        assertEquals(3, LoadDataService.images.size());
        assertEquals(3, LoadDataService.imageCount);
        Intent done = null;
        // Keeps the last "LoardDataComplete" broadcast, which is the end of the most recent scan.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            done = "LoardDataComplete".equals(sent.getAction()) ? sent : done;
        }
        assertTrue(done.getBooleanExtra("completed", false));
        // each scan's foreground notification is posted to the channel the application created
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Three notifications, one for each scan service, all on the channel the application
        // registered.
        assertEquals(3, ForegroundRecorder.shown.size());
        for (Notification notification : ForegroundRecorder.shown) {
            assertEquals("com.file.manager.filebrowser.ANDROID", manager.getNotificationChannel(notification.getChannelId()).getId());
        }
        // a scan started again replaces the lists: the deleted image is gone and nothing counts twice
        assertTrue(new File(media, "Camera/dog.png").delete());
        activity.startService(new Intent(activity, LoadDataService.class));
        AppHost.runStartedServices();
        // The rescan rebuilds its lists; if it appended to the old ones, imageCount would read 5
        // instead of 2.
        assertEquals(2, LoadDataService.buckets.size());
        check(LoadDataService.buckets.get(0), "Camera", 3000, "beach");
        assertEquals(2, LoadDataService.imageCount);

        // a row with no path after the valid ones is skipped; a row whose size is no number stops
        // the scan, which closes its cursor and announces that it did not complete
        Object[] size = {null};
        // One-element arrays let the anonymous provider read a size the test changes later and
        // hand back the cursor it served.
        Cursor[] served = new Cursor[1];
        // This provider drops the ghost rows and appends one row whose only filled column is index
        // 7. While size[0] is null, every column of that row, the path included, is null.
        ShadowContentResolver.registerProviderInternal("media", new MediaFolderProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor extra = new MatrixCursor(projection);
                Object[] row = new Object[projection.length];
                row[7] = size[0];
                extra.addRow(row);
                // The served cursor is kept so the test can check that the scan closed it.
                return served[0] = new MergeCursor(new Cursor[]{super.query(uri, projection, selection, args, order), extra});
            }
        });
        activity.startService(new Intent(activity, LoadDataService.class));
        AppHost.runStartedServices();
        // The all-null row is skipped and both counts stay at 2.
        assertEquals(2, LoadDataService.buckets.size());
        assertEquals(2, LoadDataService.imageCount);
        // A string in column 7 that is not a number makes the next scan stop.
        size[0] = "unknown";
        activity.startService(new Intent(activity, LoadDataService.class));
        AppHost.runStartedServices();
        // The cursor is closed although the scan ended early.
        assertTrue(served[0].isClosed());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            done = "LoardDataComplete".equals(sent.getAction()) ? sent : done;
        }
        // The default of true means a missing extra would also fail the check.
        assertFalse(done.getBooleanExtra("completed", true));

        // started again mid-scan: the first scan's lists stay whole when it reports the end
        startAgainMidScan(LoadDataService.class, () -> LoadDataService.isImageComplate, () -> {
            assertEquals(2, LoadDataService.images.size());
            assertEquals(2, LoadDataService.buckets.size());
        });
    }

    /**
     * The video scan groups existing videos by their parent folder and keeps each duration. A
     * rescan counts afresh, and a second start leaves the first scan's lists whole.
     */
    @Test
    public void videoScanGroupsExistingVideosByFolderWithDurations() throws Exception {
        // The video service keeps its end flag in a field named isImageComplate.
        assertTrue(VideoDataService.isImageComplate);
        assertEquals(2, VideoDataService.videos.size());
        List<FolderData> buckets = VideoDataService.videobuckets;
        assertEquals(2, buckets.size());
        // party lies in Movies/Old, so it is grouped under Old rather than Movies; the
        // Movies/gone.video ghost is left out.
        check(buckets.get(0), "Movies", 132, "walk");
        check(buckets.get(1), "Old", 132, "party");
        // Durations come through as the strings the provider serves.
        assertEquals("125000", buckets.get(0).getImagesData().get(0).getDuration());
        assertEquals("3000", buckets.get(1).getImagesData().get(0).getDuration());
        // a scan started again counts afresh
        assertEquals(2, VideoDataService.videoCount);
        activity.startService(new Intent(activity, VideoDataService.class));
        AppHost.runStartedServices();
        // Still 2 after the rescan, not 4.
        assertEquals(2, VideoDataService.videoCount);
        // started again mid-scan: the first scan's lists stay whole when it reports the end
        startAgainMidScan(VideoDataService.class, () -> VideoDataService.isImageComplate,
                () -> assertEquals(2, VideoDataService.videos.size()));
    }

    /**
     * The music scan groups existing songs by album with the provider's album ids, lengths and
     * durations. A path-less row is skipped, two quick starts replace rather than add, and a
     * second start leaves the first scan's lists whole.
     */
    @Test
    public void musicScanGroupsExistingSongsByAlbum() throws Exception {
        assertTrue(MusicDataService.isSongLoadComplate);
        // anthem, ballad and blue; the Rock/gone.audio ghost row is left out.
        assertEquals(3, MusicDataService.musicList.size());
        Map<String, Long> ids = new HashMap<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID}, null, null, null)) {
            while (cursor.moveToNext()) {
                // The expected ids are read from the provider, keeping the first row of each album
                // name, so they follow whatever ids it serves.
                ids.putIfAbsent(cursor.getString(0), cursor.getLong(1));
            }
        }
        List<MusicAlbum> albums = MusicDataService.musicAlbumList;
        assertEquals(2, albums.size());
        MusicAlbum rock = albums.get(0);
        MusicAlbum jazz = albums.get(1);
        assertEquals(List.of("Rock", "Jazz"), List.of(rock.getAlbumName(), jazz.getAlbumName()));
        assertEquals(List.of(ids.get("Rock"), ids.get("Jazz")), List.of(rock.getAlbumId(), jazz.getAlbumId()));
        assertEquals(List.of("anthem", "ballad"), titles(rock.getSongList()));
        assertEquals(List.of("blue"), titles(jazz.getSongList()));
        // Rock's length is 16,044 + 8,044 = 24,088 bytes.
        assertEquals(16_044 + 8_044, rock.getLength());
        assertEquals(24_044, jazz.getLength());
        // anthem's 2 s come through as 2000.
        assertEquals(2000, rock.getSongList().get(0).getSongDuration());

        // a row without a path is skipped; a scan started again while one runs replaces its lists and count
        ShadowContentResolver.registerProviderInternal("media", new GhostRowProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor noPath = new MatrixCursor(projection);
                noPath.addRow(new Object[projection.length]);
                return new MergeCursor(new Cursor[]{super.query(uri, projection, selection, args, order), noPath});
            }
        });
        activity.startService(new Intent(activity, MusicDataService.class));
        // Two starts back to back: the second replaces the first's lists, so the counts below are
        // 3 songs and 2 albums, not 6 and 4.
        activity.startService(new Intent(activity, MusicDataService.class));
        AppHost.runStartedServices();
        // the first scan's end already sets the flag: wait for the second on the scans' serial executor
        new Waiter().execute().get(10, TimeUnit.SECONDS);
        // Index 0 is Rock, whose song list holds its 2 songs.
        assertEquals(List.of(3, 2, 3, 2), List.of(MusicDataService.musicList.size(), MusicDataService.musicAlbumList.size(),
                MusicDataService.songCount, MusicDataService.musicAlbumList.get(0).getSongList().size()));
        // started again mid-scan: the first scan's lists stay whole when it reports the end
        startAgainMidScan(MusicDataService.class, () -> MusicDataService.isSongLoadComplate,
                () -> assertEquals(3, MusicDataService.musicList.size()));
    }

    /**
     * Dragging the fast-scroll handle scrolls the list in proportion, asks the adapter for the
     * section text and draws it, stops at the last row past the track and stops drawing it on
     * release.
     */
    @Test
    public void fastScrollHandleScrollsTheListAndShowsTheSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FastScrollView view = new FastScrollView(activity, Robolectric.buildAttributeSet().build());
        Sections adapter = new Sections();
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        activity.setContentView(view);
        // Idling the main looper runs layout, so the view's size and its scroller are ready.
        shadowOf(Looper.getMainLooper()).idle();
        FastScroller scroller = view.getFastScroller();
        // Two pixels inside the right edge is where the handle is grabbed; a touch at (10, 10) is
        // declined.
        float x = view.getWidth() - 2;
        assertFalse(scroller.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));

        assertTrue(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, 0)));
        // Dragging to half the height scrolls to row 50 of 100; section 0 was asked for before
        // this move, and 50 is asked for now.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, view.getHeight() / 2f));
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager layout = (LinearLayoutManager) view.getRecyclerView().getLayoutManager();
        assertEquals(50, layout.findFirstVisibleItemPosition());
        assertEquals(List.of(0, 50), adapter.asked);
        // The only text drawn is the bubble's "S50".
        assertEquals(List.of("S50"), drawnTexts(scroller));

        // past the end of the track the handle stops at the last row
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, view.getHeight() * 2f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, layout.findLastVisibleItemPosition());
        assertEquals(List.of(0, 50, 99), adapter.asked);

        // Lifting the finger hides the bubble, so nothing is drawn.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, view.getHeight() / 2f));
        assertEquals(List.of(), drawnTexts(scroller));
    }

    /**
     * The layout measures itself square on the smaller offered side, whatever the size of its
     * child.
     */
    @Test
    public void squareRelativeLayoutTakesTheSmallerSide() {
        SquareRelativeLayout square = new SquareRelativeLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        square.addView(new View(square.getContext()), new RelativeLayout.LayoutParams(100, 40));
        // match_parent width, wrap_content height in a 300 x 500 parent
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        // Width 300 is the smaller side within the 500 limit, so height becomes 300 too; the 100 x
        // 40 child has no say.
        assertEquals(List.of(300, 300), List.of(square.getMeasuredWidth(), square.getMeasuredHeight()));
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // The exact 200 height is the smaller side, so the width shrinks to 200.
        assertEquals(List.of(200, 200), List.of(square.getMeasuredWidth(), square.getMeasuredHeight()));
        // a cell of a vertical grid list: exact width, unspecified height
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // An unspecified height sets no bound, so the width of 300 sets both sides.
        assertEquals(List.of(300, 300), List.of(square.getMeasuredWidth(), square.getMeasuredHeight()));
    }

    /**
     * The fontName attribute selects a typeface loaded from the assets' fonts folder.
     */
    @Test
    public void customTextViewTakesTheFontItsAttributeNames() throws Exception {
        // the font asset comes from a package made here: the app ships no font, since no layout names one
        File apk = new File(media, "fonts.apk");
        // The zip written into media serves as a package whose assets hold the font.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             InputStream font = getClass().getResourceAsStream("/fonts/DejaVuSansMono-Oblique.ttf")) {
            zip.putNextEntry(new ZipEntry("assets/fonts/DejaVuSansMono-Oblique.ttf"));
            font.transferTo(zip);
        }
        // A fresh AssetManager given only that zip, so any font found has to come from it.
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        // The wrapper overrides only getAssets, leaving the activity's theme and resources
        // unchanged.
        Context context = new ContextWrapper(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        CustomTextView view = new CustomTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontName, "DejaVuSansMono-Oblique.ttf").build());
        // The typeface's family is the asset path, the attribute's file name under fonts/.
        assertEquals("fonts/DejaVuSansMono-Oblique.ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
    }

    /**
     * The drawable decodes at 48 x 48 with no sampling, and calculateInSampleSize takes the
     * smaller side ratio, then raises it until at most 2 x 200 x 200 pixels remain.
     */
    @Test
    public void compressImageSamplesTowardTwoHundredSquare() {
        BitmapUtil util = new BitmapUtil(RuntimeEnvironment.getApplication());
        Bitmap bitmap = util.CompressImage(R.drawable.image);
        assertEquals(List.of(48, 48), List.of(bitmap.getWidth(), bitmap.getHeight()));
        // 48 is under 200 on both sides, so the factor is 1.
        assertEquals(1, util.calculateInSampleSize(bounds(48, 48), 200, 200));
        // 1000 / 200 = 5 on both sides, and 200 x 200 = 40,000 pixels is within the 80,000 limit.
        assertEquals(5, util.calculateInSampleSize(bounds(1000, 1000), 200, 200));
        // the smaller ratio (3000 / 200 = 15 against 4000 / 200 = 20)
        assertEquals(15, util.calculateInSampleSize(bounds(4000, 3000), 200, 200));
        // ratio 1 by height, raised until at most 2 x 200 x 200 pixels are left
        assertEquals(3, util.calculateInSampleSize(bounds(2000, 200), 200, 200));
    }

    /**
     * Every file's index reaches the handler, including one with no thumbnail. Videos and known
     * songs are cached as 64 x 64 placeholders from their drawables, and a song with no
     * media-store row gets nothing.
     */
    @Test
    public void thumbnailCreatorCachesPlaceholdersAndPostsEachIndex() throws Exception {
        List<MediaFileListModel> videos = new ArrayList<>();
        for (String path : new String[]{"Movies/walk.mp4", "Movies/Old/party.mp4"}) {
            // Only the paths are set; party lies one level deeper, in Movies/Old.
            videos.add(model(new File(media, path).getPath()));
        }
        // Each index is posted once, in file order.
        assertEquals(List.of(0, 1), thumbnails("Video", videos));
        for (MediaFileListModel video : videos) {
            // Videos get the image drawable scaled to the 64 x 64 the creator was built with.
            assertPlaceholder(AudioVideoThumbnailCreator.mCacheMap.get(video.getFilePath()), R.drawable.image);
        }

        List<MediaFileListModel> songs = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, null, null, null)) {
            while (cursor.moveToNext()) {
                // Rows whose file is missing are skipped, so the ghost row stays out and three
                // songs remain, each carrying its row's _ID.
                if (new File(cursor.getString(1)).exists()) {
                    MediaFileListModel song = model(cursor.getString(1));
                    song.setAudioLink(cursor.getLong(0));
                    songs.add(song);
                }
            }
        }
        // a song the media store has no row for gets no thumbnail, not the one made just before it
        MediaFileListModel unknown = model(new File(media, "Rock/unknown.wav").getPath());
        songs.add(unknown);
        // All four indexes still reach the handler, the unknown song's included.
        assertEquals(List.of(0, 1, 2, 3), thumbnails("Audio", songs));
        for (MediaFileListModel song : songs.subList(0, 3)) {
            assertPlaceholder(AudioVideoThumbnailCreator.mAudioCacheMap.get(song.getFilePath()), R.drawable.music);
        }
        assertNull(AudioVideoThumbnailCreator.mAudioCacheMap.get(unknown.getFilePath()));
    }

    /**
     * On both the image and the music album pages, the ad row at position 1 stays GONE while both
     * album rows show with names.
     */
    @Test
    public void adRowsStayHiddenWhileTheAlbumsShow() {
        for (int page : new int[]{R.id.home_images, R.id.home_music}) {
            activity.findViewById(page).performClick();
            RecyclerView[] list = new RecyclerView[1];
            // Each page shows two albums plus the ad row, and settle waits until all three are
            // laid out as children so their view holders can be found.
            AppHost.settle(() -> (list[0] = activity.findViewById(R.id.folderListView)) != null
                    && list[0].getAdapter().getItemCount() == 3 && list[0].getChildCount() == 3);
            assertEquals(View.GONE, list[0].findViewHolderForAdapterPosition(1).itemView.getVisibility());
            for (int row : new int[]{0, 2}) {
                View album = list[0].findViewHolderForAdapterPosition(row).itemView;
                assertEquals(View.VISIBLE, album.getVisibility());
                assertFalse(((TextView) album.findViewById(R.id.albumName)).getText().toString().isEmpty());
            }
            // The test returns home before clicking the next page's entry.
            activity.findViewById(R.id.homeLable).performClick();
            AppHost.settle(() -> true);
        }
    }

    /**
     * Asserts one bucket: its name, its file names in order and its exact total bytes. The first
     * file's parent folder must carry the bucket's name, and that folder's modification time is
     * the bucket's.
     */
    private void check(FolderData folder, String name, double size, String... titles) {
        assertEquals(name, folder.getBucketName());
        List<String> names = new ArrayList<>();
        for (MediaFileListModel file : folder.getImagesData()) {
            names.add(file.getFileName());
        }
        assertEquals(List.of(titles), names);
        assertEquals(size, folder.getLength(), 0);
        File path = new File(folder.getImagesData().get(0).getFilePath()).getParentFile();
        assertEquals(name, path.getName());
        assertEquals(path.lastModified(), folder.getLastModified());
    }

    /**
     * Titles in list order.
     */
    private static List<String> titles(List<Music> songs) {
        List<String> titles = new ArrayList<>();
        for (Music song : songs) {
            titles.add(song.getSongTitle());
        }
        return titles;
    }

    /**
     * Starts the scan of type, holds it after the first row it reads, starts it again, lets the
     * first one go on and runs check once done holds, while the second scan still waits behind it.
     */
    private static void startAgainMidScan(Class<? extends Service> type, BooleanSupplier done, Runnable check) throws Exception {
        // reached signals that the first scan is paused, held keeps it paused, and gate blocks a
        // Waiter queued ahead of the second scan.
        CountDownLatch reached = new CountDownLatch(1), held = new CountDownLatch(1), gate = new CountDownLatch(1);
        // A plain MediaFolderProvider, so no ghost rows are served while the scans run.
        ShadowContentResolver.registerProviderInternal("media", new MediaFolderProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return new CursorWrapper(super.query(uri, projection, selection, args, order)) {
                    @Override
                    public boolean moveToNext() {
                        // getPosition() is 0 when moving past the first row, so the pause falls
                        // after that row is read. The count check pauses only the first cursor,
                        // because the second sees reached already at 0.
                        if (getPosition() == 0 && reached.getCount() == 1) {
                            reached.countDown();
                            // Blocks this scan's thread for up to 10 s.
                            Waiter.await(held);
                        }
                        return super.moveToNext();
                    }
                };
            }
        });
        // startCommand(0, 1) gives flags 0 and start id 1, and the scan goes on as a background
        // task.
        Robolectric.buildService(type).create().startCommand(0, 1);
        // Fails if the scan does not reach its first row within 10 s.
        assertTrue(reached.await(10, TimeUnit.SECONDS));
        // Queued behind the paused scan, this Waiter stands between it and the next one.
        new Waiter().execute(gate);
        Robolectric.buildService(type).create().startCommand(0, 1);
        // The first scan goes on only now, with the second already queued behind the gate.
        held.countDown();
        // settle waits until the flag says the first scan has ended.
        AppHost.settle(done);
        check.run();
        // Releasing the gate lets the second scan run, and the last Waiter's get() returns once it
        // has finished.
        gate.countDown();
        new Waiter().execute().get(10, TimeUnit.SECONDS);
        // Idling the main looper delivers what the scans posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A task on the app's serial executor that waits for the given latches. */
    private static class Waiter extends AsyncTask<CountDownLatch, Void, Void> {
        @Override
        protected Void doInBackground(CountDownLatch... latches) {
            // Waits on each latch in turn.
            for (CountDownLatch latch : latches) {
                await(latch);
            }
            return null;
        }

        static void await(CountDownLatch latch) {
            try {
                // A timeout ends the wait without any error, so a latch that is never counted down
                // holds a thread for 10 s at most.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Interruption turns into an unchecked exception, which doInBackground is allowed
                // to throw.
                throw new IllegalStateException(e);
            }
        }
    }

    private static MediaFileListModel model(String path) {
        // Only the path is set on the model.
        MediaFileListModel model = new MediaFileListModel();
        model.setFilePath(path);
        return model;
    }

    /** Runs a creator on the files as a caller would and gives the indexes its handler received. */
    private static List<Integer> thumbnails(String type, List<MediaFileListModel> files) throws InterruptedException {
        List<Integer> posted = new ArrayList<>();
        // Messages go to the main looper, so posted fills only when the looper is idled below.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // obj carries the index of the file the message is about.
                posted.add((Integer) msg.obj);
            }
        };
        // 64 x 64 is the thumbnail size that assertPlaceholder checks.
        AudioVideoThumbnailCreator creator = new AudioVideoThumbnailCreator(64, 64);
        creator.setFileType(type);
        creator.createNewThumbnail(files, handler, RuntimeEnvironment.getApplication());
        creator.start();
        // The creator runs as a thread; join makes sure every file is handled before the messages
        // are read.
        creator.join();
        // Delivers the queued messages to handleMessage.
        shadowOf(Looper.getMainLooper()).idle();
        return posted;
    }

    private static void assertPlaceholder(Bitmap thumbnail, int placeholder) {
        assertEquals(List.of(64, 64), List.of(thumbnail.getWidth(), thumbnail.getHeight()));
        // Robolectric's shadows trace the scaled thumbnail to the bitmap it came from, and that
        // bitmap to its resource id.
        assertEquals(placeholder, shadowOf(shadowOf(thumbnail).getCreatedFromBitmap()).getCreatedFromResId());
    }

    private static BitmapFactory.Options bounds(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are set, as a bounds-only decode would leave them.
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A canvas whose drawText records the string instead of painting it, so the test sees
        // which labels were drawn.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** A list of 100 rows that names each position's section and notes which positions it was asked for. */
    private static class Sections extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScroller.SectionIndexer {
        /**
         * Positions in the order getSectionText was called for them.
         */
        final List<Integer> asked = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            TextView row = new TextView(parent.getContext());
            // Each row is 40 px tall, so 100 rows make the list much taller than the view.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 100;
        }

        @Override
        public String getSectionText(int position) {
            // Records the position before answering, so the test can see which positions the
            // scroller asked for.
            asked.add(position);
            return "S" + position;
        }
    }

    /** The media stand-in with one more row per kind, for a file in a served folder that no longer exists. */
    public static class GhostRowProvider extends MediaFolderProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor real = super.query(uri, projection, selection, args, order);
            // Only projected queries on a three-segment URI, such as external/images/media, get
            // the extra row; all others come back as served.
            if (projection == null || uri.getPathSegments().size() != 3) {
                return real;
            }
            String kind = uri.getPathSegments().get(1);
            // The middle segment names the kind: images maps to Camera, video to Movies, and
            // anything else, audio here, to Rock.
            String folder = kind.equals("images") ? "Camera" : kind.equals("video") ? "Movies" : "Rock";
            // For audio this gives media/Rock/gone.audio, a file that does not exist.
            String path = new File(new File(Environment.getExternalStorageDirectory(), "media/" + folder), "gone." + kind).getPath();
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Columns are filled by name: _data gets the path, bucket_display_name and album
                // get the folder, _size gets 1,000,000, title gets "gone", and every other column
                // gets 1.
                row[i] = column.equals("_data") ? path : column.equals("bucket_display_name") || column.equals("album") ? folder
                        : column.equals("_size") ? 1_000_000 : column.equals("title") ? "gone" : 1;
            }
            MatrixCursor ghost = new MatrixCursor(projection);
            ghost.addRow(row);
            // The extra row comes after all real rows.
            return new MergeCursor(new Cursor[]{real, ghost});
        }
    }

    /** Notes the foreground notification of each service before the service takes it down. */
    @Implements(Service.class)
    public static class ForegroundRecorder extends ShadowService {
        /**
         * Static and shared by every service; serveMediaWithGhosts clears it before each test.
         */
        static final List<Notification> shown = new ArrayList<>();

        @Implementation
        protected void stopForeground(int flags) {
            // The notification is read before super takes it down.
            shown.add(getLastForegroundNotification());
            super.stopForeground(flags);
        }
    }
}
