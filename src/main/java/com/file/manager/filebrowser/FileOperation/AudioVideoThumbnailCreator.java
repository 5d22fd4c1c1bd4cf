/*
 * Runs as a worker thread that walks a list of media files and builds a thumbnail for each one. It
 * then stores the thumbnail in a static cache keyed by file path and posts the file's list index
 * to a handler. The caller sets the kind with setFileType, supplies the files, handler and context
 * with createNewThumbnail, and then starts the thread. Only "Video" and "Audio" produce work, and
 * each kind has its own cache. isBitmapCached reads the cache that matches the current kind, and
 * setCancelThumbnails stops the loop before the next file.
 */
package com.file.manager.filebrowser.FileOperation;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioVideoThumbnailCreator extends Thread {

	private Handler mHandler;
	/**
	 * Holds the bitmap of the current file between the size branch that builds it and the cache
	 * write.
	 */
	private SoftReference<Bitmap>  mThumb;
	private int mHeight, mWidth;
	private boolean mStop = false;
    private Context mContext;
	public List<MediaFileListModel> mFiles;
	/**
	 * Static caches shared by every instance and keyed by file path. The constructor creates them
	 * only when they are still null, so existing entries survive new instances. They are
	 * synchronized, since the worker thread fills them while the UI thread reads them.
	 */
	public static Map<String, Bitmap> mCacheMap,mAudioCacheMap ;
	private String type="";
	public AudioVideoThumbnailCreator(int width, int height) {

		mHeight = height;
		mWidth = width;
		if(mCacheMap==null)
			mCacheMap=Collections.synchronizedMap(new HashMap<String,Bitmap>());
		if(mAudioCacheMap==null)
			mAudioCacheMap=Collections.synchronizedMap(new HashMap<String,Bitmap>());
	}

	/**
	 * Matched without regard to case. Any value other than "Video" makes isBitmapCached read the
	 * audio cache.
	 */
	public void setFileType(String type) {
		this.type = type;
	}

	/**
	 * Returns null both for a path with no entry and for a path whose thumbnail could not be made.
	 */
	public Bitmap isBitmapCached(String path) {
		if(type.equalsIgnoreCase("Video")){
			return mCacheMap.get(path);
		}
		else{
			return mAudioCacheMap.get(path);
		}

	}

	/**
	 * Checked only at the start of each iteration, so the file in progress still finishes.
	 */
	public void setCancelThumbnails(boolean cancelThumb) {
		mStop = cancelThumb;
	}

	/**
	 * Must be called before the thread starts, because run reads mFiles.size() straight away.
	 */
	public void createNewThumbnail(List<MediaFileListModel> files,
			Handler handler,Context context) {
		mFiles = files;
		mHandler = handler;
		mContext=context;

	}

	public void run() {
		Bitmap bit;
		int length = mFiles.size();
		for (int i = 0; i < length; i++) {
			// On cancel the flag is reset and the list dropped before leaving the loop.
			if (mStop) {
				mStop = false;
				mFiles = null;
				break;
			}
			String fileUrl=mFiles.get(i).getFilePath();
			File  file = new File(fileUrl);
			long fileSize = file.length();
			final String url = file.getPath();
			if(type.equalsIgnoreCase("Video")){
				// The size is in whole KiB. For example, 3,000,000 bytes gives 2929, which takes
				// the middle branch.
				long size = fileSize/1024;
				Options opts = new Options();
				opts.outWidth = mWidth;
				opts.outHeight = mHeight;

				// The middle and large branches set the same options. inSampleSize only affects
				// the drawable fallback, since createVideoThumbnail does not take opts.
				if(size>1000 && size<5000){
					opts.inSampleSize =32;
					opts.inPurgeable =true;
					Bitmap resizedBitmap=null;
					try{
						 resizedBitmap = getVideoThumb(url, opts);
					}
					catch(Exception e){
							e.printStackTrace();
					}

					mThumb = new SoftReference<Bitmap>(resizedBitmap);

				}
				else if(size>=5000){

					opts.inSampleSize =32;
					opts.inPurgeable =true;
					Bitmap resizedBitmap=null;
					try{
						resizedBitmap = getVideoThumb(url, opts);
					}
					catch(Exception e){
							e.printStackTrace();
					}
					mThumb = new SoftReference<Bitmap>(resizedBitmap);

				}
				else if(size<=1000){
					try{
						opts.inPurgeable =true;
						try{
							 bit = getVideoThumb(url, opts);
						}
						catch(Exception e){
								e.printStackTrace();
								bit = null;
						}
						// when no thumbnail could be made, null is cached for this file
						Bitmap resizedBitmap = Bitmap.createScaledBitmap(bit,mWidth,mHeight,false);
						mThumb = new SoftReference<Bitmap>(resizedBitmap);
					}
					 catch (Exception e) {
						 mThumb = new SoftReference<Bitmap>(null);
					 }

				}
				try{
				   // A thumbnail and its message are produced only for the "Video" and "Audio"
				   // kinds. The index is copied into a final local so the Runnable can carry it to
				   // the handler as msg.obj.
				   mCacheMap.put(url, mThumb.get());
				   final int finalI = i;
					 // The Runnable runs on the handler's thread and then sends a fresh message to
					 // that same handler.
					 mHandler.post(new Runnable() {
		 				public void run() {
		 					Message msg = mHandler.obtainMessage();
		 					msg.obj =finalI;
		 					msg.sendToTarget();
		 				}
		 			});
				 }
				catch (Exception e) {
				}

			}
			else if(type.equalsIgnoreCase("Audio")){
				long size = fileSize / 1024;
				Options opts = new Options();
				opts.outWidth = mWidth;
				opts.outHeight = mHeight;
				if (size > 1000 && size < 5000) {
					opts.inSampleSize = 32;
					opts.inPurgeable = true;
					Bitmap resizedBitmap=null;
					try {
						 // The audio art is looked up by the model's audio link, used as a
						 // MediaStore id, not by the file path.
						 resizedBitmap = getAudioThumb(mFiles.get(i).getAudioLink(), opts);
					} catch (Exception e) {

						e.printStackTrace();
					}

					mThumb = new SoftReference<Bitmap>(resizedBitmap);

				} else if (size >= 5000) {

					opts.inSampleSize = 32;
					opts.inPurgeable = true;
					Bitmap resizedBitmap=null;
					try {
						resizedBitmap = getAudioThumb(mFiles.get(i).getAudioLink(), opts);
					} catch (Exception e) {

						e.printStackTrace();
					}

					mThumb = new SoftReference<Bitmap>(resizedBitmap);

				} else if (size <= 1000) {
					try {
						opts.inPurgeable = true;
						try {
							bit = getAudioThumb(mFiles.get(i).getAudioLink(), opts);
						} catch (Exception e) {
							e.printStackTrace();
							bit = null;
						}

						// when no thumbnail could be made, null is cached for this file
						Bitmap resizedBitmap = Bitmap.createScaledBitmap(bit,
								mWidth, mHeight, false);

						mThumb = new SoftReference<Bitmap>(resizedBitmap);
					} catch (Exception e) {
						mThumb = new SoftReference<Bitmap>(null);
					}

				}
				try {
				    // The cache is keyed by the file path even though the art was fetched by id,
				    // because isBitmapCached looks entries up by path.
				    mAudioCacheMap.put(url, mThumb.get());
				    final int finalI1 = i;
					mHandler.post(new Runnable() {
						public void run() {
							Message msg = mHandler.obtainMessage();
							msg.obj = finalI1;
							msg.sendToTarget();
						}
					});
				} catch (Exception e) {
				}

			}

		}

	}

	/**
	 * Resolves the id to a content URI and queries its DATA column for the on-disk path. It then
	 * reads the embedded picture through MediaMetadataRetriever, which is released in a finally
	 * block. Embedded art is decoded at full size without opts, and the music drawable is used
	 * with opts when there is no art.
	 */
	private Bitmap getAudioThumb(long id, Options opts) throws IOException {

		byte[] audioData;
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

		 String[] proj = { MediaStore.Audio.Media.DATA };
		 Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
		 String mFilePath;
		 try {
			 cursor.moveToFirst();
			 mFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
		 } finally {
			 cursor.close();
		 }
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			mediaMetadataRetriever.setDataSource(mFilePath);

				audioData =  mediaMetadataRetriever.getEmbeddedPicture();
		} finally {
			mediaMetadataRetriever.release();
		}

						Bitmap bitMap = null;
						if(audioData!=null)
						 bitMap = BitmapFactory.decodeByteArray(audioData, 0, audioData.length);
						else
						 bitMap = BitmapFactory.decodeResource( mContext.getResources(),R.drawable.music, opts);


		return bitMap;
	}

	private Bitmap getVideoThumb(String url, Options opts) {
		Bitmap videoThumb;
		// Asks for the micro-sized thumbnail kind. When none can be made, the generic image
		// drawable is decoded with the caller's options.
		videoThumb = ThumbnailUtils.createVideoThumbnail(url,
				MediaStore.Images.Thumbnails.MICRO_KIND);
		if(videoThumb==null){
			videoThumb  = BitmapFactory.decodeResource( mContext.getResources(),R.drawable.image, opts);
		}

		return videoThumb;
	}

	/**
	 * Compares the text after the last dot. A name with no dot is compared whole, and "photo.JPG"
	 * yields "JPG", which matches.
	 */
	private boolean isImageFile(String fileName) {
		String extension = fileName
				.substring(fileName.lastIndexOf(".") + 1);
		return (extension.equalsIgnoreCase("png")
				|| extension.equalsIgnoreCase("jpg")
				|| extension.equalsIgnoreCase("jpeg")
				|| extension.equalsIgnoreCase("gif")
				|| extension.equalsIgnoreCase("tiff") || extension
					.equalsIgnoreCase("tif"));
	}}
