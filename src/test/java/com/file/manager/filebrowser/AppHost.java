package com.file.manager.filebrowser;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.file.manager.filebrowser.Services.LoadDataService;
import com.file.manager.filebrowser.Services.MusicDataService;
import com.file.manager.filebrowser.Services.VideoDataService;

import host.media.MediaFolderProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric, which Android would do: grants the storage permission, serves
 * the media store from a folder, runs the services the app started and lets background work finish.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Grants the storage permissions and answers MediaStore queries from the files under folder. As
     * a new process would, FileProvider forgets the roots it cached from an earlier test's storage.
     */
    public static void serveMedia(File folder) {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaFolderProvider.setRoot(folder);
        Robolectric.setupContentProvider(MediaFolderProvider.class, "media");
    }

    /** Starts MainActivity and runs the scans it started. */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runStartedServices();
        return controller;
    }

    /** Runs every service the app has started since the last call, then waits for the scans. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        settle(() -> LoadDataService.isImageComplate && VideoDataService.isImageComplate
                && MusicDataService.isSongLoadComplate);
        // The screens wait for a rescan 1 s after starting it: let those waits see it finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the main looper, delayed tasks included, until done holds (background tasks run meanwhile). */
    public static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not finish its work in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A real long press on view: down, held past the long-press timeout, up. */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        settle(() -> true);
    }

    /** The texts of the visible TextViews under view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A folder in external storage holding images in two folders, two videos and songs in two albums. */
    public static File mediaFolder() throws IOException {
        File root = new File(Environment.getExternalStorageDirectory(), "media");
        write(new File(root, "Camera/beach.png"), png(3000), days(1));
        write(new File(root, "Camera/dog.png"), png(5000), days(2));
        write(new File(root, "Screens/chart.png"), png(2_000_000), days(40));
        write(new File(root, "Movies/walk.mp4"), mp4(125_000), days(1));
        write(new File(root, "Movies/Old/party.mp4"), mp4(3_000), days(100));
        write(new File(root, "Rock/anthem.wav"), wav(2_000), days(1));
        write(new File(root, "Rock/ballad.wav"), wav(1_000), days(5));
        write(new File(root, "Jazz/blue.wav"), wav(3_000), days(200));
        return root;
    }

    /** Now minus count days, in milliseconds. */
    static long days(int count) {
        return System.currentTimeMillis() - count * 86_400_000L;
    }

    /** A 2x2 PNG, padded after its end to the given size. */
    private static byte[] png(int size) {
        byte[] image = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8DAAMIg4j8AGvMD/UInS7AAAAAASUVORK5CYII=");
        return Arrays.copyOf(image, size);
    }

    /** Writes bytes to file (making its folders) and dates it modified. */
    static void write(File file, byte[] bytes, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.setLastModified(modified);
    }

    /** A PCM WAV of the given length in milliseconds (8 kHz, mono, 8 bit). */
    static byte[] wav(int millis) {
        int data = millis * 8;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(data);
        return b.array();
    }

    /** An MP4 skeleton whose mvhd box gives the length in milliseconds (timescale 1000). */
    private static byte[] mp4(int millis) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(millis);
        ByteBuffer moov = ByteBuffer.allocate(8).putInt(116).put("moov".getBytes());
        out.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 0}, 0, 16);
        out.write(moov.array(), 0, 8);
        out.write(mvhd.array(), 0, 108);
        return out.toByteArray();
    }
}
