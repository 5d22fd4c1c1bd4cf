/*
 * Scans the device's video media store on a background AsyncTask each time the service is started,
 * and publishes the results through static fields that other code reads. Each scan replaces the
 * lists and maps. It keeps every video whose file still exists as a MediaFileListModel in videos
 * and groups them by bucket display name. It then builds one FolderData per bucket with the
 * bucket's total size and its folder's modification time. isImageComplate stays false while a scan
 * runs and turns true once the static results are filled. onBind returns null, so the service is
 * used only in started form.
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

import com.file.manager.filebrowser.Model.FolderData;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class VideoDataService extends Service {

    /**
     * The number of videos the last scan found; each scan counts afresh.
     */
    public static int videoCount = 0;

    public static LinkedHashMap<String, ArrayList<MediaFileListModel>> videoDataHashMap = new LinkedHashMap<>();
    public static ArrayList<MediaFileListModel>videos=new ArrayList<>();
    /**
     * Maps each bucket display name to its videos in query order, newest taken first; being a
     * LinkedHashMap, it keeps buckets in the order their first, newest video was met.
     */
    public static LinkedHashMap<String, ArrayList<MediaFileListModel>> videobucketimagesDataHashMap = new LinkedHashMap<>();
    /**
     * One FolderData per key of the bucket map, in the same order, built after the cursor loop
     * ends.
     */
    public static ArrayList<FolderData> videobuckets = new ArrayList<>();
    /**
     * volatile, so a reader on another thread sees the value the worker thread last wrote.
     */
    public static volatile boolean isImageComplate = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification;
            //for oreo and above devices we need add channel id.
            notification = new NotificationCompat.Builder(this, "com.file.manager.filebrowser.ANDROID")
                    .setContentTitle("")
                    .setContentText("").build();
            // Enters the foreground with notification id 1, and the next line leaves it again;
            // STOP_FOREGROUND_REMOVE also removes that notification.
            startForeground(1, notification);
            stopForeground(STOP_FOREGROUND_REMOVE);
        }

        // Cleared on the main thread too, so code checking right after the start sees false before
        // the worker has begun.
        isImageComplate = false;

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
            // Swapped here, on the worker: a scan started again runs after this one on the same
            // serial executor, so it clears the flag and swaps the lists only once this one has
            // finished with them.
            isImageComplate = false;
            videobuckets = new ArrayList<>();
            videobucketimagesDataHashMap = new LinkedHashMap<>();
            videoDataHashMap = new LinkedHashMap<>();
            videos = new ArrayList<>();
            videoCount = 0;

            String videoPath;
            // Queries every external video sorted by DATE_TAKEN descending, so both videos and
            // each bucket list run newest first.
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE
            };
            Cursor cursor =
                    getContentResolver().query(uri,
                            projection,
                            null,
                            null,
                            MediaStore.Video.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    videoPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    String filename = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String time = cursor.getString(cursor.getColumnIndex(projection[2]));
                    String bucketTitle = cursor.getString(cursor.getColumnIndex(projection[3]));
                    String duration = cursor.getString(cursor.getColumnIndex(projection[4]));

                    // Index 5 is the sixth projection entry, SIZE, read as a byte count.
                    long fileSize = cursor.getLong(5);
                    File f = new File(videoPath);


                    // Rows whose file is gone from disk are skipped, so they count in neither
                    // videos nor videoCount.
                    if (f.exists()) {

                        MediaFileListModel mediaFileListModel = new MediaFileListModel();
                        mediaFileListModel.setFilePath(videoPath);
                        mediaFileListModel.setFileName(filename);
                        // The type is the text after the last dot, so "/x/clip.mp4" gives "mp4";
                        // with no dot, lastIndexOf returns -1 and the whole path is kept.
                        mediaFileListModel.setFileType(videoPath.substring(videoPath.lastIndexOf(".") + 1));
                        mediaFileListModel.setType(2);
                        mediaFileListModel.setDuration(duration);
                        mediaFileListModel.setFileCreatedTime(time);
                        mediaFileListModel.setLength(fileSize);

                        videos.add(mediaFileListModel);

                        // Appends to the bucket's existing list or starts a new one, so every
                        // stored list holds at least one video.
                        if (videobucketimagesDataHashMap.containsKey(bucketTitle)) {
                            ArrayList<MediaFileListModel> bucketVideos = videobucketimagesDataHashMap.get(bucketTitle);
                            bucketVideos.add(mediaFileListModel);
                            videobucketimagesDataHashMap.put(bucketTitle, bucketVideos);

                        } else {
                            ArrayList<MediaFileListModel> bucketVideos = new ArrayList<>();
                            bucketVideos.add(mediaFileListModel);
                            videobucketimagesDataHashMap.put(bucketTitle, bucketVideos);
                        }

                    }
                }
                cursor.close();
            }
            Set<String> bucketNames = videobucketimagesDataHashMap.keySet();
            List<String> bucketNameList = new ArrayList<>();

            bucketNameList.addAll(bucketNames);
            for (int i = 0; i < bucketNameList.size(); i++) {


                ArrayList<MediaFileListModel> bucketVideos = videobucketimagesDataHashMap.get(bucketNameList.get(i));
                if (bucketVideos == null) {
                    bucketVideos = new ArrayList<>();
                }
                // Summing bucket sizes gives the same total as the number of videos added in the
                // loop.
                videoCount=videoCount+bucketVideos.size();

                FolderData folderData = new FolderData();
                folderData.setBucketName(bucketNameList.get(i));
                folderData.setImagesData(bucketVideos);
                // The folder path is the parent of the bucket's first, newest video; other videos
                // under the same display name may sit in other folders.
                File file = new File(Utils.getParentPath(bucketVideos.get(0).getFilePath()));
                folderData.setBuckedPath(Utils.getParentPath(bucketVideos.get(0).getFilePath()));

                // For three videos of 1000, 2000 and 3000 bytes the folder length comes to 6000.
                double folderSize = 0;
                for (MediaFileListModel video : bucketVideos) {
                    folderSize = folderSize + video.getLength();
                }
                folderData.setLength(folderSize);
                // File.lastModified returns 0 when the directory does not exist.
                folderData.setLastModified(file.lastModified());
                videobuckets.add(folderData);
            }
            // Set after this worker's writes and before a later scan can start, signalling that
            // the static results are complete.
            isImageComplate = true;

            return "";
        }
    }
}
