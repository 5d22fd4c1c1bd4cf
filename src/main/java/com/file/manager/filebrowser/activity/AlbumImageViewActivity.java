/*
 * Shows one album's images in a four-column grid and lets the user select, delete, rename, share,
 * copy, move, sort, filter and search them. The album list lives in the static imagesData, which
 * setData fills before the activity starts. Sorting reorders that list in place, while the filter
 * sheet builds separate lists that setFilter hands to the ImageAdapter. The adapter's selected
 * list feeds every bulk action, and each action ends selection mode through removeLongPress and by
 * hiding the selection bars. Copy and move run in AsyncTasks once copyFileMultiSelect receives a
 * target folder, and afterwards LoadDataService is started to reload media.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.file.manager.filebrowser.Adapters.ImageAdapter;
import com.file.manager.filebrowser.Constants;
import com.file.manager.filebrowser.CustomViews.FastScrollRecyclerView;
import com.file.manager.filebrowser.FileOperation.FileManager;
import com.file.manager.filebrowser.Fragments.BookmarkFragment.BookmarkUtils;
import com.file.manager.filebrowser.Fragments.DialogDirectory.CopyPasteDialog;
import com.file.manager.filebrowser.Interfaces.Predicate;
import com.file.manager.filebrowser.Model.FolderData;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.Services.LoadDataService;
import com.file.manager.filebrowser.Utils.FileUtil;
import com.file.manager.filebrowser.Utils.Futils;
import com.file.manager.filebrowser.Utils.HFile;
import com.file.manager.filebrowser.Utils.MainActivityHelper;
import com.file.manager.filebrowser.Utils.PreferencesUtils;
import com.file.manager.filebrowser.Utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nex3z.flowlayout.FlowLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jcifs.smb.SmbException;

public class AlbumImageViewActivity extends AppCompatActivity implements OnItemClickListner, SearchView.OnQueryTextListener {
    // Sort orders used by the sorting dialog
    private static final int NAME_ASC = 1;
    private static final int NAME_DEC = 2;
    private static final int SIZE_ASC = 3;
    private static final int SIZE_DEC = 4;
    private static final int TYPE_ASC = 5;
    private static final int TYPE_DEC = 6;
    private static final int DATE_ASC = 7;
    private static final int DATE_DEC = 8;

    /**
     * Static, so it is shared by every instance, and setData on any instance replaces it. Deleting
     * and sorting change this list itself. Renaming changes the model objects it holds, and
     * onResume closes the screen once the list is empty.
     */
    public static ArrayList<MediaFileListModel> imagesData;
    FastScrollRecyclerView imageListView;
    ImageAdapter imageAdapter;
    Toolbar toolbar;
    String folderName;
    LinearLayout selectAllLayout;
    /**
     * True only while every image is selected. The select-all click toggles on it, and
     * setSelectedData recomputes it from the selected count.
     */
    private boolean isSelectAll = false;
    ImageView selectAll;
    TextView selectTextView;
    boolean ISMoveOperation_Complete = false;
    TextView pathLabel;

    RelativeLayout bottomlayout;
    LinearLayout moreOptionLayout;
    TextView sendLayout,detailsLayout,renameLayout;
    LinearLayout hiddenLayout;

    /**
     * from and to are the source and target of the file PasteAsynchTask is moving, and from1 and
     * to1 play the same part in CopyAsynchTask. Each loop pass overwrites them.
     */
    File from,from1;
    File to,to1;
    /**
     * Set by copyAndMoveFile from the tapped view: true for the move button, false for copy.
     * copyFileMultiSelect reads it to pick the confirmation text and the task.
     */
    boolean delete_after_copy;
    /**
     * Target folder for copy or move. Each task joins it with "/" and the source file's name, so a
     * file keeps its name in the new folder.
     */
    String moveAndCopyPath;
    LinearLayout noMediaLayout,hiddenCopy,hiddenDelete,hiddenMove,hiddenMore;
    ImageView ascName,desName;
    ImageView ascType,desType;
    ImageView ascSize,desSize;
    ImageView ascDate,desDate;
    /**
     * One of the eight sort constants. The default, DATE_DEC, is applied by sortByImage when
     * initView first fills the grid.
     */
    int sortType = DATE_DEC;
    FlowLayout sizeLayout,dateLayout;
    TextView oneMSize,OneToTenSize,TenTo100Size,gt100Size,Today,ThreeDays,SevenDays,OneMonth,SixMonth;
    /**
     * Chosen size chip, 1 to 4, and chosen date chip, 1 to 5. A value of 0 means no chip, and each
     * chip handler tests the other row's value against 0 to decide whether to narrow that row's
     * list. Reset puts both back to 0.
     */
    int selectSize,selectDate;
    /**
     * filterDateResult and filterSizeResult each hold one chip's own matches within the full
     * album. filterResult holds their combination, which setFilter shows and onItemClick opens.
     */
    List<MediaFileListModel> filterDateResult = new ArrayList<>();
    List<MediaFileListModel> filterSizeResult = new ArrayList<>();
    ArrayList<MediaFileListModel> filterResult = new ArrayList<>();
    /**
     * Becomes true when OK in the filter sheet runs setFilter. Back and reset return the grid to
     * the full album and clear it.
     */
    boolean isFilter = false;
    public static Handler handlermove;
    TextView storageSize;
    private BookmarkUtils bookmarkUtils;
    MainActivityHelper mainActivityHelper;
    TextView homeLable,albumLable;
    /**
     * Writes the static field, so the list set here is what the next initView reads. A caller has
     * to set it before the activity starts for the grid to fill.
     */
    public void setData(ArrayList<MediaFileListModel> data){
        imagesData = data;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and its click listener are created before initView, because initView hands
        // the adapter to the grid and sortByImage notifies it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setOnItemClickListner(this);
        bookmarkUtils = new BookmarkUtils(this);
        mainActivityHelper = new MainActivityHelper(this);
        initView();
    }

    /**
     * Binds the views, reads the folder name from the extra_folder_name extra, sets up the toolbar
     * and breadcrumb, and wires the click handlers. The grid gets its adapter only when imagesData
     * has items, so an empty or missing album leaves it without one.
     */
    public void initView(){
        imageListView = findViewById(R.id.imageListView);
        toolbar = findViewById(R.id.toolbar);
        selectAllLayout = findViewById(R.id.selectAllLayout);
        selectAll = findViewById(R.id.selectAll);
        selectTextView = findViewById(R.id.selectTextView);
        pathLabel = findViewById(R.id.pathLable);
        bottomlayout = findViewById(R.id.bottomlayout);
        moreOptionLayout = findViewById(R.id.moreOptionLayout);
        renameLayout = findViewById(R.id.renameLayout);
        sendLayout = findViewById(R.id.sendLayout);
        detailsLayout = findViewById(R.id.detailsLayout);

        hiddenLayout = findViewById(R.id.hidden_layout);
        hiddenCopy = findViewById(R.id.hidden_copy);
        hiddenMove = findViewById(R.id.hidden_move);
        hiddenDelete = findViewById(R.id.hidden_delete);
        hiddenMore = findViewById(R.id.hidden_more);
        noMediaLayout = findViewById(R.id.noMediaLayout);
        storageSize = findViewById(R.id.storageSize);
        homeLable = findViewById(R.id.homeLable);
        albumLable = findViewById(R.id.albumLable);

        if(getIntent()!=null){
            // A missing extra makes folderName null. The same value is what restores the title
            // after selection mode ends.
            folderName = getIntent().getStringExtra("extra_folder_name");
            toolbar.setTitle(folderName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The breadcrumb reads Home, Images, then the folder. Tapping Images closes this
            // screen, and tapping Home closes it with RESULT_OK.
            homeLable.setText("Home");
            pathLabel.setText("Images");
            albumLable.setText(folderName);
        }
        imageListView.setLayoutManager(new GridLayoutManager(this,4));
        imageListView.setNestedScrollingEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The list is sorted before the adapter gets it, so the first draw already uses sortType's
        // order. The view cache is as large as the album, so views scrolled out of sight stay
        // cached rather than being rebound.
        if(imagesData != null && imagesData.size() != 0){
            sortByImage();
            imageAdapter.setMediaFileListModelsList(imagesData);
            imageListView.setItemViewCacheSize(imagesData.size());
            imageListView.setAdapter(imageAdapter);
            setImageTotalSize();
        }
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all also puts the screen into selection mode. The up arrow is hidden here
                // and comes back only when the selection ends.
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                // Each tap toggles. With 12 images, the first tap selects all and shows "12 / 12",
                // and the next clears them and shows "0 / 12".
                if (isSelectAll) {
                    selectAll.setImageResource(R.drawable.ic_uncheck);
                    selectTextView.setText(getString(R.string.title_select_none));
                    toolbar.setTitle("0 / " + imagesData.size());
                    imageAdapter.deSelectAllImages();
                    isSelectAll = false;
                } else {
                    isSelectAll = true;
                    selectAll.setImageResource(R.drawable.ic_checked);
                    selectTextView.setText(getString(R.string.title_select_all));
                    imageAdapter.selectAllImages();
                    toolbar.setTitle(imageAdapter.getSelectedData().size() + " / " + imagesData.size());
                }
            }
        });

        // Each button in the selection bar acts on the adapter's current selection. Copy and move
        // share one method, which tells them apart by the view's id.
        hiddenDelete.setOnClickListener(view -> showDeleteDialog());
        hiddenCopy.setOnClickListener(view -> copyAndMoveFile(hiddenCopy));
        hiddenMove.setOnClickListener(view -> copyAndMoveFile(hiddenMove));
        // More reveals the overlay and its option strip, and showMoreDetailsDialog rebinds their
        // handlers for the selection as it is now.
        hiddenMore.setOnClickListener(view -> {
            moreOptionLayout.setVisibility(View.VISIBLE);
            bottomlayout.setVisibility(View.VISIBLE);
            showMoreDetailsDialog();
        });
        // Tapping the overlay outside an option hides it without changing the selection.
        bottomlayout.setOnClickListener(view -> {
            bottomlayout.setVisibility(View.GONE);
        });
        albumLable.setOnClickListener(view -> {
        });
        pathLabel.setOnClickListener(view -> {
            finish();
        });
        // Home finishes with RESULT_OK and an empty intent. Images finishes with the default
        // RESULT_CANCELED, so the caller can tell the two apart.
        homeLable.setOnClickListener(view -> {
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    /**
     * Shows the select-all bar and the bottom action bar. The title count and the up arrow are
     * left to setSelectedData.
     */
    public void selctLongPress(){
        selectAllLayout.setVisibility(View.VISIBLE);
        hiddenLayout.setVisibility(View.VISIBLE);

    }
    /**
     * A selectedCount equal to imagesData.size() means everything is selected, which ticks the
     * select-all icon. Dropping to zero while the action bar is visible leaves selection mode and
     * restores the folder title and up arrow.
     */
    public void setSelectedData(int selectedCount){
        // Whether selection has ended is decided from the adapter's own selection size, not from
        // selectedCount.
        if(imageAdapter.getSelectedData().size() == 0 ){
                // Selection mode is left only when it is on, so a zero count outside it changes
                // nothing.
                if(hiddenLayout.getVisibility() == View.VISIBLE){
                    imageAdapter.removeLongPress();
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
            // A partial selection, say 3 of 12, shows "3 / 12" with the unchecked icon.
            if(selectedCount != imagesData.size() ){
                toolbar.setTitle(imageAdapter.getSelectedData().size() + " / " + imagesData.size());
                selectAll.setImageResource(R.drawable.ic_uncheck);
                isSelectAll = false;
            }else{
                toolbar.setTitle(imageAdapter.getSelectedData().size() + " / " + imagesData.size());
                selectAll.setImageResource(R.drawable.ic_checked);
                isSelectAll = true;
            }
        }
    }

    /**
     * Prepares the More strip for the current selection. Rename works for exactly one image, send
     * works for any count, and details is tappable for any count because its listener is set at
     * the end.
     */
    public void showMoreDetailsDialog(){
        ArrayList<MediaFileListModel> selectedFiles = imageAdapter.getSelectedData();
        // Listeners are rebound on every opening and capture the selection as it was at this
        // moment. Rename's is set before its clickable state below, since setting a listener
        // makes a view clickable again.
        renameLayout.setOnClickListener(view -> {
            renameFile();
            bottomlayout.setVisibility(View.GONE);
        });
        // With one image selected, rename shows at full opacity. Any other count dims it to half
        // and turns off its clicks.
        if(selectedFiles!=null && selectedFiles.size() == 1){
            detailsLayout.setClickable(true);
            detailsLayout.setAlpha(1.0f);
            renameLayout.setClickable(true);
            renameLayout.setAlpha(1.0f);
        }else{
            renameLayout.setClickable(false);
            renameLayout.setAlpha(0.5f);
        }
        // Send shares every selected image in one intent.
        sendLayout.setOnClickListener(view -> {
            shareFile();
            bottomlayout.setVisibility(View.GONE);
        });
        // With one image, details opens the single-file dialog. Otherwise it shows the summed size
        // and count of everything selected.
        detailsLayout.setOnClickListener(view -> {
            if(selectedFiles!=null && selectedFiles.size() == 1){
                showImageDetails();
            } else {
                showMultipleFileSize(selectedFiles);
            }
            bottomlayout.setVisibility(View.GONE);
        });
    }
    /**
     * Asks for confirmation in a bottom sheet, then deletes each selected file from disk. Each
     * deleted file is also removed from LoadDataService's date groups, album buckets and image
     * list, and from this screen's lists. The selection is captured when the sheet opens.
     */
    public void showDeleteDialog(){
        ArrayList<MediaFileListModel> selectedFiles = imageAdapter.getSelectedData();
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_delete);

        TextView cancel = dialog.findViewById(R.id.actionCancel);
        TextView delete = dialog.findViewById(R.id.actionDelete);
        delete.setOnClickListener(view -> {
            // A file whose delete() returns false is skipped and turns the toast into the failure
            // text. The dialog is dismissed, and the toast and selection reset run, once after the
            // loop.
            boolean failed = false;
            for (int i = 0; i < selectedFiles.size(); i++) {
                File file = new File(selectedFiles.get(i).getFilePath());
                // The date is read before delete because File.lastModified returns 0 once the file
                // is gone. The key built from it has to match the group the image was filed under.
                long imageDate = file.lastModified();
                if (file.delete()) {
                    // The key combines month, day, year and the AM/PM marker, so images modified
                    // in the same half of one day share a group.
                    SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy-a");
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(imageDate);
                    String dateKey = df.format(cal.getTime());
                    if (LoadDataService.imagesDataHashMap.containsKey(dateKey)) {
                        ArrayList<MediaFileListModel> mediaFileListModelArrayList = LoadDataService.imagesDataHashMap.get(dateKey);
                        if (mediaFileListModelArrayList.contains(selectedFiles.get(i))) {
                            mediaFileListModelArrayList.remove(selectedFiles.get(i));
                        }
                        LoadDataService.imagesDataHashMap.put(dateKey, mediaFileListModelArrayList);
                        // img_count ends equal to the group's remaining size. The count entry
                        // stores it followed by ",0", so three images left become "3,0".
                        int img_count = 0;
                        for (int n = 0; n < mediaFileListModelArrayList.size(); n++)
                            img_count++;
                        LoadDataService.count.put(dateKey,img_count+",0");
                    }
                    // A probe FolderData with only the bucket name set is used to find the image's
                    // album in LoadDataService.buckets and take the image out of that album's
                    // list.
                    FolderData folder = new FolderData();
                    folder.setBucketName(selectedFiles.get(i).getFolderName());
                    if (LoadDataService.buckets.contains(folder)) {
                        int index = LoadDataService.buckets.indexOf(folder);
                        ArrayList<MediaFileListModel> bucketImages = LoadDataService.buckets.get(index).getImagesData();
                        if (bucketImages.contains(selectedFiles.get(i))) {
                            bucketImages.remove(selectedFiles.get(i));
                        }
                    }
                    // Records that a deletion happened; onResume clears the flag.
                    Constants.delete = true;
                    LoadDataService.images.remove(selectedFiles.get(i));
                    // Also out of the album and the filter lists the grid may show.
                    imagesData.remove(selectedFiles.get(i));
                    filterResult.remove(selectedFiles.get(i));
                    filterSizeResult.remove(selectedFiles.get(i));
                    filterDateResult.remove(selectedFiles.get(i));
                    // The adapter is refreshed after each file, so the grid drops every image as
                    // soon as it is deleted.
                    imageAdapter.notifyDataSetChanged();

                    try {
                        // The media scanner is asked to recheck the deleted path so the media
                        // store can update its entry. Any exception from the broadcast is ignored,
                        // so one file cannot stop the rest.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
                        }
                    } catch (Exception ignored) { }
                } else {
                    failed = true;
                }
            }
            dialog.dismiss();
            Toast.makeText(AlbumImageViewActivity.this, failed ? R.string.delete_failed : R.string.delete_successfully, Toast.LENGTH_SHORT).show();
            imageAdapter.removeLongPress();
            hiddenLayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
            toolbar.setTitle(folderName);
            // An album left empty has nothing to show, so the activity closes.
            if (imagesData.size() == 0) {
                finish();
            }
        });
        cancel.setOnClickListener((v)->{
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * FileUtil.FileOperation picks the dialog. When it is false, FileManager shows details of the
     * first selected file only. When it is true, Futils shows a property dialog for every selected
     * file. Any exception is printed.
     */
    public void showImageDetails() {
        ArrayList<MediaFileListModel> selectedFiles = imageAdapter.getSelectedData();
        try {
            if (!FileUtil.FileOperation) {
                HFile hFile = new HFile();
                hFile.setMode(0);
                hFile.setPath(selectedFiles.get(0).getFilePath());
                FileManager.showFileDetailsDialog(this, hFile);
            } else {
                Futils futils = new Futils();
                ArrayList<HFile> fileDescriptions = new ArrayList<HFile>();
                for (MediaFileListModel mediaFileListModel : selectedFiles) {
                    HFile fd = new HFile();
                    fd.setMode(0);
                    fd.setPath(mediaFileListModel.getFilePath());
                    fileDescriptions.add(fd);
                }
                futils.FilePropertyDialog(this, fileDescriptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sums totalFolderSize over each selected path and shows the total in readable form, next to
     * the count. Two files of 1,024 bytes each give 2,048 bytes and "2 Files".
     */
    public void showMultipleFileSize(ArrayList<MediaFileListModel> selectedFiles){
        final Dialog dialog = new Dialog(this);
        // Not cancelable, so only OK closes it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mutli_image_details);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;

        TextView filesize = dialog.findViewById(R.id.fileSize);
        TextView filelength = dialog.findViewById(R.id.fileLength);
        TextView ok = dialog.findViewById(R.id.actionOk);
        long length =0;
        for (MediaFileListModel mediaFileListModel : selectedFiles) {
            HFile fd = new HFile();
            fd.setMode(0);
            fd.setPath(mediaFileListModel.getFilePath());
            length = length + fd.totalFolderSize();
        }
        Futils futils = new Futils();
        filesize.setText(futils.readableFileSize(length));
        filelength.setText(selectedFiles.size()+" Files");
        ok.setOnClickListener((v)-> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens the rename dialog when anything is selected; showRenameDialog renames only the first
     * selected image. Exceptions are swallowed.
     */
    public void renameFile(){
        try{
            if (imageAdapter.getSelectedData().size() > 0) {
                showRenameDialog();
            }
        }catch (Exception ignored){}
    }

    public void shareFile(){
        try {
            ArrayList<MediaFileListModel> selectedFiles = imageAdapter.getSelectedData();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("*/*");
            ArrayList<Uri> fileUris = new ArrayList<>();
            for (int i = 0; i < selectedFiles.size(); i++) {
                File file = new File(selectedFiles.get(i).getFilePath());
                Uri uri;
                // From Android N, plain file URIs cannot leave the app, so a FileProvider content
                // URI under the package's ".provider" authority is used. getUriForFile throws for
                // a path its configuration does not cover, and the plain file URI is used in that
                // case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                    } catch (Exception e) {
                        uri = Uri.fromFile(file);
                    }
                } else {
                    uri = Uri.fromFile(file);
                }
                fileUris.add(uri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
            startActivity(shareIntent);
            // Selection mode ends as soon as the share intent has been started.
            imageAdapter.removeLongPress();
            hiddenLayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the first selected image within its folder, keeping the extension. The dialog layout
     * depends on FileUtil.FileOperation, and both layouts need the edt_rename, dialaog_cancel and
     * dialog_ok ids that are looked up below.
     */
    public void showRenameDialog() {
        final ArrayList<MediaFileListModel> selectedFiles = imageAdapter.getSelectedData();
        final Dialog rename_dialog = new Dialog(this);
        rename_dialog.setCancelable(false);
        rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (FileUtil.FileOperation) {
            rename_dialog.setContentView(R.layout.rename_filedirectory_dialog);
        }else{
            rename_dialog.setContentView(R.layout.rename_filedirectory_dialog_new);
        }
        rename_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rename_dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        rename_dialog.show();
        final EditText edt_rename = rename_dialog.findViewById(R.id.edt_rename);

        Button cancle = rename_dialog.findViewById(R.id.dialaog_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename_dialog.dismiss();
            }
        });
        String filename = new File(selectedFiles.get(0).getFilePath()).getName();
        // Text after the last dot; a name with no dot has no extension, so "notes" renamed to "x"
        // becomes "x".
        final String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".") + 1) : "";
        // Text before the last dot prefills the field. The new name is the typed text plus "."
        // plus extension, so "IMG.1.jpg" shows "IMG.1" and renamed to "A" becomes "A.jpg".
        final String baseName = filename.contains(".") ? filename.substring(0, filename.lastIndexOf(".")) : filename;
        edt_rename.setText(baseName);
        edt_rename.setSelection(edt_rename.length());
        Button ok = (Button) rename_dialog.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces is refused with a toast, and the dialog stays open.
                if (edt_rename.getText().toString().isEmpty() || edt_rename.getText().toString().trim().length() <= 0) {
                    Toast.makeText(AlbumImageViewActivity.this, "Enter file name", Toast.LENGTH_SHORT).show();
                } else {
                    // The target stays in the same folder; only the name changes.
                    String basepath = new File(selectedFiles.get(0).getFilePath()).getParent();
                    File from = new File(basepath, filename);
                    String newname = edt_rename.getText().toString() + (filename.contains(".") ? "." + extension : "");
                    File to = new File(basepath, newname);
                    // If the source is gone or renameTo returns false, nothing further happens and
                    // the dialog stays open.
                    if (from.exists() && from.renameTo(to)) {
                        ContentValues values = new ContentValues();
                        // The old extension decides which MediaStore table is updated: these seven
                        // video extensions use the video table, and every other name the images
                        // table. In both cases the row for the old path is deleted, and a new row
                        // is inserted with the new path and the file's modification time as
                        // DATE_TAKEN.
                        if (extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("wmv")
                                || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4")
                                || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("flv")
                                || extension.equalsIgnoreCase("avi")) {
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.ImageColumns.DATA + "=?", new String[]{from.getAbsolutePath()});
                            values.put(MediaStore.Video.Media.DATA, to.getPath());
                            values.put(MediaStore.Video.Media.DATE_TAKEN, to.lastModified());
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.ImageColumns.DATA + "=?", new String[]{from.getAbsolutePath()});
                            values.put(MediaStore.Images.Media.DATA, to.getPath());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, to.lastModified());
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The model object is changed in place, so every list holding it,
                        // imagesData included, shows the new name and path. Removing it and
                        // re-adding it at index 0 leaves the list's order unchanged.
                        MediaFileListModel updateData = selectedFiles.get(0);
                        updateData.setFileName(to.getName());
                        updateData.setFilePath(to.getAbsolutePath());
                        selectedFiles.remove(0);
                        selectedFiles.add(0,updateData);
                        Toast.makeText(getApplicationContext(), "Rename Successfully", Toast.LENGTH_SHORT).show();
                        rename_dialog.dismiss();
                        imageAdapter.removeLongPress();
                        hiddenLayout.setVisibility(View.GONE);
                        selectAllLayout.setVisibility(View.GONE);
                        toolbar.setTitle(folderName);

                    }
                }
            }
        });
    }

    /**
     * Opens CopyPasteDialog with this activity set as its handler so that a target folder can be
     * chosen. The copy or move itself runs from copyFileMultiSelect once that method receives a
     * path.
     */
    public void copyAndMoveFile(View v) {
        ArrayList<MediaFileListModel> selectedFiles = imageAdapter.getSelectedData();
        if(selectedFiles!=null&&!selectedFiles.isEmpty()){
            delete_after_copy = v.getId() == R.id.hidden_move;
            try {
                CopyPasteDialog copyPasteDialog = new CopyPasteDialog();
                copyPasteDialog.setHandler(this);
                copyPasteDialog.setIsMainActivity(false);
                copyPasteDialog.setCancelable(false);
                // A newly created fragment has not been added yet, so this takes the show branch.
                if (copyPasteDialog.isAdded()) {
                    copyPasteDialog.dismiss();
                } else {
                    copyPasteDialog.show(getSupportFragmentManager(), "FragmentDialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // With nothing selected, the buttons only leave selection mode.
            isSelectAll = false;
            imageAdapter.removeLongPress();
            hiddenLayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when the adapter has at least one selected image.
     */
    public boolean hasMultiSelectData() {
        return (imageAdapter.getSelectedData() != null && imageAdapter.getSelectedData().size()>0);
    }

    /**
     * Hides the selection bars and clears isSelectAll. The adapter's selection itself is kept.
     */
    public void killMultiSelect(boolean b){
        isSelectAll = false;
        hiddenLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the target folder and then asks yes or no. When delete_after_copy is set it shows
     * move_confirmation and runs PasteAsynchTask; otherwise it shows copy_confirmation and runs
     * CopyAsynchTask. No only closes the prompt.
     */
    public void copyFileMultiSelect(String path){
        moveAndCopyPath = path;
        if (delete_after_copy) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.move_confirmation)).setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new PasteAsynchTask().execute((Void) null);
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create();
            alertDialog.show();
            // An AlertDialog's buttons exist only after show, so their text color is set
            // afterwards.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.copy_confirmation)).setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new CopyAsynchTask().execute((Void) null);
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create();
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        }

        // The bars hide at once, before the answer is given. The adapter's selection is kept,
        // because the task reads it in doInBackground and clears it when it finishes.
        isSelectAll = false;
        hiddenLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the sort dialog. Each arrow stores its order, moves the highlight, re-sorts imagesData
     * and closes the dialog. Close leaves the order as it was.
     */
    public void showSortingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_by);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        ascName = (ImageView) dialog.findViewById(R.id.ascName);
        desName = (ImageView) dialog.findViewById(R.id.desName);
        ascType = (ImageView) dialog.findViewById(R.id.ascType);
        desType = (ImageView) dialog.findViewById(R.id.desType);
        ascSize = (ImageView) dialog.findViewById(R.id.ascSize);
        desSize = (ImageView) dialog.findViewById(R.id.desSize);
        ascDate = (ImageView) dialog.findViewById(R.id.ascDate);
        desDate = (ImageView) dialog.findViewById(R.id.desDate);
        ImageView close = (ImageView) dialog.findViewById(R.id.actionClose);
        close.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        // When the dialog opens, the current order is highlighted and applied again.
        changeSortType();
        sortByImage();
        ascName.setOnClickListener((v) -> {
            sortType = NAME_ASC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        desName.setOnClickListener((v) -> {
            sortType = NAME_DEC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        ascType.setOnClickListener((v) -> {
            sortType = TYPE_ASC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        desType.setOnClickListener((v) -> {
            sortType = TYPE_DEC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        ascSize.setOnClickListener((v) -> {
            sortType = SIZE_ASC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        desSize.setOnClickListener((v) -> {
            sortType = SIZE_DEC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        ascDate.setOnClickListener((v) -> {
            sortType = DATE_ASC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        desDate.setOnClickListener((v) -> {
            sortType = DATE_DEC;
            changeSortType();
            sortByImage();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Gives the bordered background to the arrow that matches sortType and clears the other seven.
     * The arrow fields are bound only in showSortingDialog, and this method is called only from
     * there.
     */
    public void changeSortType() {
        switch (sortType) {
            case NAME_ASC:
                ascName.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case NAME_DEC:
                ascName.setBackground(null);
                desName.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case SIZE_ASC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case SIZE_DEC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case TYPE_ASC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case TYPE_DEC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case DATE_ASC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                desDate.setBackground(null);
                break;
            case DATE_DEC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(null);
                desType.setBackground(null);
                ascSize.setBackground(null);
                desSize.setBackground(null);
                ascDate.setBackground(null);
                desDate.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                break;
        }
    }

    /**
     * Sorts imagesData in place by sortType and refreshes the adapter. filterResult is not
     * reordered here.
     */
    public void sortByImage(){
        switch (sortType) {
            case NAME_ASC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                        // Names compare case-sensitively with String.compareTo, so "Zebra" sorts
                        // before "apple". If either name is null, Boolean.compare puts null names
                        // first: a null name against "a" compares false with true, which gives a
                        // negative result.
                        if (o2.getFileName() != null && o1.getFileName() != null)
                            return o1.getFileName().compareTo(o2.getFileName());
                        return Boolean.compare(o1.getFileName() != null, o2.getFileName() != null);
                    }
                });
                break;
            case NAME_DEC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                        // The mirror of the ascending case, so here null names go last.
                        if (o2.getFileName() != null && o1.getFileName() != null)
                            return o2.getFileName().compareTo(o1.getFileName());
                        return Boolean.compare(o2.getFileName() != null, o1.getFileName() != null);
                    }
                });
                break;
            case SIZE_ASC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                        // Lengths compare as Double, so a 500-byte image comes before a 2,048-byte
                        // one.
                        return (Double.valueOf(o1.getLength()).compareTo(o2.getLength()));
                    }
                });
                break;
            case SIZE_DEC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                        return (Double.valueOf(o2.getLength()).compareTo(o1.getLength()));
                    }
                });
                break;
            case TYPE_ASC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                        // Order follows the compareTo of getFileType's value; the descending case
                        // below swaps the operands.
                        return (o1.getFileType().compareTo(o2.getFileType()));
                    }
                });
                break;
            case TYPE_DEC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                        return (o2.getFileType().compareTo(o1.getFileType()));
                    }
                });
                break;
            case DATE_ASC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                        // Created times compare through their own compareTo. DATE_DEC, the
                        // default, swaps the operands.
                        return (o1.getFileCreatedTime().compareTo(o2.getFileCreatedTime()));
                    }
                });
                break;
            case DATE_DEC:
                Collections.sort(imagesData, new Comparator<MediaFileListModel>() {
                    @Override
                    public int compare(MediaFileListModel o1, MediaFileListModel o2) {
                        return (o2.getFileCreatedTime().compareTo(o1.getFileCreatedTime()));
                    }
                });
                break;
        }
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the filter sheet. The chip choices and their lists are fields, so they survive
     * closing the sheet, and the next opening highlights the earlier chips.
     */
    public void showFilterDialog(){
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_filter);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet opens fully expanded. With a peek height of 0, dragging it down hides it
        // instead of leaving a collapsed strip.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
        sizeLayout = dialog.findViewById(R.id.sizeLayout);
        dateLayout = dialog.findViewById(R.id.dateLayout);
        oneMSize = dialog.findViewById(R.id.oneMSize);
        OneToTenSize = dialog.findViewById(R.id.OneToTenSize);
        TenTo100Size = dialog.findViewById(R.id.TenTo100Size);
        gt100Size = dialog.findViewById(R.id.gt100Size);

        Today = dialog.findViewById(R.id.Today);
        ThreeDays = dialog.findViewById(R.id.ThreeDays);
        SevenDays = dialog.findViewById(R.id.SevenDays);
        OneMonth = dialog.findViewById(R.id.OneMonth);
        SixMonth = dialog.findViewById(R.id.SixMonth);
        // Repaints both chip rows from the stored choices. While a row has nothing chosen (0),
        // neither switch matches and the layout's own look stays.
        changeSizeLayout();
        changeDateLayout();
        oneMSize.setOnClickListener((v) -> {
            selectSize = 1;
            changeSizeLayout();
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    // Below 1,048,576 bytes, which is 1 MiB.
                    return (input.getLength()<(1024  * 1024));
                }
            };
            Collection<MediaFileListModel> result;
            // Size and date chips combine. A size choice narrows the chosen date chip's own list,
            // or the full album while no date chip is chosen; an empty date list is a real empty
            // result.
            if(selectDate != 0) {
                result = Utils.filter(filterDateResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            // filterSizeResult holds this chip's own result from the full album, and filterResult
            // the combined one. Nothing changes on screen until OK calls setFilter.
            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });
        OneToTenSize.setOnClickListener((v) -> {
            // This chip repaints after computing and the other size chips repaint before; the
            // lists come out the same either way.
            selectSize = 2;
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    // From 1 MiB up to, not including, 10 MiB (10,485,760 bytes). Each lower
                    // bound is inclusive, so every size falls in exactly one chip.
                    return (input.getLength() >= (1024  * 1024))&& (input.getLength() < (1024 * (1024*10)));
                }
            };
            Collection<MediaFileListModel> result;
            if(selectDate != 0) {
                result = Utils.filter(filterDateResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
            changeSizeLayout();
        });
        TenTo100Size.setOnClickListener((v) -> {
            selectSize = 3;
            changeSizeLayout();
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    // From 10,485,760 up to, not including, 104,857,600 bytes (100 MiB).
                    return (input.getLength() >= (1024 * (1024*10))) && (input.getLength() < (1024 * (1024*100)));
                }
            };
            Collection<MediaFileListModel> result;
            if(selectDate != 0) {
                result = Utils.filter(filterDateResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });
        gt100Size.setOnClickListener((v) -> {
            selectSize = 4;
            changeSizeLayout();
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    // 104,857,600 bytes and above. The int product stays well below Integer.MAX_VALUE.
                    return (input.getLength() >= (1024 * (1024*100)));
                }
            };
            Collection<MediaFileListModel> result;
            if(selectDate != 0) {
                result = Utils.filter(filterDateResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });

        Today.setOnClickListener((v) -> {
            selectDate = 1;
            changeDateLayout();
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    // Compares the day of the file's last modification, as Utils.getDate formats
                    // it, with the day of Utils.getTodayRange; equal strings, ignoring case, count
                    // as a match. A path that HFile cannot read prints the exception and makes the
                    // predicate false.
                    HFile hFile = new HFile();
                    hFile.setMode(0);
                    hFile.setPath(input.getFilePath());
                    try {
                        return Utils.getDate(hFile.getLastModified()).equalsIgnoreCase(Utils.getDate(Utils.getTodayRange()));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (SmbException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result;
            // Date chips narrow the chosen size chip's own list, otherwise the full album, which
            // mirrors the size chips.
            if(selectSize != 0) {
                result = Utils.filter(filterSizeResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });
        ThreeDays.setOnClickListener((v) -> {
            selectDate = 2;
            changeDateLayout();
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    HFile hFile = new HFile();
                    hFile.setMode(0);
                    hFile.setPath(input.getFilePath());
                    try {
                        // Both days are formatted by Utils.getDate and parsed back as dd/MM/yyyy,
                        // so the time of day drops out. The after test is strict, so only files
                        // from later days than the cutoff match. A string that fails to parse
                        // gives false.
                        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
                        String fileDay = Utils.getDate(hFile.getLastModified());
                        String cutoffDay = Utils.getDate(Utils.getThreeDays());
                        if (dates.parse(fileDay).after(dates.parse(cutoffDay))) {
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (SmbException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result;
            // Narrows the chosen size chip's list, as Today does.
            if(selectSize != 0) {
                result = Utils.filter(filterSizeResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });
        SevenDays.setOnClickListener((v) -> {
            selectDate = 3;
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    HFile hFile = new HFile();
                    hFile.setMode(0);
                    hFile.setPath(input.getFilePath());
                    try {
                        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
                        String fileDay = Utils.getDate(hFile.getLastModified());
                        // The same day test as the three-day chip, against the day from
                        // Utils.getSevenDays.
                        String cutoffDay = Utils.getDate(Utils.getSevenDays());
                        if (dates.parse(fileDay).after(dates.parse(cutoffDay))) {
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (SmbException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result;
            if(selectSize != 0) {
                result = Utils.filter(filterSizeResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
            changeDateLayout();
        });
        OneMonth.setOnClickListener((v) -> {
            selectDate = 4;
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    HFile hFile = new HFile();
                    hFile.setMode(0);
                    hFile.setPath(input.getFilePath());
                    try {
                        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
                        String fileDay = Utils.getDate(hFile.getLastModified());
                        // The same day test, against the day from Utils.getThisMonth.
                        String cutoffDay = Utils.getDate(Utils.getThisMonth());
                        if (dates.parse(fileDay).after(dates.parse(cutoffDay))) {
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (SmbException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result;
            if(selectSize != 0) {
                result = Utils.filter(filterSizeResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
            changeDateLayout();
        });
        SixMonth.setOnClickListener((v) -> {
            selectDate = 5;
            Predicate<MediaFileListModel> predicate = new Predicate<MediaFileListModel>() {
                @Override
                public boolean apply(MediaFileListModel input) {
                    HFile hFile = new HFile();
                    hFile.setMode(0);
                    hFile.setPath(input.getFilePath());
                    try {
                        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
                        String fileDay = Utils.getDate(hFile.getLastModified());
                        // The same day test, against the day from Utils.getSixMonth.
                        String cutoffDay = Utils.getDate(Utils.getSixMonth());
                        if (dates.parse(fileDay).after(dates.parse(cutoffDay))) {
                            return true;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (SmbException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };
            Collection<MediaFileListModel> result;
            if(selectSize != 0) {
                result = Utils.filter(filterSizeResult, predicate);
            }else {
                result = Utils.filter(imagesData, predicate);
            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(imagesData, predicate));
            filterResult = new ArrayList<>();
            filterResult.addAll(result);
            changeDateLayout();
        });
        TextView cancle = dialog.findViewById(R.id.cancelLayout);
        TextView ok = dialog.findViewById(R.id.okLayout);
        TextView reset = dialog.findViewById(R.id.restLayout);
        // Reset puts the full album back in the adapter, in place of the empty view, and clears
        // isFilter, the chosen chips and their lists, so new chips start fresh.
        reset.setOnClickListener((v)-> {
            selectSize = 0;
            selectDate = 0;
            filterSizeResult = new ArrayList<>();
            filterDateResult = new ArrayList<>();
            imageAdapter.setMediaFileListModelsList(imagesData);
            imageListView.setVisibility(View.VISIBLE);
            noMediaLayout.setVisibility(View.GONE);
            isFilter = false;
            dialog.dismiss();
        });
        // Cancel only closes the sheet. The chosen chips and their lists stay and are highlighted
        // next time, and the grid is not touched.
        cancle.setOnClickListener((v)-> {
            dialog.dismiss();
        });
        // OK applies filterResult as it currently stands.
        ok.setOnClickListener((v)-> {
            setFilter();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Marks the screen as filtered, then shows filterResult in the grid, or shows the no-media
     * view if the list is null or empty. In the empty case the adapter keeps its previous list.
     */
    public void setFilter(){
        isFilter = true;
        if(filterResult != null && filterResult.size() != 0){
            imageListView.setVisibility(View.VISIBLE);
            noMediaLayout.setVisibility(View.GONE);
            imageAdapter.setMediaFileListModelsList(filterResult);
        }else{
            imageListView.setVisibility(View.GONE);
            noMediaLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Paints the chosen size chip in the primary color with white text, and the other three white
     * with grey text. Values outside 1 to 4 change nothing.
     */
    public void changeSizeLayout(){
        switch (selectSize) {
            case 1:
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                oneMSize.setTextColor(Color.WHITE);
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
            case 2:
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                OneToTenSize.setTextColor(Color.WHITE);
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
            case 3:
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                TenTo100Size.setTextColor(Color.WHITE);
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
            case 4:
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                gt100Size.setTextColor(Color.WHITE);
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
        }
    }
    /**
     * Paints the chosen date chip the same way across five chips. Values outside 1 to 5 change
     * nothing.
     */
    public void changeDateLayout(){
        switch (selectDate) {
            case 1:
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                Today.setTextColor(Color.WHITE);
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
            case 2:
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                ThreeDays.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
            case 3:
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                SevenDays.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
            case 4:
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                OneMonth.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
            case 5:
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                SixMonth.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the sort menu and makes search visible, with this activity receiving the search
        // view's query text.
        getMenuInflater().inflate(R.menu.menu_sorting, menu);
        Drawable icon = menu.findItem(R.id.action_search).getIcon();
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(icon, ContextCompat.getColor(this, R.color.black));
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(true);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter and sort items open their dialogs. Any other item goes to the default
        // handling.
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            showFilterDialog();
            return true;
        }
        if (id == R.id.action_sort_by) {
            showSortingDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of the storage-access folder picker, handled only for request code 3. On success
        // the picked tree URI is saved under the URI preference and its read and write grants are
        // made persistent.
        if (requestCode == 3) {
            Uri oldUri = null;
            // The URI saved earlier is read before the new result is looked at.
            String oldPath = (String) PreferencesUtils.getValueFromPreference(this, String.class, "URI", null);
            if (oldPath != null) oldUri = Uri.parse(oldPath);
            Uri treeUri = null;
            if (resultCode == RESULT_OK) {
                // Get Uri from Storage Access Framework.
                treeUri = intent.getData();

                // Persist URI in shared preference so that you can use it later.
                if (treeUri != null) PreferencesUtils.saveToPreference(this, "URI", treeUri.toString());
            }

            if (resultCode != RESULT_OK) {
                if (treeUri != null) PreferencesUtils.saveToPreference(this, "URI", oldUri.toString());
                return;
            }

            // Persist access permissions.
            final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            return;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including from the full-image view.
        super.onResume();
        // Both flags are cleared whichever one was set.
        if (Constants.Crop || Constants.delete) {
            Constants.Crop = false;
            Constants.delete = false;
        }
        if(imageAdapter!=null){
            // Redraws the grid to pick up changes made while another screen was on top.
            imageAdapter.notifyDataSetChanged();
        }
        // imagesData may have shrunk elsewhere; an empty album closes this screen.
        if (imagesData != null && imagesData.size() == 0) {
          finish();
        }
        if(Constants.fullview){

            Constants.fullview = false;
        }
    }
    @Override
    public void onBackPressed() {
        // Back undoes one layer per press: first selection mode, then an applied filter, then the
        // More overlay, and only then the default back. With a filter on and images selected, the
        // first press ends the selection, the second shows the full album and the third closes the
        // screen.
        if(hiddenLayout.getVisibility() == View.VISIBLE){
            imageAdapter.removeLongPress();
            hiddenLayout.setVisibility(View.GONE);
            bottomlayout.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
            selectTextView.setVisibility(View.GONE);
            toolbar.setTitle(folderName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }else if(isFilter){
            // Leaving the filter this way keeps the chip choices and lists; only the grid switches
            // back.
            imageAdapter.setMediaFileListModelsList(imagesData);
            imageListView.setVisibility(View.VISIBLE);
            noMediaLayout.setVisibility(View.GONE);
            isFilter = false;
        } else if(bottomlayout.getVisibility() == View.VISIBLE){
            bottomlayout.setVisibility(View.GONE);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Opens FullImageViewActivity at the tapped position. The list given to setData is
        // filterResult while a filter is applied and imagesData otherwise, matching the list this
        // class last gave the adapter, so the position points at the same image.
        if(isFilter){
            new FullImageViewActivity().setData(filterResult);
            Intent intent = new Intent(this, FullImageViewActivity.class);
            intent.putExtra("extra_position", position);
            startActivity(intent);
        }else{
            new FullImageViewActivity().setData(imagesData);
            Intent intent = new Intent(this, FullImageViewActivity.class);
            intent.putExtra("extra_position", position);
            startActivity(intent);
        }

    }


    /**
     * Copies the selected files into moveAndCopyPath off the main thread, behind a progress dialog
     * that cannot be cancelled. Each copy is then added to the images table and passed to the
     * media scanner.
     */
    public class CopyAsynchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AlbumImageViewActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // One try wraps the whole loop. The first exception stops the remaining files, and
            // onPostExecute then reports the copy as failed.
            try {
                // The selection is read here, in the background, so it has to still be in place;
                // copyFileMultiSelect leaves it for this.
                ArrayList<MediaFileListModel> selectedFiles = imageAdapter.getSelectedData();
                System.out.println("=>>>====" + selectedFiles.size());
                for (int i = 0; i < selectedFiles.size(); i++) {
                    from1 = new File(selectedFiles.get(i).getFilePath());
                    // A file of the same name already in the target folder is overwritten, because
                    // FileOutputStream truncates it.
                    to1 = new File(moveAndCopyPath + "/" + from1.getName());
                    copyFile(from1, to1);
                    // Adds a row for the copy to the images table, with its path and modification
                    // time.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, to1.getPath());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, to1.lastModified());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    // notifyChange gets a FileProvider content URI on N and later, and the plain
                    // file URI before that.
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(getApplicationContext(), "com.file.manager.filebrowser.provider", to1) :
                            Uri.fromFile(to1);
                    getContentResolver().notifyChange(uri, null);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(to1);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(to1)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed only while the activity is still alive and the dialog still
            // showing, since dismissing on a finishing activity's window can throw.
            if (progressDialog != null && !isFinishing() && progressDialog.isShowing())
                progressDialog.dismiss();

            // LoadDataService is started to reload media. One second later, ScanWaitTask waits for
            // its image load to finish.
            startService(new Intent(AlbumImageViewActivity.this, LoadDataService.class));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ScanWaitTask().execute();
                }
            }, 1_000);
            // Selection mode ends only here, after the task has read the selection.
            imageAdapter.removeLongPress();
            isSelectAll = false;
            selectAllLayout.setVisibility(View.GONE);
            hiddenLayout.setVisibility(View.GONE);
            Toast.makeText(AlbumImageViewActivity.this, failed ? R.string.copy_failed : R.string.copy_successfully, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Moves the selected files with renameTo and, for each file that moved, replaces its old
     * images-table row by one for the new path.
     */
    public class PasteAsynchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AlbumImageViewActivity.this);
            progressDialog.setMessage("Wait..");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads the selection in the background, as the copy task does.
                ArrayList<MediaFileListModel> selectedFiles = imageAdapter.getSelectedData();
                System.out.println("=>>>====" + selectedFiles.size());
                for (int i = 0; i < selectedFiles.size(); i++) {
                    from = new File(selectedFiles.get(i).getFilePath());
                    to = new File(moveAndCopyPath + "/" + from.getName());
                    // renameTo succeeds only within one file system. A file it cannot move stays
                    // where it was and the move is reported as failed; this field ends up holding
                    // only the last file's result.
                    ISMoveOperation_Complete = from.renameTo(to);
                    if (ISMoveOperation_Complete) {
                        // The image takes its new path; the old path's row goes, as a rename
                        // does, and a row for the new one is added.
                        selectedFiles.get(i).setFilePath(to.getAbsolutePath());
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.ImageColumns.DATA + "=?", new String[]{from.getAbsolutePath()});
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, to.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, to.lastModified());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                FileProvider.getUriForFile(getApplicationContext(), "com.file.manager.filebrowser.provider", to) :
                                Uri.fromFile(to);
                        getContentResolver().notifyChange(uri, null);

                    } else {
                        // A file renameTo could not move sets failed, and the loop goes on to the
                        // next file.
                        failed = true;
                    }
                }
            } catch (Exception e) {
                // An exception stops the remaining files and also reports failure.
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && !isFinishing() && progressDialog.isShowing())
                progressDialog.dismiss();
            handlermove = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return false;
                }
            });
            // The same reload and wait as after a copy. The selection is then cleared and
            // move_failed or move_successfully is shown.
            startService(new Intent(AlbumImageViewActivity.this, LoadDataService.class));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ScanWaitTask().execute();
                }
            }, 1_000);
            imageAdapter.removeLongPress();

            isSelectAll  = false;
            selectAllLayout.setVisibility(View.GONE);
            hiddenLayout.setVisibility(View.GONE);
            Toast.makeText(AlbumImageViewActivity.this, failed ? R.string.move_failed : R.string.move_successfully, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the bytes of from into to. Both streams close when the block ends, even on an
     * exception, and the exception propagates to the caller.
     */
    private void copyFile(File from, File to) throws IOException {
        // A missing source returns quietly, and no destination file is created. So does a
        // destination that is the source itself, since opening it for output would empty it.
        if (!from.exists() || from.getCanonicalPath().equals(to.getCanonicalPath()))
            return;
        try (FileInputStream inStream = new FileInputStream(from);
             FileOutputStream outStream = new FileOutputStream(to)) {
            // A 5,000-byte file takes five reads, four of 1,024 bytes and one of 904. The next
            // read returns -1 and the loop stops.
            byte[] buffer = new byte[1024];
            int length;
            // copy the file content in bytes
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting and typing both run the adapter's Filter with the text. Returning true tells
        // the SearchView the event was handled.
        imageAdapter.getFilter().filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        imageAdapter.getFilter().filter(newText);
        return true;
    }

    /**
     * Adds up getLength of every image as a double and shows the total, cut to whole bytes,
     * through Utils.formateSize. For images of 1,500 and 2,500 bytes it formats 4,000.
     */
    public void setImageTotalSize(){
        double length = 0;
        for (MediaFileListModel mediaFileListModel : imagesData){
            length+=mediaFileListModel.getLength();
        }
        storageSize.setText(Utils.formateSize((long) length));
    }
    // Waits in the background until LoadDataService has finished loading images
    private class ScanWaitTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Logs the completion flag as the wait begins.
            Log.d("TAG", "onPreExecute: "+ LoadDataService.isImageComplate);
        }

        @Override
        protected String doInBackground(String... params) {
            while (!LoadDataService.isImageComplate);
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Logs the flag again after the wait. The task yields no other result.
            Log.d("TAG", "onPreExecute:12 "+ LoadDataService.isImageComplate);
        }
    }
}
