package com.file.manager.filebrowser.Services;

import android.app.Notification;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.file.manager.filebrowser.Model.FolderData;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Started service that scans MediaStore images on a background task and publishes the results
 * through static fields, which readers use once isImageComplate is true or the "LoardDataComplete"
 * broadcast arrives.
 */
public class LoadDataService extends Service {

    public static LinkedHashMap<String, String> count = new LinkedHashMap<>();
    public static ArrayList<FolderData> buckets = new ArrayList<>();
    public static Map<String, ArrayList<MediaFileListModel>> imagesDataHashMap = new TreeMap<>();
    public static LinkedHashMap<String, ArrayList<MediaFileListModel>> bucketimagesDataHashMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ArrayList<MediaFileListModel>> photosDataHashMap = new LinkedHashMap<>();
    public static List<Object> photosWithDateList = new ArrayList();
    public static ArrayList<MediaFileListModel> images = new ArrayList<>();
    public static ArrayList<String> photosDateList = new ArrayList<>();
    /**
     * The number of images the last scan grouped; each scan starts it again from 0.
     */
    static public int imageCount = 0;
    static public volatile boolean isImageComplate = false;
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
        try {

            // From Android O a service started in the foreground must call startForeground; the
            // notification is removed again at once, and any RuntimeException from this step is
            // swallowed so loading still begins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification notification =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setContentTitle("")
                                .setContentText("")
                                .build();
                startForeground(1, notification);
                stopForeground(STOP_FOREGROUND_REMOVE);
            }
        } catch (RuntimeException ex) {
        }

        isImageComplate = false;
        new AsyncTaskRunner().execute();

        // The superclass result decides how the system restarts the service if it is killed.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Runs on the AsyncTask worker thread; fills images, bucketimagesDataHashMap and buckets from
     * the image table, keeping only rows whose file exists on disk.
     */
    public void getAllImagesAndVideoData() {

        images = new ArrayList<>();
        buckets = new ArrayList<>();
        photosDataHashMap = new LinkedHashMap<>();
        photosWithDateList = new ArrayList<>();
        bucketimagesDataHashMap = new LinkedHashMap<>();
        photosDateList = new ArrayList<>();
        imageCount = 0;
        // which image properties are we querying
        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Files.FileColumns.SIZE,
        };
        // Base URI of the images on external storage.
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Newest first, so each bucket list and its first element follow capture date rather than
        // modification date.
        String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
// Make the query.
        ContentResolver cr = getContentResolver();
        // query may return null, in which case all collections stay empty and buckets is empty.
        Cursor cur = cr.query(images,
                projection, // Which columns to return
                null,       // Which rows to return (all rows)
                null,       // Selection arguments (none)
                orderBy        // Ordering
        );

        if (cur != null) {
            photosWithDateList = new ArrayList<>();
            // Declared outside the loop. A row whose path makes the File constructor throw (a
            // null path) leaves it null, so that row is skipped.
            File file = null;
            // The cursor is closed even when a row throws.
            try {
                while (cur.moveToNext()) {
                    String filePath = cur.getString(cur.getColumnIndex(projection[0]));
                    String fileName = cur.getString(cur.getColumnIndex(projection[1]));
                    if (fileName == null) {
                        fileName = "";
                    }
                    String fileCreatedTime = cur.getString(cur.getColumnIndex(projection[2]));
                    String folderName = cur.getString(cur.getColumnIndex(projection[3]));
                    cur.getInt(cur.getColumnIndex(projection[4]));
                    // Read by position, which relies on SIZE staying eighth in the projection.
                    long fileSize = cur.getLong(7);


                    try {
                        file = new File(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        file = null;
                    }
                    if (file != null) {
                        if (file.exists()) {
                            MediaFileListModel imagesPath = new MediaFileListModel();
                            imagesPath.setFilePath(filePath);
                            imagesPath.setFileName(fileName);
                            // With no dot in the path, lastIndexOf gives -1 and the whole path
                            // becomes the type; "a/b.jpg" gives "jpg".
                            String fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
                            imagesPath.setFileType(fileType);
                            imagesPath.setType(1);
                            imagesPath.setFileCreatedTime(fileCreatedTime);
                            imagesPath.setFolderName(folderName);
                            imagesPath.setLength(fileSize);

                            Log.d("TAG", "getAllImagesAndVideoData: ");
                            LoadDataService.images.add(imagesPath);

                            // Groups by bucket name in first-seen order; a null bucket name is a
                            // valid key and forms its own group.
                            if (bucketimagesDataHashMap.containsKey(folderName)) {
                                ArrayList<MediaFileListModel> folderList = bucketimagesDataHashMap.get(folderName);
                                folderList.add(imagesPath);
                                bucketimagesDataHashMap.put(folderName, folderList);
                            } else {
                                ArrayList<MediaFileListModel> folderList = new ArrayList<>();
                                folderList.add(imagesPath);
                                bucketimagesDataHashMap.put(folderName, folderList);
                            }


                        }
                    }

                }
            } finally {
                cur.close();
            }
        }

        Set<String> folderSet = bucketimagesDataHashMap.keySet();
        ArrayList<String> folderKeysString = new ArrayList<>();
        folderKeysString.addAll(folderSet);

        for (int position = 0; position < folderKeysString.size(); position++) {
            ArrayList<MediaFileListModel> imagesList = bucketimagesDataHashMap.get(folderKeysString.get(position));

            Log.d("TAG", "=====getAllImagesAndVideoData 123 ===================: " + folderKeysString.get(position) + "   " + imagesList.size());
            imageCount = imageCount + imagesList.size();
            FolderData folder = new FolderData();
            folder.setBucketName(folderKeysString.get(position));
            folder.setImagesData(imagesList);
            // Every list holds at least one entry, since a key is only added with an image, so
            // get(0) is always defined; the folder is the parent of the newest image.
            File file = new File(Utils.getParentPath(imagesList.get(0).getFilePath()));
            folder.setBuckedPath(Utils.getParentPath(imagesList.get(0).getFilePath()));
            // Summed as a double; three files of 100, 200 and 300 bytes give 600.0.
            double size = 0;
            for (int i = 0; i < imagesList.size(); i++) {
                size = size + imagesList.get(i).getLength();
            }
            folder.setLength(size);
            folder.setLastModified(file.lastModified());
            buckets.add(folder);

        }

    }


    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        boolean failed;


        @Override
        protected String doInBackground(String... params) {
            // A scan started again runs after this one on the same serial executor, so it clears
            // the flag again and swaps the collections (here and at the start of
            // getAllImagesAndVideoData) only once this one has finished with them. Fresh
            // collections replace the old ones rather than clearing them, so a reader still
            // holding an earlier list is not changed under it.
            isImageComplate = false;
            imagesDataHashMap = new TreeMap<>();
            // Any exception stops the scan part way with whatever was collected; the flag below
            // still ends the readers' wait, but the broadcast says the scan did not complete.
            try {
                Log.d("load data ----->", " start");
                getAllImagesAndVideoData();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            // Set here, after this worker's writes and before a later scan can start, so readers
            // checking this flag see the finished collections; it means the scan has ended,
            // failed or not.
            isImageComplate = true;

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("load data ----->", " end");
            Intent intent = new Intent("LoardDataComplete");
            intent.putExtra("completed", !failed);
            sendBroadcast(intent);
        }
    }


    /**
     * Flattens photosDataHashMap into photosDateList and photosWithDateList in key order; it
     * appends without clearing, so calling it twice duplicates entries.
     */
    public static void loadImageWithDate() {
        Set<String> dateSet = photosDataHashMap.keySet();
        ArrayList<String> dateKeys = new ArrayList<>();
        dateKeys.addAll(dateSet);

        for (int position = 0; position < dateKeys.size(); position++) {
            ArrayList<MediaFileListModel> list = photosDataHashMap.get(dateKeys.get(position));
            photosDateList.add(dateKeys.get(position));

            photosWithDateList.addAll(list);
        }
    }

}
