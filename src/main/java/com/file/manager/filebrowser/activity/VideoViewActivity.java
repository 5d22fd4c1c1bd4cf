/*
 * Shows one album of videos as a four-column grid and lets the user open, select, sort, filter,
 * search, rename, share, delete, copy and move them. The list lives in the static imagesData,
 * which must be filled before onCreate runs; sorting reorders that list in place, while the filter
 * sheet and the search box build other lists for the adapter. The adapter reports taps and
 * selection changes back through onItemClick, selctLongPress and setSelectedData, which switch the
 * toolbar, the select-all row and the hidden action bar in and out of selection mode. Copy and
 * move pick a folder in CopyPasteDialog and confirm in copyFileMultiSelect. They then run as
 * AsyncTasks that touch the files and MediaStore on a worker thread, then start VideoDataService
 * and wait for its flag in ScanWaitTask.
 */
package com.file.manager.filebrowser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.file.manager.filebrowser.Adapters.VideoAdapter;
import com.file.manager.filebrowser.Constants;
import com.file.manager.filebrowser.CustomViews.FastScrollRecyclerView;
import com.file.manager.filebrowser.CustomViews.NpaGridLayoutManager;
import com.file.manager.filebrowser.FileOperation.FileManager;
import com.file.manager.filebrowser.Fragments.DialogDirectory.CopyPasteDialog;
import com.file.manager.filebrowser.Interfaces.Predicate;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.Services.VideoDataService;
import com.file.manager.filebrowser.Utils.FileUtil;
import com.file.manager.filebrowser.Utils.Futils;
import com.file.manager.filebrowser.Utils.HFile;
import com.file.manager.filebrowser.Utils.MainActivityHelper;
import com.file.manager.filebrowser.Utils.PreferencesUtils;
import com.file.manager.filebrowser.Utils.Utils;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nex3z.flowlayout.FlowLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jcifs.smb.SmbException;

/**
 * Grid taps arrive through onItemClick from the adapter. The toolbar search box drives both query
 * callbacks, which hand the text to the adapter's own Filter rather than to the size and date
 * filter lists kept here.
 */
public class VideoViewActivity extends AppCompatActivity implements OnItemClickListner, SearchView.OnQueryTextListener {


    FastScrollRecyclerView imageListView;
    VideoAdapter videoAdapter;
    LinearLayout selectAllLayout;
    LinearLayout noMediaLayout;
    ImageView selectAll;
    private boolean isSelectAll = false;
    TextView selectTextView;
    Toolbar toolbar;
    /**
     * Static, so the list given to setData before the activity starts is the one initView reads;
     * when it is null or empty the grid never gets an adapter. Deletions on this screen remove
     * items from it, and onResume finishes the screen once it is empty.
     */
    public static ArrayList<MediaFileListModel> imagesData;
    String folderName;
    TextView pathLabel;
    RelativeLayout bottomlayout;
    LinearLayout moreOptionLayout;
    TextView renameLayout;
    TextView sendLayout;
    TextView detailsLayout;
    LinearLayout hiddenLayout;
    MainActivityHelper mainActivityHelper;
    /**
     * Holds the renameTo result for the item PasteAsynchTask moved most recently, so after a batch
     * it reflects only the last item; the per-batch outcome is kept in the task's own failed flag.
     */
    boolean ISMoveOperation_Complete = false;
    /**
     * Written by PasteAsynchTask's background loop for the item being moved; the same pair of
     * fields is overwritten on each pass.
     */
    File to, from;
    /**
     * Destination folder, set by copyFileMultiSelect before any confirmation and read by both
     * background tasks when each builds "moveAndCopyPath/name" for an item.
     */
    String moveAndCopyPath;
    /**
     * True when the Move bar opened the folder dialog and false for Copy; copyFileMultiSelect
     * reads it to choose the confirmation text and which task to start.
     */
    boolean delete_after_copy;
    /**
     * Source and destination of the file CopyAsynchTask is copying, overwritten on each pass of
     * its loop.
     */
    File to1, from1;
    /**
     * One of the eight Constants.SORT_BY_* values. It starts as date descending, so the first draw
     * shows the most recently created items first, and it is kept across openings of the sort
     * dialog.
     */
    int sortType = Constants.SORT_BY_DATE_DES;
    ImageView ascName,desName,ascType,desType,ascSize,desSize,ascDate,desDate;
    TextView ThreeDays,Today,SevenDays,OneMonth,SixMonth;
    TextView oneMSize,OneToTenSize,TenTo100Size,gt100Size;
    FlowLayout sizeLayout,dateLayout;
    /**
     * The last date chip's own matches, taken from the full list; a size chip narrows this list
     * instead of the full one when selectDate is not 0.
     */
    List<MediaFileListModel> filterDateResult = new ArrayList<>();
    /**
     * The last size chip's own matches, taken from the full list; a date chip narrows this list
     * instead of the full one when selectSize is not 0.
     */
    List<MediaFileListModel> filterSizeResult = new ArrayList<>();
    /**
     * The combined size and date result. setFilter shows it, and onItemClick indexes it while
     * isFilter is true.
     */
    List<MediaFileListModel> filterResult = new ArrayList<>();
    boolean isFilter = false;
    /**
     * 0 means no chip chosen. selectDate runs 1 Today, 2 three days, 3 seven days, 4 one month, 5
     * six months; selectSize runs 1 under 1 MiB, 2 one to ten, 3 ten to a hundred, 4 a hundred and
     * over. Both persist between openings of the filter sheet, so the highlight and the chaining
     * carry over.
     */
    int selectDate,selectSize;
    LinearLayout hiddenCopy,hiddenMove,hiddenDelete,hiddenMore;
    /**
     * Static; PasteAsynchTask assigns a fresh Handler to it after every move.
     */
    public static Handler handlermove;
    TextView albumLable,homeLable;
    TextView storageSize;
    /**
     * Replaces the static list for whichever instance next runs initView; a grid that is already
     * built is not refreshed by this call.
     */
    public void setData(ArrayList<MediaFileListModel> data){
             imagesData = data;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        // The adapter is made before initView because initView hands it the list and sortByImage
        // notifies it; the activity registers itself to receive taps.
        videoAdapter = new VideoAdapter(this);
        videoAdapter.setOnItemClickListner(this);
        mainActivityHelper = new MainActivityHelper(this);
        initView();

    }

    public void initView() {
        imageListView = (FastScrollRecyclerView) findViewById(R.id.imageListView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        selectAllLayout = (LinearLayout) findViewById(R.id.selectAllLayout);
        selectAll = (ImageView) findViewById(R.id.selectAll);
        selectTextView = (TextView) findViewById(R.id.selectTextView);
        pathLabel = (TextView) findViewById(R.id.pathLable);
        bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
        moreOptionLayout = (LinearLayout) findViewById(R.id.moreOptionLayout);
        renameLayout = (TextView) findViewById(R.id.renameLayout);
        sendLayout = (TextView) findViewById(R.id.sendLayout);
        detailsLayout = (TextView) findViewById(R.id.detailsLayout);
        hiddenLayout = (LinearLayout) findViewById(R.id.hidden_layout);
        hiddenCopy = (LinearLayout) findViewById(R.id.hidden_copy);
        hiddenMove = (LinearLayout) findViewById(R.id.hidden_move);
        hiddenDelete = (LinearLayout) findViewById(R.id.hidden_delete);
        hiddenMore = (LinearLayout) findViewById(R.id.hidden_more);
        noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        storageSize = (TextView)findViewById(R.id.storageSize);
        homeLable = (TextView) findViewById(R.id.homeLable);
        albumLable = (TextView) findViewById(R.id.albumLable);

        if (getIntent() != null) {
            // The folder name from "extra_folder_name" is the resting toolbar title and the album
            // label; every path that leaves selection mode sets the title back to it.
            folderName = getIntent().getStringExtra("extra_folder_name");
            toolbar.setTitle(folderName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Breadcrumb labels read Home, then Video, then the album name.
            homeLable.setText("Home");
            pathLabel.setText("Video");
            albumLable.setText(folderName);
        }
        imageListView.setLayoutManager(new NpaGridLayoutManager(this, 4));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The list is sorted before the adapter receives it, so the first draw already follows
        // sortType. The item view cache is sized to the whole list, so RecyclerView can keep every
        // off-screen cell instead of rebinding it. The total size uses the lengths the models
        // already carry, since the default date sort does not read them from disk.
        if (imagesData != null && imagesData.size() != 0) {
            sortByImage();
            videoAdapter.setMediaFileListModelsList(imagesData);
            imageListView.setItemViewCacheSize(imagesData.size());
            imageListView.setAdapter(videoAdapter);
            setVideoTotalSize();
        }
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In selection mode the up arrow is hidden; setSelectedData, onBackPressed and the
                // action handlers restore it when the mode ends.
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                // isSelectAll toggles. When selecting all, the title built here still holds the old
                // count, but selectAllImages then reports the new size to setSelectedData, which
                // sets the title again.
                if (isSelectAll) {
                    selectAll.setImageResource(R.drawable.ic_uncheck);
                    selectTextView.setText(getString(R.string.title_select_none));
                    toolbar.setTitle("0 / " + imagesData.size());
                    videoAdapter.deSelectAllImages();
                    isSelectAll = false;
                } else {
                    isSelectAll = true;
                    selectAll.setImageResource(R.drawable.ic_checked);
                    selectTextView.setText(getString(R.string.title_select_all));
                    toolbar.setTitle(videoAdapter.getSelectedData().size() + " / " + imagesData.size());
                    videoAdapter.selectAllImages();
                }
            }
        });
        // The delete bar only opens a confirmation sheet; nothing is removed until its Delete
        // button is tapped.
        hiddenDelete.setOnClickListener(view ->{
          showDeleteDialog();
        });
        hiddenCopy.setOnClickListener(v->{
            // Copy and move share copyAndMoveFile, which tells them apart by the id of the view
            // passed in.
            copyAndMoveFile(hiddenCopy);
        });
        hiddenMove.setOnClickListener(v->{
            copyAndMoveFile(hiddenMove);
        });
        hiddenMore.setOnClickListener(v->{
             // Shows the more-options panel over the grid and wires its actions for the current
             // selection each time it opens.
             moreOptionLayout.setVisibility(View.VISIBLE);
             bottomlayout.setVisibility(View.VISIBLE);
             showMoreDetailsDialog();
        });
        // Tapping the overlay behind the panel hides it again.
        bottomlayout.setOnClickListener(v->{
            bottomlayout.setVisibility(View.GONE);
        });
        albumLable.setOnClickListener(v->{

        });
        pathLabel.setOnClickListener(v->{
             // The "Video" crumb just closes this screen, while "Home" closes it with RESULT_OK
             // and an empty intent, so the caller receives different results for the two taps.
             finish();
        });
        homeLable.setOnClickListener(v->{
             setResult(RESULT_OK,new Intent());
             finish();
        });
    }

    /**
     * Called on a long press. It turns on the select-all row and the action bar; setSelectedData
     * turns them off again when the selection empties.
     */
    public void selctLongPress() {
        selectAllLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.VISIBLE);
    }

    /**
     * selectedCount is the count of selected items. When it equals the album size, select-all is shown as
     * checked. When the selection is empty, selection mode is left only if it was active.
     */
    public void setSelectedData(int selectedCount) {

        // The branch depends on the adapter's current selection, not on selectedCount. The inner
        // visibility check means a repeat call with an empty selection does not reset the toolbar
        // and adapter a second time.
        if(videoAdapter.getSelectedData().size() == 0){
            if(hiddenLayout.getVisibility() == View.VISIBLE){
                videoAdapter.removeLongPress();
                toolbar.setTitle(folderName);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                isSelectAll = false;
                hiddenLayout.setVisibility(View.GONE);
                bottomlayout.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
                selectTextView.setVisibility(View.GONE);
            }
        }else{
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            // Example: in an album of 5, with 3 selected the title reads "3 / 5" and the box is
            // unchecked; with all 5 it reads "5 / 5" and is checked, so the next tap on select-all
            // deselects everything.
            if (selectedCount != imagesData.size()) {
                selectAll.setImageResource(R.drawable.ic_uncheck);
                toolbar.setTitle(videoAdapter.getSelectedData().size() + " / " + imagesData.size());
                isSelectAll = false;
            } else {
            selectAll.setImageResource(R.drawable.ic_checked);
            toolbar.setTitle(videoAdapter.getSelectedData().size() + " / " + imagesData.size());
            isSelectAll = true;
        }
        }

    }
    public void showMoreDetailsDialog(){
        // The selection is captured once when the panel opens; the Details handler below uses this
        // same reference when it is tapped later.
        ArrayList<MediaFileListModel> selectedData = videoAdapter.getSelectedData();
        // Set before Rename's clickable state below, since setting a listener makes a view
        // clickable again.
        renameLayout.setOnClickListener(v -> {
            renameFile();
            bottomlayout.setVisibility(View.GONE);
        });
        // Exactly one selected item enables Rename at full opacity; zero or two and more make it
        // unclickable at half opacity. Details is never disabled here: with one item it opens the
        // single-file dialog, otherwise the combined size dialog.
        if (selectedData != null && selectedData.size() == 1) {
            detailsLayout.setClickable(true);
            detailsLayout.setAlpha(1.0f);
            renameLayout.setClickable(true);
            renameLayout.setAlpha(1.0f);
        } else {
            renameLayout.setClickable(false);
            renameLayout.setAlpha(0.5f);
        }
        sendLayout.setOnClickListener(v -> {
            shareFile();
            bottomlayout.setVisibility(View.GONE);
        });
        detailsLayout.setOnClickListener(v -> {
            if (selectedData != null && selectedData.size() == 1) {
                showImageDetails();
            } else {

                    showMultipleFileSize(selectedData);

            }
            bottomlayout.setVisibility(View.GONE);
        });
    }
    public void showDeleteDialog(){
            // The list is read before the sheet shows; the Delete handler later walks this same
            // reference.
            ArrayList<MediaFileListModel> selectedData = videoAdapter.getSelectedData();
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,R.style.TransparentDialog);
            bottomSheetDialog.setContentView(R.layout.dialog_delete);
            TextView btnCancel = bottomSheetDialog.findViewById(R.id.actionCancel);
            TextView btnDelete = bottomSheetDialog.findViewById(R.id.actionDelete);
            btnDelete.setOnClickListener(view -> {
            // Deletion runs on the UI thread, one file at a time. Only files whose delete
            // succeeded are removed from the lists and rescanned; the toast says whether any failed.
            boolean failed = false;
            for (int i = 0; i < selectedData.size(); i++) {
                File file = new File(selectedData.get(i).getFilePath());
                if (file.delete()) {
                    // Constants.delete is a shared flag; onResume clears it when the screen comes
                    // back.
                    Constants.delete = true;
                    if (imagesData != null) {
                        imagesData.remove(selectedData.get(i));
                    }
                    // The deleted item is removed from every filter list too, so a filter applied
                    // afterwards cannot offer it again.
                    filterResult.remove(selectedData.get(i));
                    filterSizeResult.remove(selectedData.get(i));
                    filterDateResult.remove(selectedData.get(i));
                    videoAdapter.removeItem(selectedData.get(i));
                    videoAdapter.notifyDataSetChanged();
                    // A scan request for each deleted path lets the media database drop the file;
                    // below KitKat a media-mounted broadcast on the file Uri is sent instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
                    }
                } else {
                    failed = true;
                }

            }
            // After the loop the screen leaves selection mode whatever the outcome, and when the
            // last video is gone the activity closes.
            bottomSheetDialog.dismiss();
            Toast.makeText(this, failed ? R.string.delete_failed : R.string.delete_successfully, Toast.LENGTH_SHORT).show();
            videoAdapter.removeLongPress();
            hiddenLayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setTitle(folderName);
            if (imagesData.size() == 0) {
                finish();

            }
        });
            btnCancel.setOnClickListener(view->{
               bottomSheetDialog.dismiss();
        });
            bottomSheetDialog.show();

    }

    public void showImageDetails() {
        // FileUtil.FileOperation picks the dialog: when false, FileManager shows the details of
        // the first selected file; when true, Futils receives every selected path. Any exception
        // is printed and no dialog appears.
        ArrayList<MediaFileListModel> selectedData = videoAdapter.getSelectedData();

        try {
            if (!FileUtil.FileOperation) {
                HFile file = new HFile();
                file.setMode(0);
                file.setPath(selectedData.get(0).getFilePath());
                FileManager.showFileDetailsDialog(this, file);
            } else {

                Futils futils = new Futils();
                ArrayList<HFile> paths = new ArrayList<>();
                for (MediaFileListModel model : selectedData) {
                    HFile element = new HFile();
                    element.setMode(0);
                    element.setPath(model.getFilePath());
                    paths.add(element);
                }
                futils.FilePropertyDialog(this, paths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMultipleFileSize(ArrayList<MediaFileListModel> list) {
        // Not cancelable, so only the OK button closes it.
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mutli_image_details);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        TextView fileSize = (TextView) dialog.findViewById(R.id.fileSize);
        TextView fileLength = (TextView) dialog.findViewById(R.id.fileLength);
        TextView actionOk = (TextView) dialog.findViewById(R.id.actionOk);
        // The total is the sum of totalFolderSize over every selected path, formatted by
        // Futils.readableFileSize. Example: two files of 2,000,000 and 3,000,000 bytes give
        // 5,000,000 bytes and the label "2 Files".
        long calSize = 0;
        for (MediaFileListModel model : list) {
            HFile data = new HFile();
            data.setMode(0);
            data.setPath(model.getFilePath());
            calSize = calSize + data.totalFolderSize();
        }
        Futils futils = new Futils();
        fileSize.setText(futils.readableFileSize(calSize));
        fileLength.setText(list.size() + " Files");
        actionOk.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();

    }
    public void renameFile() {
        try {
            // Opens the rename dialog only when something is selected; any exception while
            // building it is caught and dropped, so nothing is shown then.
            if (videoAdapter.getSelectedData().size() > 0){
                    showRenameDialog();
            }
        } catch (Exception ex) {
        }

    }

    public void shareFile(){
        try{

            ArrayList<MediaFileListModel> selectedData = videoAdapter.getSelectedData();
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            ArrayList<Uri> uris = new ArrayList<>();
            for(int i=0;i <selectedData.size();i++){
                File file = new File(selectedData.get(i).getFilePath());
                Uri uri;
                // From Android N a content Uri from the app's FileProvider, with the package name
                // plus ".provider" as authority, is used; if the provider rejects the file, a
                // plain file Uri is sent instead. Below N a file Uri is always used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                    } catch (Exception ex) {
                        uri = Uri.fromFile(file);
                    }
                } else {
                    uri = Uri.fromFile(file);
                }
                uris.add(uri);

            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(intent);
            // Selection mode ends as soon as the chooser starts, not when sharing completes.
            videoAdapter.removeLongPress();
            hiddenLayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void showRenameDialog() {
        ArrayList<MediaFileListModel> selectedData = videoAdapter.getSelectedData();
        final Dialog rename_dialog = new Dialog(this);
        // Not cancelable, so back or an outside tap cannot close it; only Cancel or a successful
        // rename do.
        rename_dialog.setCancelable(false);
        rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Which layout is used follows the FileUtil.FileOperation flag; both must contain
        // edt_rename, dialaog_cancel and dialog_ok.
        if (FileUtil.FileOperation) {
            rename_dialog.setContentView(R.layout.rename_filedirectory_dialog);
        } else {
            rename_dialog.setContentView(R.layout.rename_filedirectory_dialog_new);
        }
        rename_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rename_dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        rename_dialog.show();
        final EditText edt_rename = (EditText) rename_dialog.findViewById(R.id.edt_rename);
        Button dialaog_cancel = (Button) rename_dialog.findViewById(R.id.dialaog_cancel);
        dialaog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename_dialog.dismiss();
            }
        });

        // The text is pre-filled with everything before the last dot, and the extension is taken
        // after it. For "a.b.mp4", the field shows "a.b" and the extension is "mp4", so saving
        // unchanged gives "a.b.mp4". A name without a dot has no extension.
        final String fileName = new File(selectedData.get(0).getFilePath()).getName();
        final String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".") + 1) : "";
        edt_rename.setText(fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName);
        edt_rename.setSelection(edt_rename.length());
        Button dialog_ok = (Button) rename_dialog.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names made only of spaces are rejected with a toast. Accepted text is used
                // untrimmed, so leading or trailing spaces stay in the new file name.
                if (!edt_rename.getText().toString().isEmpty() &&
                        edt_rename.getText().toString().trim().length() > 0) {
                    String location = new File(selectedData.get(0).getFilePath()).getParent();
                    final File file = new File(location, fileName);
                    final File newFile = new File(location, edt_rename.getText().toString() + (fileName.contains(".") ? "." + extension : ""));
                    // When the file is gone or renameTo returns false, nothing else happens: no
                    // toast appears and the dialog stays open.
                    if (file.exists()) {
                        if (file.renameTo(newFile)) {
                            ContentValues values = new ContentValues();
                            // Only these seven extensions, compared ignoring case so "MP4"
                            // matches, update MediaStore. The row for the old path is deleted,
                            // then a row with the new path and the file's last-modified time as
                            // DATE_TAKEN is inserted.
                            if (extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("wmv")
                                    || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4")
                                    || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("flv")
                                    || extension.equalsIgnoreCase("avi")) {
                                getContentResolver().delete(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                                values.put(MediaStore.MediaColumns.DATA, newFile.getPath());
                                values.put(MediaStore.Video.Media.DATE_TAKEN,
                                        newFile.lastModified());
                                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            }
                            // The model is edited in place, then removed and put back at index 0,
                            // so it keeps the first slot of the selected list.
                            MediaFileListModel model = selectedData.get(0);
                            model.setFileName(newFile.getName());
                            model.setFilePath(newFile.getAbsolutePath());
                            selectedData.remove(0);
                            selectedData.add(0, model);
                            Toast.makeText(getApplicationContext(), "Rename Successfully", Toast.LENGTH_SHORT).show();
                            rename_dialog.dismiss();
                            // Leaves selection mode and restores the folder title after a rename
                            // succeeds.
                            videoAdapter.removeLongPress();
                            hiddenLayout.setVisibility(View.GONE);
                            selectAllLayout.setVisibility(View.GONE);
                            toolbar.setTitle(folderName);
                        }
                    }

                } else {
                    Toast.makeText(VideoViewActivity.this, "Enter file name", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // Move and Copy Task
    public void copyAndMoveFile(View v) {
        ArrayList<MediaFileListModel> selectedData = videoAdapter.getSelectedData();
        // With nothing selected, selection mode is simply closed and no folder dialog opens.
        if (selectedData == null || selectedData.isEmpty()) {
            isSelectAll = false;
            videoAdapter.removeLongPress();
            hiddenLayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
        } else {
            // The view id sets the mode: hidden_move sets delete_after_copy, and any other view,
            // the copy bar here, clears it.
            delete_after_copy = v.getId() == R.id.hidden_move;
            isSelectAll = false;
            hiddenLayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
            if (hiddenLayout != null) {
                hiddenLayout.setVisibility(View.GONE);
            }
            selectAllLayout.setVisibility(View.GONE);
            try {
                // The dialog gets this activity as its handler with the main-activity mode turned
                // off, and setCancelable(false) keeps back and outside taps from closing it.
                CopyPasteDialog dialog = new CopyPasteDialog();
                dialog.setHandler(this);
                dialog.setIsMainActivity(false);
                dialog.setCancelable(false);
                if (dialog.isAdded()) {
                    dialog.dismiss();
                } else {
                    dialog.show(getSupportFragmentManager(), "FragmentDialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasMultiSelectData() {
            // True when the adapter reports at least one selected item.
            return videoAdapter.getSelectedData() != null && videoAdapter.getSelectedData().size() > 0;
    }

    /**
     * Hides the selection bars and clears isSelectAll; the adapter's own selection and the toolbar
     * are left as they are.
     */
    public void killMultiSelect(boolean b) {
        isSelectAll = false;
        hiddenLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
    }

    /**
     * path is the destination folder chosen in CopyPasteDialog. It is stored before confirming
     * because the background tasks read moveAndCopyPath.
     */
    public void copyFileMultiSelect(String path) {
        moveAndCopyPath = path;
        // Move and copy use the same confirmation shape and differ only in the message and the
        // task started; "No" just dismisses, leaving moveAndCopyPath set.
        if (delete_after_copy) {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.move_confirmation))
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Starts the move on a worker thread; the selection it reads is the
                            // adapter's at the moment doInBackground runs.
                            new PasteAsynchTask().execute();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                        }
                    })
                    .create();
            alert.show();
            // AlertDialog creates its buttons only once it is shown, so their colour can only be
            // set after show().
            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            pbutton.setTextColor(Color.BLACK);
            nbutton.setTextColor(Color.BLACK);
        } else {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.copy_confirmation))
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Starts the copy on a worker thread; the original files stay where
                            // they are.
                            new CopyAsynchTask().execute();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                        }
                    })
                    .create();
            alert.show();
            Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            pbutton.setTextColor(Color.BLACK);
            nbutton.setTextColor(Color.BLACK);
        }
    }

    public void showSortingDialog() {
        // Each opening binds the eight arrow fields to the new dialog's views, highlights the
        // current sortType and re-sorts the list with it. An arrow then stores its type,
        // highlights itself, sorts and closes; Close leaves the order as it is.
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_by);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        ascName = (ImageView)dialog.findViewById(R.id.ascName);
        desName = (ImageView)dialog.findViewById(R.id.desName);
        ascType = (ImageView)dialog.findViewById(R.id.ascType);
        desType = (ImageView)dialog.findViewById(R.id.desType);
        ascSize = (ImageView)dialog.findViewById(R.id.ascSize);
        desSize = (ImageView)dialog.findViewById(R.id.desSize);
        ascDate = (ImageView)dialog.findViewById(R.id.ascDate);
        desDate = (ImageView)dialog.findViewById(R.id.desDate);
        ImageView actionClose= (ImageView)dialog.findViewById(R.id.actionClose);
        actionClose.setOnClickListener(view -> {
             dialog.dismiss();
        });
        changeSortType();
        sortByImage();
        ascName.setOnClickListener(view -> {
             sortType = Constants.SORT_BY_NAME_ASC;
             changeSortType();
             sortByImage();
             dialog.dismiss();
        });
        desName.setOnClickListener(view -> {
            sortType =Constants.SORT_BY_NAME_DES;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        ascType.setOnClickListener(view -> {
            sortType = Constants.SORT_BY_TYPE_ASC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        desType.setOnClickListener(view -> {
            sortType = Constants.SORT_BY_TYPE_DES;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        ascSize.setOnClickListener(view -> {
            sortType =Constants.SORT_BY_SIZE_ASC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        desSize.setOnClickListener(view -> {
            sortType = Constants.SORT_BY_SIZE_DES;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        ascDate.setOnClickListener(view -> {
            sortType =Constants.SORT_BY_DATE_ASC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        desDate.setOnClickListener(view -> {
            sortType = Constants.SORT_BY_DATE_DES;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Exactly one arrow, the one matching sortType, gets the bordered background and the other
     * seven are cleared. It reads fields that showSortingDialog binds, so it must run after that
     * binding.
     */
    public void changeSortType(){
        switch (sortType){
            case Constants.SORT_BY_NAME_ASC:
                ascName.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_transparant_with_border));
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case Constants.SORT_BY_NAME_DES:
                ascName.setBackground(null);
                desName.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_transparant_with_border));
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case Constants.SORT_BY_SIZE_ASC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_transparant_with_border));
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case Constants.SORT_BY_SIZE_DES:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_transparant_with_border));
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case Constants.SORT_BY_TYPE_ASC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_transparant_with_border));
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case Constants.SORT_BY_TYPE_DES:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_transparant_with_border));
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case Constants.SORT_BY_DATE_ASC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_transparant_with_border));
                desDate.setBackground(null);
                break;
            case Constants.SORT_BY_DATE_DES:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_transparant_with_border));
                break;
        }
    }

    /**
     * Sorts imagesData in place and then notifies the adapter. Name sorts use String.compareTo,
     * which is case-sensitive, so "Zoo" sorts before "apple". Type and date comparators call
     * compareTo on the values directly, so those values need to be non-null.
     */
    public void sortByImage(){

        switch (sortType){
            case Constants.SORT_BY_NAME_ASC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel A, MediaFileListModel B) {
                        // An item without a name sorts before the named ones.
                        if(B.getFileName() != null && A.getFileName() != null)
                            return A.getFileName().compareTo(B.getFileName());
                        return Boolean.compare(A.getFileName() != null, B.getFileName() != null);
                    }
                });
                break;
            case Constants.SORT_BY_NAME_DES:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel A, MediaFileListModel B) {
                         if(B.getFileName() != null && A.getFileName() != null)
                            return B.getFileName().compareTo(A.getFileName());
                         // The reverse puts named items first in descending order and unnamed ones
                         // last. Example: names "b", null, "a" sort to "b", "a", null.
                         return Boolean.compare(B.getFileName() != null, A.getFileName() != null);
                    }
                });
                break;
            case Constants.SORT_BY_SIZE_ASC:
                    // Lengths are read from disk first with getFileSize, so the order reflects the
                    // files at sort time; a file that no longer exists counts as 0 and sorts first
                    // in ascending order.
                    getFileSize(imagesData);
                    Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(final MediaFileListModel object1, final MediaFileListModel object2) {
                          // Lengths are boxed as Double and compared numerically; Collections.sort
                          // is stable, so files of equal size keep their previous relative order.
                          return Double.valueOf(object1.getLength()).compareTo(Double.valueOf(object2.getLength()));
                    }
                });
                break;
            case Constants.SORT_BY_SIZE_DES:
                getFileSize(imagesData);
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(final MediaFileListModel object1, final MediaFileListModel object2) {
                        return Double.valueOf(object2.getLength()).compareTo(Double.valueOf(object1.getLength()));
                    }
                });
                break;
            case Constants.SORT_BY_TYPE_ASC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel A, MediaFileListModel B) {
                        // Type order is the natural order of whatever getFileType returns.
                        return A.getFileType().compareTo(B.getFileType());
                    }
                });
                break;
            case Constants.SORT_BY_TYPE_DES:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel A, MediaFileListModel B) {
                        return B.getFileType().compareTo(A.getFileType());
                    }
                });
                break;
            case Constants.SORT_BY_DATE_ASC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel A, MediaFileListModel B) {
                        // Date order is the natural order of getFileCreatedTime's values; the
                        // descending case below simply swaps the operands.
                        return A.getFileCreatedTime().compareTo(B.getFileCreatedTime());
                    }
                });
                break;
            case Constants.SORT_BY_DATE_DES:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel A, MediaFileListModel B) {
                        return B.getFileCreatedTime().compareTo(A.getFileCreatedTime());
                    }
                });
                break;
        }
        videoAdapter.notifyDataSetChanged();
    }
    public void showFilterDialog(){
        // The sheet opens fully expanded with a peek height of 0, so collapsing it leaves no strip
        // on screen.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,R.style.TransparentDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_filter);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior  = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
        sizeLayout = (FlowLayout) bottomSheetDialog.findViewById(R.id.sizeLayout);
        dateLayout = (FlowLayout) bottomSheetDialog.findViewById(R.id.dateLayout);
        oneMSize = (TextView)bottomSheetDialog.findViewById(R.id.oneMSize);
        OneToTenSize = (TextView)bottomSheetDialog.findViewById(R.id.OneToTenSize);
        TenTo100Size = (TextView)bottomSheetDialog.findViewById(R.id.TenTo100Size);
        gt100Size = (TextView)bottomSheetDialog.findViewById(R.id.gt100Size);
        Today = (TextView) bottomSheetDialog.findViewById(R.id.Today);
        ThreeDays = (TextView)bottomSheetDialog.findViewById(R.id.ThreeDays);
        SevenDays = (TextView)bottomSheetDialog.findViewById(R.id.SevenDays);
        OneMonth =  (TextView)bottomSheetDialog.findViewById(R.id.OneMonth);
        SixMonth = (TextView)bottomSheetDialog.findViewById(R.id.SixMonth);
        // Chips chosen on an earlier opening keep their highlight because selectSize and
        // selectDate persist; with 0 neither method changes any chip.
        changeSizeLayout();
        changeDateLayout();
        oneMSize.setOnClickListener(v->{
             // A chip tap only computes the lists; the grid changes when OK calls setFilter.
             selectSize = 1;
             changeSizeLayout();
             // Only this chip refreshes lengths from disk before filtering; the other three size
             // chips use the lengths already stored on the models.
             getFileSize(imagesData);
             Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                    return type.getLength() < 1048576;
                }
             };
             Collection<MediaFileListModel> result = null;
             // Size and date filters chain. Each chip's own list comes from the full list alone; the
             // shown result narrows the date chip's list when a date chip is chosen (an empty one
             // is a real empty match), and the full list otherwise.
             if(selectDate != 0){
                 result = Utils.filter(filterDateResult,filter);
             }else{
                 result = Utils.filter(imagesData,filter);
             }

             // Example: 10 videos, 4 under 1 MiB; with Today chosen earlier matching 3, one of
             // them under 1 MiB, filterSizeResult gets 4 and filterResult gets 1. With no date
             // chip, filterResult gets the same 4 as filterSizeResult.
             filterSizeResult = new ArrayList<>();
             filterSizeResult.addAll(Utils.filter(imagesData,filter));
             filterResult = new ArrayList<>();
             filterResult.addAll(result);
        });
        OneToTenSize.setOnClickListener(v->{
            // The chip highlight for this size is refreshed after the lists are built, unlike the
            // other size chips.
            selectSize =2;
            Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                    // From 1 MiB included to 10 MiB (10485760 bytes) excluded, so every size falls
                    // in exactly one bucket.
                    return type.getLength() >= 1048576 && type.getLength() < (10*1048576);
                }
            };
            Collection<MediaFileListModel> result = null;
            if(selectDate != 0){
                result = Utils.filter(filterDateResult,filter);
            }else{
                result = Utils.filter(imagesData,filter);
            }
            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(imagesData,filter));

            filterResult = new ArrayList<>();
            filterResult.addAll(result);

            changeSizeLayout();
        });
        TenTo100Size.setOnClickListener(v->{
            selectSize =3;
            changeSizeLayout();
            Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                    // This keeps files from 10 MiB (10485760) included to 100 MiB (104857600)
                    // excluded. 100*1048576 still fits in an int.
                    return type.getLength() >= (10*1048576) && type.getLength() < (100*1048576);
                }
            };
            Collection<MediaFileListModel> result = null;
            if(selectDate != 0){
                result = Utils.filter(filterDateResult,filter);
            }else{
                result = Utils.filter(imagesData,filter);
            }
            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(imagesData,filter));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });
        gt100Size.setOnClickListener(v->{
            selectSize = 4;
            changeSizeLayout();
            Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                    // 100 MiB (104857600 bytes) and more.
                    return type.getLength() >= (100*1048576);
                }
            };
            Collection<MediaFileListModel> result = null;
            if(selectDate != 0){
                result = Utils.filter(filterDateResult,filter);
            }else{
                result = Utils.filter(imagesData,filter);
            }
            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(imagesData,filter));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });
        Today.setOnClickListener(v->{
            selectDate = 1;
            changeDateLayout();
            Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                     HFile data = new HFile();
                     data.setMode(0);
                     data.setPath(type.getFilePath());
                    try {
                       // Two dates match when Utils.getDate formats them to the same text,
                       // ignoring case; any failure reading the modified time counts as no match.
                       return  Utils.getDate(data.getLastModified()).equalsIgnoreCase(Utils.getDate(Utils.getTodayRange()));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (SmbException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result = null;
            // This is the mirror of the size chaining: the shown result narrows the size chip's
            // list when a size chip is chosen, and otherwise the full list.
            if(selectSize != 0){
                result = Utils.filter(filterSizeResult,filter);
            }else{
                result = Utils.filter(imagesData,filter);
            }
            // As with the size chips, filterDateResult always comes from the full list, so
            // switching size chips later still narrows from all of today's files.
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData,filter));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });
        ThreeDays.setOnClickListener(v->{
            selectDate = 2;
            changeDateLayout();
            Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                    HFile data = new HFile();
                    data.setMode(0);
                    data.setPath(type.getFilePath());
                    try {
                        // Both sides pass through Utils.getDate and are parsed back with
                        // "dd/MM/yyyy", so only day, month and year count. after() is strict, so a
                        // file modified on the cutoff day itself is left out; any read or parse
                        // failure returns false.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        if(format.parse(Utils.getDate(data.getLastModified())).after(format.parse(Utils.getDate(Utils.getThreeDays())))){
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return false;
                    } catch (SmbException e) {
                        e.printStackTrace();
                        return false;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result = null;
            if(selectSize != 0){
                result = Utils.filter(filterSizeResult,filter);
            }else{
                result = Utils.filter(imagesData,filter);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData,filter));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });
        SevenDays.setOnClickListener(v->{
            selectDate = 3;
            // Same day-level comparison as the three-day chip, with Utils.getSevenDays as the
            // cutoff; here the highlight is refreshed after the lists are built.
            Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                    HFile data = new HFile();
                    data.setMode(0);
                    data.setPath(type.getFilePath());
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        if(format.parse(Utils.getDate(data.getLastModified())).after(format.parse(Utils.getDate(Utils.getSevenDays())))){
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return false;
                    } catch (SmbException e) {
                        e.printStackTrace();
                        return false;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result = null;
            if(selectSize != 0){
                result = Utils.filter(filterSizeResult,filter);
            }else{
                result = Utils.filter(imagesData,filter);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData,filter));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
            changeDateLayout();
        });
        OneMonth.setOnClickListener(v->{
            selectDate = 4;
            // Same comparison with Utils.getThisMonth as the cutoff date.
            Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                    HFile data = new HFile();
                    data.setMode(0);
                    data.setPath(type.getFilePath());
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        if(format.parse(Utils.getDate(data.getLastModified())).after(format.parse(Utils.getDate(Utils.getThisMonth())))){
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return false;
                    } catch (SmbException e) {
                        e.printStackTrace();
                        return false;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result = null;
            if(selectSize != 0){
                result = Utils.filter(filterSizeResult,filter);
            }else{
                result = Utils.filter(imagesData,filter);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData,filter));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
            changeDateLayout();
        });
        SixMonth.setOnClickListener(v->{
            selectDate = 5;
            // Same comparison with Utils.getSixMonth as the cutoff date.
            Predicate<MediaFileListModel> filter = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel type) {
                    HFile data = new HFile();
                    data.setMode(0);
                    data.setPath(type.getFilePath());
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        if(format.parse(Utils.getDate(data.getLastModified())).after(format.parse(Utils.getDate(Utils.getSixMonth())))){
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        return false;
                    } catch (SmbException e) {
                        e.printStackTrace();
                        return false;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result = null;
            if(selectSize != 0){
                result = Utils.filter(filterSizeResult,filter);
            }else{
                result = Utils.filter(imagesData,filter);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData,filter));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
            changeDateLayout();
        });
        TextView cancelLayout = (TextView)bottomSheetDialog.findViewById(R.id.cancelLayout);
        TextView okLayout = (TextView)bottomSheetDialog.findViewById(R.id.okLayout);
        TextView restLayout = (TextView) bottomSheetDialog.findViewById(R.id.restLayout);
        // Reset shows the full list again and clears the chosen chips and their lists, so the next
        // chips start fresh.
        restLayout.setOnClickListener(v->{
            selectSize = 0;
            selectDate = 0;
            filterSizeResult = new ArrayList<>();
            filterDateResult = new ArrayList<>();
            filterResult = new ArrayList<>();
            videoAdapter.setMediaFileListModelsList(imagesData);
            noMediaLayout.setVisibility(View.GONE);
            imageListView.setVisibility(View.VISIBLE);
            isFilter = false;
            bottomSheetDialog.dismiss();

        });
        // Cancel only closes the sheet; lists already computed by chip taps stay in the fields,
        // and a later OK applies them.
        cancelLayout.setOnClickListener(v->{
            bottomSheetDialog.dismiss();
        });
        okLayout.setOnClickListener(v->{
             // OK applies whatever filterResult holds. With no chip tapped since the last reset it
             // is empty, so the grid hides and the empty view shows.
             setFilter();
             bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();
    }
    public void setFilter(){
        // isFilter is set in both cases, so back first restores the full list. In the empty case
        // the adapter keeps its previous list and only the visibility changes.
        isFilter = true;
        if (filterResult != null && filterResult.size() != 0) {
                imageListView.setVisibility(View.VISIBLE);
                 noMediaLayout.setVisibility(View.GONE);
                videoAdapter.setMediaFileListModelsList(filterResult);
            } else {
                imageListView.setVisibility(View.GONE);
                noMediaLayout.setVisibility(View.VISIBLE);
            }
    }
    public void changeSizeLayout(){
        // selectSize picks the chip that gets the filled primary background with white text; the
        // other three get the bordered white background with grey text. 0 or any other value
        // changes no chip.
        switch (selectSize){
            case 1:
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                oneMSize.setTextColor(Color.WHITE);
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
            case 2:
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                OneToTenSize.setTextColor(Color.WHITE);
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
            case 3:
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                TenTo100Size.setTextColor(Color.WHITE);
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
            case 4:
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                gt100Size.setTextColor(Color.WHITE);
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
        }
    }
    public void changeDateLayout(){
        // Same highlighting for the five date chips, driven by selectDate values 1 to 5; 0 leaves
        // them as they are.
        switch (selectDate){
            case 1:
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                Today.setTextColor(Color.WHITE);
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
            case 2:
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                ThreeDays.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
            case 3:
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                SevenDays.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
            case 4:
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                OneMonth.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
            case 5:
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                SixMonth.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(this,R.color.md_grey_700));
                break;
        }
    }
    /**
     * Sets each model's length to File.length of its path, which is 0 for a missing file, working
     * in place on the list passed in.
     */
    public static void getFileSize(List<MediaFileListModel> results) {
        for (int i = 0; i < results.size(); i++) {
            File f = new File(results.get(i).getFilePath());
            results.get(i).setLength(f.length());
            results.set(i, results.get(i));
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sorting, menu);
        // The search icon is tinted black, and the action view's query callbacks are routed to
        // this activity.
        Drawable drawable = DrawableCompat.wrap(menu.findItem(R.id.action_search).getIcon());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.black));
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
               showFilterDialog();
                return true;
            case R.id.action_sort_by:
                showSortingDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Android's Filter runs asynchronously and publishes its result to the adapter; both
        // submit and each keystroke filter by the current text.
        videoAdapter.getFilter().filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        videoAdapter.getFilter().filter(newText);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 3 handles a Storage Access Framework folder pick. On RESULT_OK the chosen
        // tree Uri is saved under "URI" in preferences, and a persistent permission is taken for
        // the read and write flags the result intent carries; any other result returns without
        // taking one.
        if (requestCode == 3) {

            Uri treeUri = null;
            String tree = (String) PreferencesUtils.getValueFromPreference(this, String.class, "URI", null);
            Uri oldUri = null;
            if (tree != null) {
                oldUri = Uri.parse(tree);
            }
            if (resultCode == RESULT_OK) {
                treeUri = intent.getData();
                if (treeUri != null)
                    PreferencesUtils.saveToPreference(this, "URI", treeUri.toString());
            }


            if (resultCode != RESULT_OK) {
                if (treeUri != null) PreferencesUtils.saveToPreference(this, "URI", oldUri.toString());
                return;
            }
            final int takeFlags = intent.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shared flags, such as Constants.delete set by a delete here, are cleared when the screen
        // returns.
        if (Constants.Crop || Constants.delete) {
            Constants.Crop = false;
            Constants.delete = false;
        }
        // The adapter is notified on every return, and a list emptied while away, for example by
        // deleting the last video, closes the screen.
        if(videoAdapter != null)
        videoAdapter.notifyDataSetChanged();
        if(imagesData != null && imagesData.size() == 0){
             finish();
        }
        if (Constants.fullview) {
                Constants.fullview = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ads the list's cells showed are released with the screen.
        for (UnifiedNativeAd ad : videoAdapter.nativeAds) {
            ad.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time: first selection mode, then an applied filter,
        // restoring the full list, and only then the normal back.
        if(hiddenLayout.getVisibility() == View.VISIBLE){
            videoAdapter.removeLongPress();
            hiddenLayout.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
            selectTextView.setVisibility(View.GONE);
            toolbar.setTitle(folderName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }else if(isFilter){
             videoAdapter.setMediaFileListModelsList(imagesData);
             imageListView.setVisibility(View.VISIBLE);
             noMediaLayout.setVisibility(View.GONE);
             isFilter= false;
        }else{
            super.onBackPressed();
        }

    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the list on screen: filterResult while a filter is applied,
        // otherwise imagesData.
        if(isFilter){
            if (filterResult.get(position) == null) {
                return;
            }

            MediaFileListModel file = filterResult.get(position);
            File to = new File(file.getFilePath());
            Uri uri;
            // Same Uri choice as shareFile: a FileProvider content Uri from Android N with a file
            // Uri fallback, a file Uri below N.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", to);
                } catch (Exception ex) {
                    uri = Uri.fromFile(to);
                }
            } else {
                uri = Uri.fromFile(to);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, null));
        }else {
            if (imagesData.get(position) == null) {
                return;
            }
            MediaFileListModel file = imagesData.get(position);
            File to = new File(file.getFilePath());
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", to);
                } catch (Exception ex) {
                    uri = Uri.fromFile(to);
                }
            } else {
                uri = Uri.fromFile(to);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, null));
        }
    }

    /**
     * Copies byte for byte through a 1024-byte buffer. A missing source returns without throwing,
     * and any IOException from the streams reaches the caller.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (!sourceFile.exists()) {
            return;
        }
        // A file copied onto itself is already in place; opening the output would truncate it.
        if (sourceFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            return;
        }

        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * failed is written in the background and read afterwards for the toast.
     */
    public class CopyAsynchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog that neither back nor outside taps can close stays up until
            // onPostExecute.
            progressDialog = new ProgressDialog(VideoViewActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ContentValues values;
            try {
                ArrayList<MediaFileListModel> selectedData = videoAdapter.getSelectedData();
                System.out.println("=>>>====" + selectedData.size());
                for (int i = 0; i < selectedData.size(); i++) {
                    from1 = new File(selectedData.get(i).getFilePath());
                    // The destination keeps the source file name inside moveAndCopyPath. For
                    // example, "/a/b.mp4" copied to "/x" becomes "/x/b.mp4". If another file of
                    // that name exists there, FileOutputStream truncates and overwrites it.
                    to1 = new File(moveAndCopyPath + "/" + from1.getName());
                    copyFile(from1, to1);
                    // For each copied file a MediaStore row is inserted with the new path and its
                    // last-modified time as DATE_TAKEN, a change is notified on its Uri, and a
                    // scan request is broadcast.
                    values = new ContentValues();

                    values.put(MediaStore.MediaColumns.DATA, to1.getPath());
                    values.put(MediaStore.Video.Media.DATE_TAKEN,
                            to1.lastModified());
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // There is no file-Uri fallback here: if the provider rejects to1, the
                        // exception ends the loop through the outer catch, so the remaining files
                        // are not copied and failed is set.
                        uri = FileProvider.getUriForFile(VideoViewActivity.this
                                .getApplicationContext(), "com.file.manager.filebrowser.provider", to1);
                    } else {
                        uri = Uri.fromFile(to1);
                    }
                    getContentResolver().notifyChange(uri, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(to1));
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(to1)));
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is dismissed only while the activity is not finishing and the
            // dialog is still showing.
            if (progressDialog != null && !VideoViewActivity.this.isFinishing() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // After the copy VideoDataService is started, and one second later ScanWaitTask begins
            // waiting on its flag.
            startService(new Intent(VideoViewActivity.this, VideoDataService.class));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ScanWaitTask().execute();
                }
            }, 1000);

            // Selection mode ends and the toast reports failed or success for the batch as a
            // whole.
            videoAdapter.removeLongPress();
            isSelectAll = false;
            selectAllLayout.setVisibility(View.GONE);
            toolbar.setTitle(folderName);
            hiddenLayout.setVisibility(View.GONE);
            Toast.makeText(VideoViewActivity.this, failed ? R.string.copy_failed : R.string.copy_successfully, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same thread split as CopyAsynchTask; each item is moved by a single rename rather than a
     * copy and delete.
     */
    public class PasteAsynchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VideoViewActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ArrayList<MediaFileListModel> selectedData = videoAdapter.getSelectedData();
                System.out.println("=>>>====" + selectedData.size());
                for (int i = 0; i < selectedData.size(); i++) {
                    from = new File(selectedData.get(i).getFilePath());
                    // The destination keeps the file name inside moveAndCopyPath, so "/a/b.mp4"
                    // moved to "/x" becomes "/x/b.mp4". File.renameTo may be unable to move a file
                    // to another file system, which reports that item as failed.
                    to = new File(moveAndCopyPath + "/" + from.getName());
                    // A move is a single File.renameTo per item. Its result decides whether this
                    // item takes its new path, its MediaStore row moves there and a change is
                    // notified. When
                    // the rename fails, the item stays where it was, the move is reported as failed
                    // and the loop carries on with the next one.
                    ISMoveOperation_Complete = from.renameTo(to);
                    if (ISMoveOperation_Complete) {
                        // The model's path is updated before MediaStore is touched, so the item
                        // points at its new place even if a later MediaStore call throws.
                        selectedData.get(i).setFilePath(to.getAbsolutePath());
                        // The MediaStore row for the old path is deleted and a row for the new
                        // path is inserted with its last-modified time as DATE_TAKEN.
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.MediaColumns.DATA + "=?", new String[]{from.getAbsolutePath()});
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, to.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN,
                                to.lastModified());
                        getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(VideoViewActivity.this
                                    .getApplicationContext(), "com.file.manager.filebrowser.provider", to);
                        } else {
                            uri = Uri.fromFile(to);
                        }
                        getContentResolver().notifyChange(uri, null);
                    } else {
                        failed = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && !VideoViewActivity.this.isFinishing() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The callback returns false, so each message falls through to Handler.handleMessage,
            // which does nothing by default. A new Handler replaces the static one after every
            // move.
            handlermove = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    return false;
                }
            });
            // Same follow-up as after a copy: the service starts, and a second later ScanWaitTask
            // begins waiting.
            startService(new Intent(VideoViewActivity.this, VideoDataService.class));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ScanWaitTask().execute();
                }
            }, 1000);
            videoAdapter.removeLongPress();
            isSelectAll = false;
            selectAllLayout.setVisibility(View.GONE);
            toolbar.setTitle(folderName);
            hiddenLayout.setVisibility(View.GONE);
            Toast.makeText(VideoViewActivity.this, failed ? R.string.move_failed : R.string.move_successfully, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Waits on a worker thread for VideoDataService.isImageComplate to become true and logs the
     * flag before and after.
     */
    private class ScanWaitTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("TAG", "onPreExecute: " + VideoDataService.isImageComplate);
        }

        @Override
        protected String doInBackground(String... params) {
            // Busy-waits until the video data service has finished
            while (true) {
                // It has no timeout or sleep, so the worker thread keeps checking the static flag
                // and the task ends only once the flag is true.
                if (VideoDataService.isImageComplate){
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only logs; the grid is not refreshed here.
            Log.d("TAG", "onPreExecute:12 " + VideoDataService.isImageComplate);
        }
    }

    public void setVideoTotalSize(){
        // Lengths are summed as a double and cast to long before formatting. Example: 1,000,000 +
        // 2,500,000 + 500 bytes give 3,500,500, which Utils.formateSize turns into the label text.
        double calTotalSize = 0;
        for(MediaFileListModel fileListModel : imagesData){
              calTotalSize = calTotalSize + fileListModel.getLength();
        }
        storageSize.setText(Utils.formateSize((long) calTotalSize));
    }
}
