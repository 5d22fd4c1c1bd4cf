/*
 * Scans the device's external audio MediaStore on a background AsyncTask, keeps the songs whose
 * file still exists, groups them by album name and publishes the results in static fields that
 * other code reads. onStartCommand clears the completion flag and queues the worker. The worker
 * replaces the collections, walks the cursor newest-modified first, then builds one MusicAlbum per
 * album group with its song total and byte size. Readers should wait for isSongLoadComplate before
 * using the fields, since the fresh lists are filled while the scan runs.
 */
package com.file.manager.filebrowser.Services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import com.file.manager.filebrowser.Model.Music;
import com.file.manager.filebrowser.Model.MusicAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MusicDataService extends Service {
    /**
     * One album per key of musicDataHashMap, in the same order.
     */
    static public List<MusicAlbum> musicAlbumList = new ArrayList<>();
    static public List<Music> musicList = new ArrayList<>();
    /**
     * Insertion order means albums are ordered by their most recently modified song, because the
     * cursor is sorted newest first; a null album name becomes an ordinary key.
     */
    static public LinkedHashMap<String, ArrayList<Music>> musicDataHashMap = new LinkedHashMap<>();
    public static volatile boolean isSongLoadComplate = false;
    /**
     * The song total of the last scan.
     */
    public static int songCount = 0;
    private static String CHANNEL_ID = "com.file.manager.filebrowser.ANDROID";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On Android O and later the service enters the foreground with an empty notification and
        // leaves it at once, removing that notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setContentTitle("")
                            .setContentText("")
                            .build();
            startForeground(1, notification);
            stopForeground(STOP_FOREGROUND_REMOVE);
        }


        isSongLoadComplate = false;
        // Each start queues a new task on AsyncTask's default serial executor, so repeated starts
        // run one after another.
        new AsyncTaskRunner().execute();
        return super.onStartCommand(intent, flags, startId);
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The scan clears the flag and starts on empty collections and a zero count here, on
            // the worker: a scan started again runs after this one on the same serial executor, so
            // neither writes into the other's collections.
            isSongLoadComplate = false;
            musicAlbumList = new ArrayList<>();
            musicList = new ArrayList<>();
            musicDataHashMap = new LinkedHashMap<>();
            songCount = 0;

            Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


            String[] song_projection = new String[]{
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATE_MODIFIED,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ALBUM_ID,


            };

            String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
            // A null selection returns every audio row. If the query returns null, no songs are
            // added but the flag still ends true with empty collections.
            Cursor cursor = getContentResolver().query(songUri, song_projection, null, null, sortOrder);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    String songPath = cursor.getString(cursor.getColumnIndex(song_projection[0]));
                    String songTitle = cursor.getString(cursor.getColumnIndex(song_projection[1]));
                    long lastModifiy = cursor.getLong(cursor.getColumnIndex(song_projection[2]));
                    int songDuration = cursor.getInt(cursor.getColumnIndex(song_projection[3]));
                    // These columns are read by position, which matches the projection order: SIZE
                    // is 4, ALBUM is 5, ALBUM_ID is 6.
                    long songSize = cursor.getLong(4);
                    String albumName = cursor.getString(5);
                    long albumId = cursor.getLong(6);

                    // Rows without a path and songs whose file is gone are skipped but still
                    // counted by MediaStore.
                    if (songPath == null) {
                        continue;
                    }
                    File file = new File(songPath);

                    if (file.exists()) {

                        Music song = new Music();
                        song.setSongPath(songPath);
                        song.setSongTitle(songTitle);
                        song.setSongDuration(songDuration);
                        song.setLastModifiy(lastModifiy);
                        song.setSongSize(songSize);
                        song.setAlbumId(albumId);
                        song.setAlbumName(albumName);
                        // This is the text after the last dot. A path with no dot gives -1 + 1 =
                        // 0, so the whole path is used, e.g. "/music/track" stays "/music/track".
                        String fileType = songPath.substring(songPath.lastIndexOf(".") + 1);
                        song.setFileType(fileType);
                        musicList.add(song);

                        // Songs are grouped by album name only, so songs with the same name but
                        // different album ids share one list.
                        if (musicDataHashMap.containsKey(albumName)) {
                            ArrayList<Music> albumList = musicDataHashMap.get(albumName);
                            albumList.add(song);
                            musicDataHashMap.put(albumName, albumList);
                        } else {
                            ArrayList<Music> albumList = new ArrayList<>();
                            albumList.add(song);
                            musicDataHashMap.put(albumName, albumList);
                        }


                    }
                }

                cursor.close();
            }

            Set<String> albumNames = musicDataHashMap.keySet();
            ArrayList<String> albumNameList = new ArrayList<>();
            albumNameList.addAll(albumNames);

            for (int position = 0; position < albumNameList.size(); position++) {
                ArrayList<Music> albumList = musicDataHashMap.get(albumNameList.get(position));

                // The groups together hold every song in musicList, so the total equals its size;
                // for example, groups of 3 and 2 songs give 5.
                songCount = songCount + albumList.size();
                MusicAlbum album = new MusicAlbum();
                album.setAlbumName(albumNameList.get(position));
                // A group's list is only created when a song is added to it, so get(0) always
                // finds one; the id comes from the group's most recently modified song.
                album.setAlbumId(albumList.get(0).getAlbumId());
                album.setSongList(albumList);
                // The sum is kept in a long, so large albums do not overflow an int; for example,
                // songs of 4,000,000 and 3,000,000 bytes give 7,000,000.
                long size = 0;
                for (Music demandFolderData : albumList) {
                    size += demandFolderData.getSongSize();
                }
                album.setLength(size);

                musicAlbumList.add(album);

            }
            // Set after this worker's writes and before a later scan can start. Only the flag is
            // set; unlike the image service no broadcast is sent, so callers must poll it.
            isSongLoadComplate = true;

            return "";
        }
    }

}
