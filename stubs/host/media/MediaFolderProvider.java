/*
 * Stand-in for the device's media provider (authority "media"), which is the host's part and not the
 * app's: Robolectric has none. It answers the app's MediaStore queries on images, video and audio
 * from the real files under one folder, read afresh at each query, so what the app renames, copies,
 * moves or deletes shows at the next scan. The app's insert and delete calls are accepted.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Answers from the files themselves, not a table of rows: ids are path hashes, so a row lasts only
 * as long as its file.
 */
public class MediaFolderProvider extends ContentProvider {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "m4v", "3gp", "mkv", "webm", "avi", "mov", "flv", "wmv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr");

    private static File root;

    /** The folder whose files the provider answers from. */
    public static void setRoot(File folder) {
        root = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> kind = kindOf(uri);
        // With a null projection only _id and _data come back, whereas the platform provider
        // returns every column.
        String[] columns = projection != null ? projection : new String[]{"_id", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (kind == null || root == null) {
            return cursor;
        }
        // The selection and its arguments are ignored here; the platform provider filters rows by
        // them.
        List<File> files = new ArrayList<>();
        collect(root, kind, files);
        sort(files, sortOrder);
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        for (File file : files) {
            if (id == null || id.equals(String.valueOf(idOf(file.getAbsolutePath())))) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = column(file, columns[i]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored, unlike the platform, which adds a row; the id matches a query only
        // while a file exists at that path.
        String path = values == null ? null : values.getAsString("_data");
        return path == null ? null : ContentUris.withAppendedId(uri, idOf(path));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows, where the platform provider deletes the matching
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, where the platform provider updates matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** content://media/external/{images|video|audio}/media[/id] gives the extensions of that kind. */
    private static List<String> kindOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !"media".equals(segments.get(2))) {
            return null;
        }
        switch (segments.get(1)) {
            case "images":
                return IMAGES;
            case "video":
                return VIDEO;
            case "audio":
                return AUDIO;
            default:
                return null;
        }
    }

    private static void collect(File folder, List<String> kind, List<File> out) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, kind, out);
            } else if (kind.contains(extension(child.getName()))) {
                out.add(child);
            }
        }
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    private static long idOf(String path) {
        return path.hashCode() & 0x7fffffffL;
    }

    private static Object column(File file, String name) {
        String parent = file.getParentFile().getName();
        switch (name) {
            case "_id":
                return idOf(file.getAbsolutePath());
            case "_data":
                return file.getAbsolutePath();
            case "title":
                String fileName = file.getName();
                int dot = fileName.lastIndexOf('.');
                return dot > 0 ? fileName.substring(0, dot) : fileName;
            case "date_modified":
                return file.lastModified() / 1000;
            case "datetaken":
                return file.lastModified();
            case "_size":
                return file.length();
            case "bucket_display_name":
            case "album":
                return parent;
            case "album_id":
                return idOf(file.getParentFile().getAbsolutePath());
            case "duration":
                return duration(file);
            // Fixed values here; the platform provider takes these from the file's metadata.
            case "orientation":
                return 0;
            case "latitude":
            case "longitude":
                return 0.0;
            default:
                return null;
        }
    }

    /** Sorts by "column [ASC|DESC]", the only form the app asks for. */
    private static void sort(List<File> files, String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        String[] parts = sortOrder.trim().split("\\s+");
        Comparator<File> order = Comparator.comparingLong(file -> {
            Object value = column(file, parts[0]);
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        });
        files.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
    }

    /** Milliseconds from a WAV header (data size / byte rate) or an MP4 mvhd box, else 0. */
    private static long duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[(int) Math.min(in.length(), 1 << 20)];
            in.readFully(head);
            String text = new String(head, StandardCharsets.ISO_8859_1);
            if (text.startsWith("RIFF") && text.startsWith("WAVE", 8)) {
                int data = text.indexOf("data", 12);
                long byteRate = littleEndian(head, 28);
                return data < 0 || byteRate == 0 ? 0 : littleEndian(head, data + 4) * 1000 / byteRate;
            }
            int mvhd = text.indexOf("mvhd");
            if (mvhd >= 0) {
                boolean version1 = head[mvhd + 4] == 1;
                int at = mvhd + (version1 ? 24 : 16);
                long timescale = bigEndian(head, at, 4);
                long length = bigEndian(head, at + 4, version1 ? 8 : 4);
                return timescale == 0 ? 0 : length * 1000 / timescale;
            }
        } catch (IOException | IndexOutOfBoundsException ignored) {
        }
        return 0;
    }

    private static long littleEndian(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }

    private static long bigEndian(byte[] b, int at, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = value << 8 | (b[at + i] & 0xffL);
        }
        return value;
    }
}
