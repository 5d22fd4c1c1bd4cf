/*
 * Shows the songs of one album as a list and lets the user play, search, sort, filter, select,
 * delete, rename, share, copy and move them. The songs live in the static musicList, so whatever
 * set it last (setData assigns it) is what onCreate hands to the adapter. Long-press selection is
 * kept by the adapter and mirrored here by the action bar, the select-all row and the "n / total"
 * toolbar title. Sorting reorders musicList in place. Filtering builds filterResult from the
 * chosen size and date chips and shows it until Reset or Back. copyAndMoveFile opens a folder
 * dialog with this activity as its handler, and copyFileMultiSelect takes a destination path, asks
 * for confirmation, runs a background copy or move, and then restarts the music data service.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.file.manager.filebrowser.Adapters.MusicListAdapter;
import com.file.manager.filebrowser.Constants;
import com.file.manager.filebrowser.CustomViews.FastScrollRecyclerView;
import com.file.manager.filebrowser.FileOperation.FileManager;
import com.file.manager.filebrowser.Fragments.DialogDirectory.CopyPasteDialog;
import com.file.manager.filebrowser.Interfaces.FragmentChange;
import com.file.manager.filebrowser.Interfaces.Predicate;
import com.file.manager.filebrowser.Model.Music;
import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.Services.MusicDataService;
import com.file.manager.filebrowser.Utils.FileUtil;
import com.file.manager.filebrowser.Utils.Futils;
import com.file.manager.filebrowser.Utils.HFile;
import com.file.manager.filebrowser.Utils.Utils;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jcifs.smb.SmbException;

/**
 * The adapter reports taps through onItemClick, and the toolbar SearchView reports typed text
 * through the two query callbacks.
 */
public class MusicListActivity extends AppCompatActivity implements OnItemClickListner, SearchView.OnQueryTextListener {
    /**
     * Static, so it is shared by every instance of this screen and outlives it. Sorting, deleting
     * and the filters all read or change this one list.
     */
    public static List<Music> musicList = new ArrayList();
    TextView OneMonth;
    TextView OneToTenSize;
    TextView SevenDays;
    TextView SixMonth;
    TextView TenTo100Size;
    TextView ThreeDays;
    TextView Today;
    /**
     * Read from the launching intent in initView; it falls back to 0 when the extra is absent.
     */
    long albumId;
    TextView albumLable;
    String albumName;
    ImageView ascDate;
    ImageView ascName;
    ImageView ascSize;
    ImageView ascType;
    RelativeLayout bottomlayout;
    FlowLayout dateLayout;
    /**
     * Set by copyAndMoveFile: true when the Move button was used, false for Copy.
     * copyFileMultiSelect reads it to choose between the move and copy tasks.
     */
    boolean delete_after_copy;
    ImageView desDate;
    ImageView desName;
    ImageView desSize;
    ImageView desType;
    TextView detailsLayout;
    private FragmentChange fragmentChangeListener;
    /**
     * Source and target of the file being moved. PasteAsynchTask rewrites both for each song on
     * its background thread.
     */
    File from;
    /**
     * Source and target of the file being copied. CopyAsynchTask rewrites both for each song on
     * its background thread.
     */
    File from1;
    TextView gt100Size;
    LinearLayout hiddenCopy;
    LinearLayout hiddenDelete;
    LinearLayout hiddenLayout;
    LinearLayout hiddenMore;
    LinearLayout hiddenMove;
    TextView homeLable;
    FastScrollRecyclerView imageListView;
    /**
     * True once OK in the filter sheet has run setFilter. While it is true, onItemClick indexes
     * filterResult and Back restores the full list.
     */
    boolean isFilter = false;
    /**
     * Tracks whether every row is selected, so the select-all row knows whether its next tap
     * selects or clears.
     */
    private boolean isSelectAll = false;
    LinearLayout moreOptionLayout;
    MusicListAdapter musicListAdapter;
    /**
     * Destination folder for the pending copy or move, stored by copyFileMultiSelect before either
     * task starts.
     */
    String moveAndCopyPath;
    LinearLayout noMediaLayout;
    TextView oneMSize;
    TextView pathLabel;
    TextView renameLayout;
    ImageView selectAll;
    LinearLayout selectAllLayout;
    /**
     * Chosen date chip, 1 (Today) to 5 (SixMonth). 0 means none, and then the size chips filter
     * the full list.
     */
    int selectDate;
    /**
     * Chosen size chip, 1 (under 1 MiB) to 4 (100 MiB and up). 0 means none, and then the date
     * chips filter the full list.
     */
    int selectSize;
    TextView selectTextView;
    TextView sendLayout;
    FlowLayout sizeLayout;
    TextView storageSize;
    File to;
    File to1;
    Toolbar toolbar;

    /** Waits in the background until the music data service reports that songs are loaded. */
    private class ScanWaitTask extends AsyncTask<String, Void, String> {
        /**
         * Runs on the main thread before the wait starts and only logs the flag's current value.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("TAG", "onPreExecute: " + MusicDataService.isSongLoadComplate);
        }

        protected String doInBackground(String... params) {
            // Re-reads the static flag in a loop with no pause between reads. The worker thread
            // stays busy until the flag reads true.
            while (!MusicDataService.isSongLoadComplate) {
            }
            return null;
        }

        /**
         * Runs on the main thread once the loop has ended, and only logs.
         */
        protected void onPostExecute(String result) {
            Log.d("TAG", "onPreExecute:12 " + MusicDataService.isSongLoadComplate);
        }
    }

    /**
     * Replaces the static list reference and does not touch the adapter. The new list appears only
     * when initView next hands musicList over.
     */
    public void setData(List<Music> list) {
        musicList = list;
    }

    /**
     * The adapter has to exist before initView, because initView attaches it to the RecyclerView
     * and fills it.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music_list);
        this.musicListAdapter = new MusicListAdapter(this);
        this.musicListAdapter.setOnItemClickListner(this);
        // The class declaration does not list FragmentChange, so this cast happens only for a
        // subclass that implements it. Otherwise the listener stays null.
        if (this instanceof FragmentChange) {
            this.fragmentChangeListener = (FragmentChange) this;
        }
        initView();
    }

    protected void onDestroy() {
        // Each native ad the adapter holds is destroyed before the activity's own teardown runs.
        for (UnifiedNativeAd ad : this.musicListAdapter.nativeAds) {
            ad.destroy();
        }
        super.onDestroy();
    }

    /**
     * Binds every view, reads the album extras into the toolbar and breadcrumb labels, and fills
     * the list. It then wires the toolbar, selection, action and breadcrumb click handlers.
     */
    public void initView() {
        this.imageListView = (FastScrollRecyclerView) findViewById(R.id.imageListView);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.selectAllLayout = (LinearLayout) findViewById(R.id.selectAllLayout);
        this.selectAll = (ImageView) findViewById(R.id.selectAll);
        this.selectTextView = (TextView) findViewById(R.id.selectTextView);
        this.bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
        this.moreOptionLayout = (LinearLayout) findViewById(R.id.moreOptionLayout);
        this.renameLayout = (TextView) findViewById(R.id.renameLayout);
        this.sendLayout = (TextView) findViewById(R.id.sendLayout);
        this.detailsLayout = (TextView) findViewById(R.id.detailsLayout);
        this.hiddenLayout = (LinearLayout) findViewById(R.id.hidden_layout);
        this.hiddenCopy = (LinearLayout) findViewById(R.id.hidden_copy);
        this.hiddenMove = (LinearLayout) findViewById(R.id.hidden_move);
        this.hiddenDelete = (LinearLayout) findViewById(R.id.hidden_delete);
        this.hiddenMore = (LinearLayout) findViewById(R.id.hidden_more);
        this.noMediaLayout = (LinearLayout) findViewById(R.id.noMediaLayout);
        this.storageSize = (TextView) findViewById(R.id.storageSize);
        this.pathLabel = (TextView) findViewById(R.id.pathLable);
        this.homeLable = (TextView) findViewById(R.id.homeLable);
        this.albumLable = (TextView) findViewById(R.id.albumLable);
        if (getIntent() != null) {
            this.albumName = getIntent().getStringExtra("extra_album_name");
            // A missing album id extra reads as 0.
            this.albumId = getIntent().getLongExtra("extra_album_id", 0);
            this.toolbar.setTitle(this.albumName);
            // The toolbar must become the support action bar first, so that the
            // getSupportActionBar calls that follow return it rather than null.
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.homeLable.setText("Home");
            this.pathLabel.setText("Music");
            this.albumLable.setText(this.albumName);
        }
        this.imageListView.setLayoutManager(new LinearLayoutManager(this));
        this.imageListView.setAdapter(this.musicListAdapter);
        // A null or empty list shows the placeholder and skips both the adapter and the total
        // size.
        if (musicList == null || musicList.size() == 0) {
            this.noMediaLayout.setVisibility(View.VISIBLE);
        } else {
            this.noMediaLayout.setVisibility(View.GONE);
            // The cache size equals the song count, so the RecyclerView can keep the view of every
            // row it has bound instead of rebinding it when it scrolls back.
            this.imageListView.setItemViewCacheSize(musicList.size());
            this.musicListAdapter.setMediaFileListModelsList(musicList);
            // The total counts every song in musicList, from the sizes stored on the Music
            // objects.
            setMusicTotalSize();
        }
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.onBackPressed();
            }
        });
        // The up and home buttons are hidden whichever way the toggle goes, because selection mode
        // uses the toolbar for the count.
        this.selectAllLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                MusicListActivity.this.getSupportActionBar().setDisplayShowHomeEnabled(false);
                // A second tap after Select All clears every selection, and the title resets to "0
                // / total".
                if (MusicListActivity.this.isSelectAll) {
                    MusicListActivity.this.selectAll.setImageResource(R.drawable.ic_uncheck);
                    MusicListActivity.this.selectTextView.setText(MusicListActivity.this.getString(R.string.title_select_none));
                    MusicListActivity.this.toolbar.setTitle("0 / " + MusicListActivity.musicList.size());
                    MusicListActivity.this.musicListAdapter.deSelectAllImages();
                    MusicListActivity.this.isSelectAll = false;
                    return;
                }
                MusicListActivity.this.isSelectAll = true;
                MusicListActivity.this.selectAll.setImageResource(R.drawable.ic_checked);
                MusicListActivity.this.selectTextView.setText(MusicListActivity.this.getString(R.string.title_select_all));
                // The title is written before the adapter selects all rows.
                MusicListActivity.this.toolbar.setTitle(MusicListActivity.this.musicListAdapter.getSelectedData().size() + " / " + MusicListActivity.musicList.size());
                MusicListActivity.this.musicListAdapter.selectAllImages();
            }
        });
        this.hiddenDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.showDeleteDialog();
            }
        });
        this.hiddenCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tapped view is passed along so copyAndMoveFile can tell Copy from Move by
                // its id.
                MusicListActivity.this.copyAndMoveFile(MusicListActivity.this.hiddenCopy);
            }
        });
        this.hiddenMove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.copyAndMoveFile(MusicListActivity.this.hiddenMove);
            }
        });
        // Shows the options panel and its dim overlay. showMoreDetailsDialog then rebinds Rename,
        // Send and Details to the selection as it stands at this tap.
        this.hiddenMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.moreOptionLayout.setVisibility(View.VISIBLE);
                MusicListActivity.this.bottomlayout.setVisibility(View.VISIBLE);
                MusicListActivity.this.showMoreDetailsDialog();
            }
        });
        // A tap on the overlay closes the options panel without running an action.
        this.bottomlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.bottomlayout.setVisibility(View.GONE);
            }
        });
        // The album label names the current level, so tapping it does nothing.
        this.albumLable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        this.pathLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishing without setResult leaves the default result, RESULT_CANCELED, for the
                // caller.
                MusicListActivity.this.finish();
            }
        });
        this.homeLable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The caller can tell this apart from the path label, which
                // finishes without setting a result.
                MusicListActivity.this.setResult(RESULT_OK, new Intent());
                MusicListActivity.this.finish();
            }
        });
    }

    /**
     * Shows the select-all row and the action bar for selection mode. The toolbar title and home
     * buttons are left for setSelectedData to update.
     */
    public void selctLongPress() {
        this.selectAllLayout.setVisibility(View.VISIBLE);
        this.hiddenLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An empty selection leaves selection mode, but only while the action bar is showing.
     * Otherwise, selectedCount equal to the full list size shows the box as checked, and any other count
     * unchecks it. With 3 of 10 selected, the title reads "3 / 10".
     */
    public void setSelectedData(int selectedCount) {
        // The adapter's own selection size decides whether selection mode ends; selectedCount
        // matters only in the other branch.
        if (this.musicListAdapter.getSelectedData().size() == 0) {
            if (this.hiddenLayout.getVisibility() == View.VISIBLE) {
                this.musicListAdapter.removeLongPress();
                this.toolbar.setTitle(this.albumName);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                this.isSelectAll = false;
                this.hiddenLayout.setVisibility(View.GONE);
                this.bottomlayout.setVisibility(View.GONE);
                this.selectAllLayout.setVisibility(View.GONE);
                this.selectTextView.setVisibility(View.GONE);
            }
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            // The full list's size is the reference even while a filter shows fewer rows. With a
            // filter of 4 rows all selected out of 10 songs, the box stays unchecked and the title
            // reads "4 / 10".
            if (selectedCount != musicList.size()) {
                this.selectAll.setImageResource(R.drawable.ic_uncheck);
                this.toolbar.setTitle(this.musicListAdapter.getSelectedData().size() + " / " + musicList.size());
                this.isSelectAll = false;
                return;
            }
            this.selectAll.setImageResource(R.drawable.ic_checked);
            this.toolbar.setTitle(this.musicListAdapter.getSelectedData().size() + " / " + musicList.size());
            this.isSelectAll = true;
        }
    }

    /**
     * Only files that File.delete actually removed are taken out of musicList (and a filter's
     * lists) and passed to the media scanner; if any could not be deleted, the toast says so.
     * Once the list is empty the activity closes, since nothing is left to show.
     */
    public void showDeleteDialog() {
        // The selection is read once, when the sheet is built. The Delete tap works on this list
        // even if the adapter's selection changes while the sheet is open.
        final ArrayList<Music> selectedData = this.musicListAdapter.getSelectedData();
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.TransparentDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_delete);
        TextView textView = (TextView) bottomSheetDialog.findViewById(R.id.actionCancel);
        ((TextView) bottomSheetDialog.findViewById(R.id.actionDelete)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean failed = false;
                for (int i = 0; i < selectedData.size(); i++) {
                    // Each selected song is deleted by its stored path, one file at a time, so a
                    // failure on one file does not stop the rest.
                    File file = new File(selectedData.get(i).getSongPath());
                    if (file.delete()) {
                        Constants.delete = true;
                        // Songs are removed by object equality, which also takes them out of
                        // whichever list the adapter is showing.
                        MusicListActivity.musicList.remove(selectedData.get(i));
                        // A filter's lists lose the song too, so the filtered list shown drops it.
                        MusicListActivity.this.filterResult.remove(selectedData.get(i));
                        MusicListActivity.this.filterSizeResult.remove(selectedData.get(i));
                        MusicListActivity.this.filterDateResult.remove(selectedData.get(i));
                        MusicListActivity.this.musicListAdapter.notifyDataSetChanged();
                        // From API 19 a single-file scan broadcast is sent for the deleted path;
                        // older systems get a media-mounted broadcast carrying the file's URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(file));
                            MusicListActivity.this.sendBroadcast(intent);
                        } else {
                            MusicListActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(file)));
                        }
                    } else {
                        failed = true;
                    }
                }
                // The sheet closes and selection mode is left after the loop, however many files
                // were deleted.
                bottomSheetDialog.dismiss();
                MusicListActivity.this.musicListAdapter.removeLongPress();
                MusicListActivity.this.hiddenLayout.setVisibility(View.GONE);
                MusicListActivity.this.selectAllLayout.setVisibility(View.GONE);
                MusicListActivity.this.toolbar.setTitle(MusicListActivity.this.albumName);
                Toast.makeText(MusicListActivity.this, failed ? R.string.delete_failed : R.string.delete_successfully, Toast.LENGTH_SHORT).show();
                // The check runs after all the removals, so deleting the last remaining song
                // closes the screen.
                if (MusicListActivity.musicList.size() == 0) {
                    MusicListActivity.this.finish();
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Rebinds the three option buttons to the current selection. It is called each time the More
     * button opens the panel.
     */
    public void showMoreDetailsDialog() {
        final ArrayList<Music> selectedData = this.musicListAdapter.getSelectedData();
        // Set before Rename's clickable state below, since setting a listener makes a view
        // clickable again.
        this.renameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.renameFile();
                MusicListActivity.this.bottomlayout.setVisibility(View.GONE);
            }
        });
        // Rename is only enabled for exactly one selected song; zero or several songs dim it to
        // half opacity and make it unclickable.
        if (selectedData == null || selectedData.size() != 1) {
            this.renameLayout.setClickable(false);
            this.renameLayout.setAlpha(0.5f);
        } else {
            this.detailsLayout.setClickable(true);
            this.detailsLayout.setAlpha(1.0f);
            this.renameLayout.setClickable(true);
            this.renameLayout.setAlpha(1.0f);
        }
        this.sendLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.shareFile();
                MusicListActivity.this.bottomlayout.setVisibility(View.GONE);
            }
        });
        // With exactly one song, Details shows that file's properties; any other count shows the
        // combined size and file count instead.
        this.detailsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectedData == null || selectedData.size() != 1) {
                    MusicListActivity.this.showMultipleFileSize(selectedData);
                } else {
                    MusicListActivity.this.showMusicDetails();
                }
                MusicListActivity.this.bottomlayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * showRenameDialog reads element 0 of the selection, so it opens only when at least one song is
     * selected.
     */
    public void renameFile() {
        // Any exception while the dialog opens is caught and dropped, so the user sees no message.
        try {
            if (this.musicListAdapter.getSelectedData().size() > 0) {
                showRenameDialog();
            }
        } catch (Exception e) {
        }
    }

    public void shareFile() {
        try {
            ArrayList<Music> selectedData = this.musicListAdapter.getSelectedData();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.setType("*/*");
            ArrayList<Uri> arrayList = new ArrayList<>();
            for (int i = 0; i < selectedData.size(); i++) {
                File file = new File(selectedData.get(i).getSongPath());
                Uri uri;
                // From API 24 a FileProvider content URI is used, under the authority of the
                // package name plus ".provider". If that lookup throws, for example for a path the
                // provider does not cover, it falls back to a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                    } catch (Exception e) {
                        uri = Uri.fromFile(file);
                    }
                } else {
                    uri = Uri.fromFile(file);
                }
                arrayList.add(uri);
            }
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            startActivity(intent);
            // Selection mode is left as soon as startActivity returns; the share itself goes on in
            // the other app.
            this.musicListAdapter.removeLongPress();
            this.hiddenLayout.setVisibility(View.GONE);
            this.selectAllLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog that lets the user edit the base name of the first selected song. The
     * extension is kept, and the file is renamed in place within the same folder.
     */
    public void showRenameDialog() {
        final ArrayList<Music> selectedData = this.musicListAdapter.getSelectedData();
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The static FileUtil.FileOperation flag picks which of the two rename layouts is used.
        // Both must hold the edt_rename, dialaog_cancel and dialog_ok views.
        if (FileUtil.FileOperation) {
            dialog.setContentView(R.layout.rename_filedirectory_dialog);
        } else {
            dialog.setContentView(R.layout.rename_filedirectory_dialog_new);
        }
        // The window background is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The enter and exit animation is taken from the confirmDeleteAnimation style, the same
        // one used by the sorting and size dialogs.
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        dialog.show();
        final EditText editText = (EditText) dialog.findViewById(R.id.edt_rename);
        ((Button) dialog.findViewById(R.id.dialaog_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The name is taken once, when the dialog opens, from the first song in the selection.
        final String name = new File(selectedData.get(0).getSongPath()).getName();
        // For "live.track.mp3" the extension is "mp3" and the box is prefilled with "live.track";
        // a name without a dot has no extension. The extension is added back on save, so the user
        // edits only the base name.
        final String extension = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf(".") + 1);
        editText.setText(name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf(".")));
        // Puts the cursor after the prefilled base name so typing appends to it.
        editText.setSelection(editText.length());
        ((Button) dialog.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The second test covers the first: an empty box or one holding only spaces is
                // refused with a toast, and the dialog stays open.
                if (editText.getText().toString().isEmpty() || editText.getText().toString().trim().length() <= 0) {
                    Toast.makeText(MusicListActivity.this, "Enter file name", Toast.LENGTH_SHORT).show();
                    return;
                }
                String parent = new File(selectedData.get(0).getSongPath()).getParent();
                // Rebuilding the path from its parent and name gives the song's current file
                // again, next to which the new name is placed.
                File file = new File(parent, name);
                File newFile = new File(parent, editText.getText().toString() + (extension.isEmpty() ? "" : "." + extension));
                // If the file is gone or renameTo returns false, nothing happens: the dialog stays
                // open and no message is shown.
                if (file.exists() && file.renameTo(newFile)) {
                    ContentValues contentValues = new ContentValues();
                    // Only these video extensions touch the media store, in its video table: the
                    // old row is deleted by path and a new one is inserted with the new path. Any
                    // other extension, mp3 included, skips this block.
                    if (extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("avi")) {
                        MusicListActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getAbsolutePath()});
                        contentValues.put("_data", newFile.getPath());
                        // datetaken is stored in milliseconds, straight from lastModified.
                        contentValues.put("datetaken", Long.valueOf(newFile.lastModified()));
                        MusicListActivity.this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    // The same Music object is updated in place, so every list that holds it shows
                    // the new title and path. Removing it at index 0 and adding it back leaves the
                    // selection list as it was.
                    Music music = selectedData.get(0);
                    // The title becomes the full new file name, extension included.
                    music.setSongTitle(newFile.getName());
                    music.setSongPath(newFile.getAbsolutePath());
                    selectedData.remove(0);
                    selectedData.add(0, music);
                    Toast.makeText(MusicListActivity.this.getApplicationContext(), "Rename Successfully", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    MusicListActivity.this.musicListAdapter.removeLongPress();
                    MusicListActivity.this.hiddenLayout.setVisibility(View.GONE);
                    MusicListActivity.this.selectAllLayout.setVisibility(View.GONE);
                    MusicListActivity.this.toolbar.setTitle(MusicListActivity.this.albumName);
                }
            }
        });
    }

    /**
     * With FileUtil.FileOperation false, only the first selected song is shown, through
     * FileManager's details dialog. With it true, every selected song is wrapped as an HFile and
     * passed to Futils' property dialog.
     */
    public void showMusicDetails() {
        ArrayList<Music> selectedData = this.musicListAdapter.getSelectedData();
        try {
            if (!FileUtil.FileOperation) {
                HFile hFile = new HFile();
                // Every HFile built in this class gets mode 0 before its path is set.
                hFile.setMode(0);
                hFile.setPath(selectedData.get(0).getSongPath());
                FileManager.showFileDetailsDialog(this, hFile);
                return;
            }
            Futils futils = new Futils();
            ArrayList<HFile> arrayList = new ArrayList<>();
            for (Music music2 : selectedData) {
                HFile hFile2 = new HFile();
                hFile2.setMode(0);
                hFile2.setPath(music2.getSongPath());
                arrayList.add(hFile2);
            }
            futils.FilePropertyDialog(this, arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the summed size and the number of the given songs. The sizes are read from the files
     * through HFile, not from the sizes stored on the Music objects.
     */
    public void showMultipleFileSize(ArrayList<Music> arrayList) {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mutli_image_details);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        TextView sizeText = (TextView) dialog.findViewById(R.id.fileSize);
        TextView countText = (TextView) dialog.findViewById(R.id.fileLength);
        ((TextView) dialog.findViewById(R.id.actionOk)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The sum is a long, so totals above 2 GiB do not wrap. Two files of 1048576 bytes each
        // give totalSize = 2097152.
        long totalSize = 0;
        for (Music next : arrayList) {
            HFile hFile = new HFile();
            hFile.setMode(0);
            hFile.setPath(next.getSongPath());
            // Each song's size comes from HFile.totalFolderSize on its path.
            totalSize += hFile.totalFolderSize();
        }
        sizeText.setText(new Futils().readableFileSize(totalSize));
        // The count is the number of songs passed in, for example "3 Files" for three.
        countText.setText(arrayList.size() + " Files");
        dialog.show();
    }

    /**
     * Opens the folder picker for a copy or a move of the selection. An empty or null selection
     * only leaves selection mode and opens nothing.
     */
    public void copyAndMoveFile(View view) {
        ArrayList<Music> selectedData = this.musicListAdapter.getSelectedData();
        if (selectedData == null || selectedData.isEmpty()) {
            this.isSelectAll = false;
            this.musicListAdapter.removeLongPress();
            this.hiddenLayout.setVisibility(View.GONE);
            this.selectAllLayout.setVisibility(View.GONE);
            return;
        }
        // Records whether this was a move, so copyFileMultiSelect, which runs later, picks the
        // matching task.
        this.delete_after_copy = view.getId() == R.id.hidden_move;
        this.isSelectAll = false;
        this.hiddenLayout.setVisibility(View.GONE);
        this.selectAllLayout.setVisibility(View.GONE);
        if (this.hiddenLayout != null) {
            this.hiddenLayout.setVisibility(View.GONE);
        }
        this.selectAllLayout.setVisibility(View.GONE);
        try {
            // A freshly built fragment is not yet added, so the show branch is the one taken.
            CopyPasteDialog copyPasteDialog = new CopyPasteDialog();
            // The dialog receives this activity as its handler.
            copyPasteDialog.setHandler(this);
            copyPasteDialog.setIsMainActivity(false);
            copyPasteDialog.setCancelable(false);
            if (copyPasteDialog.isAdded()) {
                copyPasteDialog.dismiss();
            } else {
                copyPasteDialog.show(getSupportFragmentManager(), "FragmentDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the adapter's selection is non-null and has at least one song.
     */
    public boolean hasMultiSelectData() {
        return this.musicListAdapter.getSelectedData() != null && this.musicListAdapter.getSelectedData().size() > 0;
    }

    /**
     * Hides the selection bars and clears the select-all flag. Unlike the other exits, it leaves
     * the adapter's selection and the toolbar title as they are.
     */
    public void killMultiSelect(boolean z) {
        this.isSelectAll = false;
        this.hiddenLayout.setVisibility(View.GONE);
        this.selectAllLayout.setVisibility(View.GONE);
    }

    public void copyFileMultiSelect(String path) {
        // path is the destination folder. Both background tasks read it back from moveAndCopyPath,
        // and delete_after_copy picks which task runs.
        this.moveAndCopyPath = path;
        if (this.delete_after_copy) {
            // Neither confirmation can be dismissed by Back or an outside tap; only Yes or No
            // closes it. Yes here starts the move task.
            AlertDialog moveDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.move_confirmation)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    new PasteAsynchTask().execute(new Void[]{null});
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create();
            moveDialog.show();
            // The buttons exist only after show().
            moveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            moveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            return;
        }
        // Yes here starts the copy task, which leaves the source files in place.
        AlertDialog copyDialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.copy_confirmation)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                new CopyAsynchTask().execute(new Void[]{null});
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();
        copyDialog.show();
        copyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        copyDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Inflates the sorting menu, tints the search icon black and makes this activity the
     * SearchView's query listener.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sorting, menu);
        // The icon is wrapped first so the tint can be applied to it.
        DrawableCompat.setTint(DrawableCompat.wrap(menu.findItem(R.id.action_search).getIcon()), ContextCompat.getColor(this, R.color.black));
        MenuItem findItem = menu.findItem(R.id.action_search);
        findItem.setVisible(true);
        ((SearchView) findItem.getActionView()).setOnQueryTextListener(this);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The default label sits among the cases; Java still jumps to the case labels, so Filter
        // and Sort by are handled here and Search falls to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.action_filter:
                showFilterDialog();
                return true;
            case R.id.action_search:
            default:
                return super.onOptionsItemSelected(menuItem);
            case R.id.action_sort_by:
                showSortingDialog();
                return true;
        }
    }

    /**
     * position indexes filterResult while a filter is applied and musicList otherwise. The
     * adapter must be showing that same list, or a tap opens a different song.
     */
    public void onItemClick(int position) {
        Uri uriForFile;
        if (this.isFilter) {
            // A null entry ends the tap quietly. A position past the end of the list throws
            // instead.
            if (this.filterResult.get(position) == null) {
                return;
            }
            File file = new File(this.filterResult.get(position).getSongPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                } catch (Exception e) {
                    uriForFile = Uri.fromFile(file);
                }
            } else {
                uriForFile = Uri.fromFile(file);
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uriForFile, "audio/*");
            // This flag lets the player chosen in the chooser read
            // the FileProvider content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser has no title, so the platform's default heading is shown.
            startActivity(Intent.createChooser(intent, null));
        } else if (musicList.get(position) != null) {
            File file = new File(musicList.get(position).getSongPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                } catch (Exception e) {
                    uriForFile = Uri.fromFile(file);
                }
            } else {
                uriForFile = Uri.fromFile(file);
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uriForFile, "audio/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, null));
        }
    }

    /**
     * Shows the eight sort buttons, with the current order outlined; a tap on one sets the order,
     * re-sorts and closes the dialog.
     */
    public void showSortingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sort_by);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
        // The icon fields are rebound each time the dialog opens, so changeSortType always styles
        // the views of the dialog now showing.
        this.ascName = (ImageView) dialog.findViewById(R.id.ascName);
        this.desName = (ImageView) dialog.findViewById(R.id.desName);
        this.ascType = (ImageView) dialog.findViewById(R.id.ascType);
        this.desType = (ImageView) dialog.findViewById(R.id.desType);
        this.ascSize = (ImageView) dialog.findViewById(R.id.ascSize);
        this.desSize = (ImageView) dialog.findViewById(R.id.desSize);
        this.ascDate = (ImageView) dialog.findViewById(R.id.ascDate);
        this.desDate = (ImageView) dialog.findViewById(R.id.desDate);
        ((ImageView) dialog.findViewById(R.id.actionClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Opening the dialog outlines the current order and re-sorts musicList by it at once, even
        // if the dialog is then closed without a choice.
        changeSortType();
        sortBySongs();
        // Each of the eight buttons runs the same three steps for its own constant: store the
        // order, restyle the buttons, sort.
        this.ascName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.sortType = Constants.SORT_BY_NAME_ASC;
                MusicListActivity.this.changeSortType();
                MusicListActivity.this.sortBySongs();
                dialog.dismiss();
            }
        });
        this.desName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.sortType = Constants.SORT_BY_NAME_DES;
                MusicListActivity.this.changeSortType();
                MusicListActivity.this.sortBySongs();
                dialog.dismiss();
            }
        });
        this.ascType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.sortType = Constants.SORT_BY_TYPE_ASC;
                MusicListActivity.this.changeSortType();
                MusicListActivity.this.sortBySongs();
                dialog.dismiss();
            }
        });
        this.desType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.sortType = Constants.SORT_BY_TYPE_DES;
                MusicListActivity.this.changeSortType();
                MusicListActivity.this.sortBySongs();
                dialog.dismiss();
            }
        });
        this.ascSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.sortType = Constants.SORT_BY_SIZE_ASC;
                MusicListActivity.this.changeSortType();
                MusicListActivity.this.sortBySongs();
                dialog.dismiss();
            }
        });
        this.desSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.sortType = Constants.SORT_BY_SIZE_DES;
                MusicListActivity.this.changeSortType();
                MusicListActivity.this.sortBySongs();
                dialog.dismiss();
            }
        });
        this.ascDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.sortType = Constants.SORT_BY_DATE_ASC;
                MusicListActivity.this.changeSortType();
                MusicListActivity.this.sortBySongs();
                dialog.dismiss();
            }
        });
        this.desDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.sortType = Constants.SORT_BY_DATE_DES;
                MusicListActivity.this.changeSortType();
                MusicListActivity.this.sortBySongs();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The order starts as date descending, newest first, and is kept for as long as this activity
     * lives.
     */
    int sortType = Constants.SORT_BY_DATE_DES;

    /**
     * Outlines exactly one of the eight buttons, the one for sortType, and clears the other seven;
     * an unknown value changes nothing. It needs showSortingDialog to have bound the icons first,
     * since they are null until then.
     */
    public void changeSortType() {
        switch (this.sortType) {
            case Constants.SORT_BY_NAME_ASC:
                this.ascName.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                this.desName.setBackground(null);
                this.ascType.setBackground(null);
                this.desType.setBackground(null);
                this.ascSize.setBackground(null);
                this.desSize.setBackground(null);
                this.ascDate.setBackground(null);
                this.desDate.setBackground(null);
                return;
            case Constants.SORT_BY_NAME_DES:
                this.ascName.setBackground(null);
                this.desName.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                this.ascType.setBackground(null);
                this.desType.setBackground(null);
                this.ascSize.setBackground(null);
                this.desSize.setBackground(null);
                this.ascDate.setBackground(null);
                this.desDate.setBackground(null);
                return;
            case Constants.SORT_BY_SIZE_ASC:
                this.ascName.setBackground(null);
                this.desName.setBackground(null);
                this.ascType.setBackground(null);
                this.desType.setBackground(null);
                this.ascSize.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                this.desSize.setBackground(null);
                this.ascDate.setBackground(null);
                this.desDate.setBackground(null);
                return;
            case Constants.SORT_BY_SIZE_DES:
                this.ascName.setBackground(null);
                this.desName.setBackground(null);
                this.ascType.setBackground(null);
                this.desType.setBackground(null);
                this.ascSize.setBackground(null);
                this.desSize.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                this.ascDate.setBackground(null);
                this.desDate.setBackground(null);
                return;
            case Constants.SORT_BY_TYPE_ASC:
                this.ascName.setBackground(null);
                this.desName.setBackground(null);
                this.ascType.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                this.desType.setBackground(null);
                this.ascSize.setBackground(null);
                this.desSize.setBackground(null);
                this.ascDate.setBackground(null);
                this.desDate.setBackground(null);
                return;
            case Constants.SORT_BY_TYPE_DES:
                this.ascName.setBackground(null);
                this.desName.setBackground(null);
                this.ascType.setBackground(null);
                this.desType.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                this.ascSize.setBackground(null);
                this.desSize.setBackground(null);
                this.ascDate.setBackground(null);
                this.desDate.setBackground(null);
                return;
            case Constants.SORT_BY_DATE_ASC:
                this.ascName.setBackground(null);
                this.desName.setBackground(null);
                this.ascType.setBackground(null);
                this.desType.setBackground(null);
                this.ascSize.setBackground(null);
                this.desSize.setBackground(null);
                this.ascDate.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                this.desDate.setBackground(null);
                return;
            case Constants.SORT_BY_DATE_DES:
                this.ascName.setBackground(null);
                this.desName.setBackground(null);
                this.ascType.setBackground(null);
                this.desType.setBackground(null);
                this.ascSize.setBackground(null);
                this.desSize.setBackground(null);
                this.ascDate.setBackground(null);
                this.desDate.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_transparant_with_border));
                return;
            default:
                return;
        }
    }

    /**
     * Sorts the static musicList in place by sortType. Collections.sort is stable, so songs with
     * equal keys keep their earlier order.
     */
    public void sortBySongs() {
        switch (this.sortType) {
            case Constants.SORT_BY_NAME_ASC:
                Collections.sort(musicList, new Comparator<Music>() {
                    public int compare(Music music, Music music2) {
                        // String.compareTo is case-sensitive, so "Zebra" sorts before "apple"
                        // because 'Z' is 90 and 'a' is 97. A null title throws.
                        return music.getSongTitle().compareTo(music2.getSongTitle());
                    }
                });
                break;
            case Constants.SORT_BY_NAME_DES:
                Collections.sort(musicList, new Comparator<Music>() {
                    public int compare(Music music, Music music2) {
                        return music2.getSongTitle().compareTo(music.getSongTitle());
                    }
                });
                break;
            case Constants.SORT_BY_SIZE_ASC:
                Collections.sort(musicList, new Comparator<Music>() {
                    public int compare(Music music, Music music2) {
                        // Sizes are compared as numbers, so 900 sorts before 1048576 even though
                        // "1048576" is smaller as text.
                        return Long.valueOf(music.getSongSize()).compareTo(Long.valueOf(music2.getSongSize()));
                    }
                });
                break;
            case Constants.SORT_BY_SIZE_DES:
                Collections.sort(musicList, new Comparator<Music>() {
                    public int compare(Music music, Music music2) {
                        return Long.valueOf(music2.getSongSize()).compareTo(Long.valueOf(music.getSongSize()));
                    }
                });
                break;
            case Constants.SORT_BY_TYPE_ASC:
                Collections.sort(musicList, new Comparator<Music>() {
                    public int compare(Music music, Music music2) {
                        // File types are compared as strings with the same case-sensitive rule as
                        // titles.
                        return music.getFileType().compareTo(music2.getFileType());
                    }
                });
                break;
            case Constants.SORT_BY_TYPE_DES:
                Collections.sort(musicList, new Comparator<Music>() {
                    public int compare(Music music, Music music2) {
                        return music2.getFileType().compareTo(music.getFileType());
                    }
                });
                break;
            case Constants.SORT_BY_DATE_ASC:
                Collections.sort(musicList, new Comparator<Music>() {
                    public int compare(Music music, Music music2) {
                        // Compares by the last-modified value stored on each Music object; it does
                        // not read the file.
                        return Long.valueOf(music.getLastModifiy()).compareTo(Long.valueOf(music2.getLastModifiy()));
                    }
                });
                break;
            case Constants.SORT_BY_DATE_DES:
                Collections.sort(musicList, new Comparator<Music>() {
                    public int compare(Music music, Music music2) {
                        return Long.valueOf(music2.getLastModifiy()).compareTo(Long.valueOf(music.getLastModifiy()));
                    }
                });
                break;
        }
        // Every row is redrawn after the sort, whichever branch ran.
        this.musicListAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the filter sheet. Each chip tap recomputes filterSizeResult or filterDateResult and
     * the combined filterResult at once, but the list shown changes only on OK, and Reset goes
     * back to the full list.
     */
    public void showFilterDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.TransparentDialog);
        bottomSheetDialog.setContentView(R.layout.dialog_filter);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a peek height of 0 the sheet opens at full height and has no
        // half-open stop.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
        this.sizeLayout = (FlowLayout) bottomSheetDialog.findViewById(R.id.sizeLayout);
        this.dateLayout = (FlowLayout) bottomSheetDialog.findViewById(R.id.dateLayout);
        this.oneMSize = (TextView) bottomSheetDialog.findViewById(R.id.oneMSize);
        this.OneToTenSize = (TextView) bottomSheetDialog.findViewById(R.id.OneToTenSize);
        this.TenTo100Size = (TextView) bottomSheetDialog.findViewById(R.id.TenTo100Size);
        this.gt100Size = (TextView) bottomSheetDialog.findViewById(R.id.gt100Size);
        this.Today = (TextView) bottomSheetDialog.findViewById(R.id.Today);
        this.ThreeDays = (TextView) bottomSheetDialog.findViewById(R.id.ThreeDays);
        this.SevenDays = (TextView) bottomSheetDialog.findViewById(R.id.SevenDays);
        this.OneMonth = (TextView) bottomSheetDialog.findViewById(R.id.OneMonth);
        this.SixMonth = (TextView) bottomSheetDialog.findViewById(R.id.SixMonth);
        // The chips chosen in an earlier opening stay highlighted, because selectSize and
        // selectDate outlive the sheet.
        changeSizeLayout();
        changeDateLayout();
        this.oneMSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectSize = 1;
                MusicListActivity.this.changeSizeLayout();
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        // Keeps songs under 1048576 bytes, which is 1 MiB. A song of exactly
                        // 1048576 bytes falls in the next chip.
                        return music.getSongSize() < 1048576;
                    }
                };
                // This mirrors the date side: with a date chip chosen its result is narrowed
                // further, even when empty; otherwise the whole musicList is filtered.
                Collection<Music> result = MusicListActivity.this.selectDate == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterDateResult, predicate);
                // filterSizeResult keeps this pick alone, on the whole list, so a later date pick
                // can build on it. filterResult holds the combined result, and that is what OK
                // applies.
                MusicListActivity.this.filterSizeResult = new ArrayList();
                MusicListActivity.this.filterSizeResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
            }
        });
        this.OneToTenSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectSize = 2;
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        // The range runs from 1048576 (included) to 1048576 * 10 = 10485760 bytes
                        // (excluded), so each size is in exactly one chip.
                        return music.getSongSize() >= 1048576 && music.getSongSize() < 1048576 * 10;
                    }
                };
                // Combined result for this chip: with a date chosen, the date result is narrowed;
                // otherwise the whole list is filtered.
                Collection<Music> result = MusicListActivity.this.selectDate == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterDateResult, predicate);
                MusicListActivity.this.filterSizeResult = new ArrayList();
                MusicListActivity.this.filterSizeResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
                // This chip restyles the row after its lists are built; the other size chips do it
                // before, with the same end look.
                MusicListActivity.this.changeSizeLayout();
            }
        });
        this.TenTo100Size.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectSize = 3;
                MusicListActivity.this.changeSizeLayout();
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        // The range runs from 10485760 (included) to 104857600 bytes (excluded), 10
                        // to 100 MiB.
                        return music.getSongSize() >= 1048576 * 10 && music.getSongSize() < 1048576 * 100;
                    }
                };
                Collection<Music> result = MusicListActivity.this.selectDate == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterDateResult, predicate);
                MusicListActivity.this.filterSizeResult = new ArrayList();
                MusicListActivity.this.filterSizeResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
            }
        });
        this.gt100Size.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectSize = 4;
                MusicListActivity.this.changeSizeLayout();
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        // Keeps songs from 104857600 bytes, which is 100 MiB, up.
                        return music.getSongSize() >= 1048576 * 100;
                    }
                };
                // With a date chosen, only songs already in the date result and at least 100 MiB
                // remain.
                Collection<Music> result = MusicListActivity.this.selectDate == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterDateResult, predicate);
                MusicListActivity.this.filterSizeResult = new ArrayList();
                MusicListActivity.this.filterSizeResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
            }
        });
        this.Today.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectDate = 1;
                MusicListActivity.this.changeDateLayout();
                // Each date predicate reads the last-modified time from the file through HFile,
                // not from the Music object.
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        HFile hFile = new HFile();
                        hFile.setMode(0);
                        hFile.setPath(music.getSongPath());
                        try {
                            // The two dates are compared as text from Utils.getDate, ignoring
                            // case, so a song matches when both strings are equal.
                            return Utils.getDate(hFile.getLastModified()).equalsIgnoreCase(Utils.getDate(Utils.getTodayRange()));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return false;
                        } catch (SmbException e2) {
                            e2.printStackTrace();
                            return false;
                        }
                    }
                };
                // When a size chip is chosen, the date filter narrows its result; otherwise it
                // starts from the full list. A size pick that matched nothing leaves nothing.
                Collection<Music> result = MusicListActivity.this.selectSize == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterSizeResult, predicate);
                MusicListActivity.this.filterDateResult = new ArrayList();
                MusicListActivity.this.filterDateResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
            }
        });
        this.ThreeDays.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectDate = 2;
                MusicListActivity.this.changeDateLayout();
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        HFile hFile = new HFile();
                        hFile.setMode(0);
                        hFile.setPath(music.getSongPath());
                        try {
                            // A new formatter is built for each song. The pattern keeps only day,
                            // month and year, so times within a day are all equal.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            // after is strict, so a file from the cutoff day itself is not after
                            // it and is dropped, while one from the day after is kept.
                            if (simpleDateFormat.parse(Utils.getDate(hFile.getLastModified())).after(simpleDateFormat.parse(Utils.getDate(Utils.getThreeDays())))) {
                                return true;
                            }
                            return false;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return false;
                        } catch (SmbException e2) {
                            e2.printStackTrace();
                            return false;
                        } catch (ParseException e3) {
                            e3.printStackTrace();
                            return false;
                        }
                    }
                };
                Collection<Music> result = MusicListActivity.this.selectSize == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterSizeResult, predicate);
                MusicListActivity.this.filterDateResult = new ArrayList();
                MusicListActivity.this.filterDateResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
            }
        });
        this.SevenDays.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectDate = 3;
                // Same pattern as ThreeDays, with the cutoff taken from Utils.getSevenDays.
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        HFile hFile = new HFile();
                        hFile.setMode(0);
                        hFile.setPath(music.getSongPath());
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            if (simpleDateFormat.parse(Utils.getDate(hFile.getLastModified())).after(simpleDateFormat.parse(Utils.getDate(Utils.getSevenDays())))) {
                                return true;
                            }
                            return false;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return false;
                        } catch (SmbException e2) {
                            e2.printStackTrace();
                            return false;
                        } catch (ParseException e3) {
                            e3.printStackTrace();
                            return false;
                        }
                    }
                };
                // With a size chip chosen, this narrows the size result; otherwise the whole list.
                Collection<Music> result = MusicListActivity.this.selectSize == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterSizeResult, predicate);
                MusicListActivity.this.filterDateResult = new ArrayList();
                MusicListActivity.this.filterDateResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
                MusicListActivity.this.changeDateLayout();
            }
        });
        this.OneMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectDate = 4;
                // Same pattern as ThreeDays, with the cutoff taken from Utils.getThisMonth.
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        HFile hFile = new HFile();
                        hFile.setMode(0);
                        hFile.setPath(music.getSongPath());
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            if (simpleDateFormat.parse(Utils.getDate(hFile.getLastModified())).after(simpleDateFormat.parse(Utils.getDate(Utils.getThisMonth())))) {
                                return true;
                            }
                            return false;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return false;
                        } catch (SmbException e2) {
                            e2.printStackTrace();
                            return false;
                        } catch (ParseException e3) {
                            e3.printStackTrace();
                            return false;
                        }
                    }
                };
                Collection<Music> result = MusicListActivity.this.selectSize == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterSizeResult, predicate);
                MusicListActivity.this.filterDateResult = new ArrayList();
                MusicListActivity.this.filterDateResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
                MusicListActivity.this.changeDateLayout();
            }
        });
        this.SixMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.selectDate = 5;
                // Same pattern as ThreeDays, with the cutoff taken from Utils.getSixMonth.
                Predicate<Music> predicate = new Predicate<Music>() {
                    public boolean apply(Music music) {
                        HFile hFile = new HFile();
                        hFile.setMode(0);
                        hFile.setPath(music.getSongPath());
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            if (simpleDateFormat.parse(Utils.getDate(hFile.getLastModified())).after(simpleDateFormat.parse(Utils.getDate(Utils.getSixMonth())))) {
                                return true;
                            }
                            return false;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return false;
                        } catch (SmbException e2) {
                            e2.printStackTrace();
                            return false;
                        } catch (ParseException e3) {
                            e3.printStackTrace();
                            return false;
                        }
                    }
                };
                Collection<Music> result = MusicListActivity.this.selectSize == 0 ? Utils.filter(MusicListActivity.musicList, predicate) : Utils.filter(MusicListActivity.this.filterSizeResult, predicate);
                MusicListActivity.this.filterDateResult = new ArrayList();
                MusicListActivity.this.filterDateResult.addAll(Utils.filter(MusicListActivity.musicList, predicate));
                MusicListActivity.this.filterResult = new ArrayList();
                MusicListActivity.this.filterResult.addAll(result);
                MusicListActivity.this.changeDateLayout();
            }
        });
        // Cancel and OK are looked up here, before Reset's listener is set, and are wired after
        // it.
        TextView cancelView = (TextView) bottomSheetDialog.findViewById(R.id.cancelLayout);
        TextView okView = (TextView) bottomSheetDialog.findViewById(R.id.okLayout);
        ((TextView) bottomSheetDialog.findViewById(R.id.restLayout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shows the full list again and clears the chosen chips and their results, so the
                // next chip tap starts from the full list.
                MusicListActivity.this.musicListAdapter.setMediaFileListModelsList(MusicListActivity.musicList);
                MusicListActivity.this.imageListView.setVisibility(View.VISIBLE);
                MusicListActivity.this.noMediaLayout.setVisibility(View.GONE);
                MusicListActivity.this.isFilter = false;
                MusicListActivity.this.selectSize = 0;
                MusicListActivity.this.selectDate = 0;
                MusicListActivity.this.filterSizeResult = new ArrayList();
                MusicListActivity.this.filterDateResult = new ArrayList();
                bottomSheetDialog.dismiss();
            }
        });
        // Cancel closes without changing the list shown. The chip choices and the lists they built
        // stay for the next opening.
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // OK shows whatever filterResult holds from the last chip tap, then closes the sheet.
        okView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MusicListActivity.this.setFilter();
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * These start empty rather than null; the first chip tap filters the full musicList, since no
     * chip is chosen yet.
     */
    List<Music> filterDateResult = new ArrayList();
    List<Music> filterResult = new ArrayList();
    List<Music> filterSizeResult = new ArrayList();

    /**
     * Marks filtering as on even when nothing matched, so Back then restores the full list. An
     * empty or null result hides the list and shows the placeholder without changing the adapter's
     * data.
     */
    public void setFilter() {
        this.isFilter = true;
        if (this.filterResult == null || this.filterResult.size() == 0) {
            this.imageListView.setVisibility(View.GONE);
            this.noMediaLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.imageListView.setVisibility(View.VISIBLE);
        this.noMediaLayout.setVisibility(View.GONE);
        // The adapter now shows filterResult, which is the list onItemClick indexes while isFilter
        // is true.
        this.musicListAdapter.setMediaFileListModelsList(this.filterResult);
    }

    /**
     * Highlights the chosen size chip with the primary background and white text, and sets the
     * other three to the bordered white style with grey text. With selectSize 0 no chip is
     * touched.
     */
    public void changeSizeLayout() {
        int i = this.selectSize;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        this.gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                        this.gt100Size.setTextColor(Color.WHITE);
                        this.OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                        this.OneToTenSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                        this.oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                        this.oneMSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                        this.TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                        this.TenTo100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                    }
                } else {
                    this.TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                    this.TenTo100Size.setTextColor(Color.WHITE);
                    this.OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                    this.OneToTenSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                    this.oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                    this.oneMSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                    this.gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                    this.gt100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                }
            } else {
                this.OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                this.OneToTenSize.setTextColor(Color.WHITE);
                this.oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                this.oneMSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                this.TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                this.TenTo100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                this.gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                this.gt100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            }
        } else {
            this.oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
            this.oneMSize.setTextColor(Color.WHITE);
            this.OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
            this.OneToTenSize.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            this.TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
            this.TenTo100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            this.gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
            this.gt100Size.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
        }
    }

    /**
     * Same highlighting as changeSizeLayout for the five date chips, keyed on selectDate 1 to 5; 0
     * leaves them as laid out.
     */
    public void changeDateLayout() {
        int i = this.selectDate;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            this.SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                            this.SixMonth.setTextColor(Color.WHITE);
                            this.Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                            this.Today.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                            this.ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                            this.ThreeDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                            this.SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                            this.SevenDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                            this.OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                            this.OneMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                        }
                    } else {
                        this.OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                        this.OneMonth.setTextColor(Color.WHITE);
                        this.Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                        this.Today.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                        this.ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                        this.ThreeDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                        this.SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                        this.SevenDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                        this.SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                        this.SixMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                    }
                } else {
                    this.SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                    this.SevenDays.setTextColor(Color.WHITE);
                    this.Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                    this.Today.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                    this.ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                    this.ThreeDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                    this.OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                    this.OneMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                    this.SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                    this.SixMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                }
            } else {
                this.ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                this.ThreeDays.setTextColor(Color.WHITE);
                this.Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                this.Today.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                this.SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                this.SevenDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                this.OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                this.OneMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
                this.SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                this.SixMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            }
        } else {
            this.Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
            this.Today.setTextColor(Color.WHITE);
            this.ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
            this.ThreeDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            this.SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
            this.SevenDays.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            this.OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
            this.OneMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
            this.SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
            this.SixMonth.setTextColor(ContextCompat.getColor(this, R.color.md_grey_700));
        }
    }

    /**
     * Back undoes one level at a time: first selection mode, then an applied filter, and only then
     * closes the screen.
     */
    public void onBackPressed() {
        if (this.hiddenLayout.getVisibility() == View.VISIBLE) {
            this.musicListAdapter.removeLongPress();
            this.hiddenLayout.setVisibility(View.GONE);
            this.bottomlayout.setVisibility(View.GONE);
            this.selectAllLayout.setVisibility(View.GONE);
            this.selectTextView.setVisibility(View.GONE);
            this.toolbar.setTitle(this.albumName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else if (this.isFilter) {
            // Leaving the filter puts the full list back on the adapter; the chip choices remain
            // for the next time the sheet opens.
            this.musicListAdapter.setMediaFileListModelsList(musicList);
            this.imageListView.setVisibility(View.VISIBLE);
            this.noMediaLayout.setVisibility(View.GONE);
            this.isFilter = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies sourceFile to destFile byte for byte, creating or overwriting destFile. When both name the same
     * file, nothing is done, since opening destFile for writing would empty the source first.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            return;
        }
        if (sourceFile.exists()) {
            // Try-with-resources closes both streams on every exit, including the return inside
            // the loop and any exception. If the source does not exist, nothing is written and no
            // exception is thrown.
            try (FileInputStream fileInputStream = new FileInputStream(sourceFile);
                 FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
                // A 1 KiB buffer: a 2500-byte file takes reads of 1024, 1024 and 452 bytes, then
                // read returns -1 and the copy ends.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // read returns -1 at end of file, and 0 only for an empty buffer, so any
                    // result that is not positive ends the copy.
                    if (read > 0) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Submitting and typing both pass the text to the adapter's filter. Returning true tells the
     * SearchView the query is handled.
     */
    public boolean onQueryTextSubmit(String query) {
        this.musicListAdapter.getFilter().filter(query);
        return true;
    }

    public boolean onQueryTextChange(String newText) {
        this.musicListAdapter.getFilter().filter(newText);
        return true;
    }

    /**
     * Sums the sizes stored on the Music objects into a long, so totals past 2 GiB do not wrap.
     * Songs of 3000000 and 5000000 bytes give 8000000, which Utils.formateSize turns into text.
     */
    public void setMusicTotalSize() {
        long totalSize = 0;
        for (Music music : musicList) {
            totalSize += music.getSongSize();
        }
        this.storageSize.setText(Utils.formateSize(totalSize));
    }

    /**
     * Copies the selected songs into moveAndCopyPath on a worker thread behind a progress dialog,
     * registering each copy with the media store. Afterwards it clears selection mode and restarts
     * the music data service.
     */
    public class CopyAsynchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Set when any exception escapes the loop; the toast then reports that the copy failed.
         */
        boolean failed;

        public CopyAsynchTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Built and shown on the main thread before the copy starts, and not cancelable, so
            // the user waits for it to finish.
            this.progressDialog = new ProgressDialog(MusicListActivity.this);
            this.progressDialog.setMessage("Wait..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                // The selection is read from the adapter on the worker thread, at the moment the
                // task runs.
                ArrayList<Music> selectedData = MusicListActivity.this.musicListAdapter.getSelectedData();
                System.out.println("=>>>====" + selectedData.size());
                // The try wraps the whole loop, so the first exception ends it, and the songs
                // after that one are not copied.
                for (int i = 0; i < selectedData.size(); i++) {
                    MusicListActivity.this.from1 = new File(selectedData.get(i).getSongPath());
                    // The copy keeps the source file's name inside the chosen folder, so an
                    // existing file of that name there is overwritten.
                    MusicListActivity.this.to1 = new File(MusicListActivity.this.moveAndCopyPath + "/" + MusicListActivity.this.from1.getName());
                    MusicListActivity.this.copyFile(MusicListActivity.this.from1, MusicListActivity.this.to1);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_data", MusicListActivity.this.to1.getPath());
                    // date_modified is stored in seconds, so a lastModified of 5500 ms becomes 5.
                    contentValues.put("date_modified", Long.valueOf(MusicListActivity.this.to1.lastModified() / 1000));
                    // A new audio row is inserted for the copy; the source's own row is left
                    // alone.
                    MusicListActivity.this.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // This authority is a fixed string, while shareFile and onItemClick build
                        // it from getPackageName(); the two agree only when the package name is
                        // com.file.manager.filebrowser.
                        MusicListActivity.this.getContentResolver().notifyChange(FileProvider.getUriForFile(MusicListActivity.this.getApplicationContext(), "com.file.manager.filebrowser.provider", MusicListActivity.this.to1), null);
                    } else {
                        MusicListActivity.this.getContentResolver().notifyChange(Uri.fromFile(MusicListActivity.this.to1), null);
                    }
                    // Each copied file is also announced to the media scanner, with the same API
                    // 19 split as in the delete dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(MusicListActivity.this.to1));
                        MusicListActivity.this.sendBroadcast(intent);
                    } else {
                        MusicListActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(MusicListActivity.this.to1)));
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                this.failed = true;
                return null;
            }
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed only if it was built, is still showing and the
            // activity is not finishing.
            if (!(this.progressDialog == null || MusicListActivity.this.isFinishing() || !this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
            // The music data service is started again, and one second later ScanWaitTask begins
            // waiting for its song-loaded flag.
            MusicListActivity.this.startService(new Intent(MusicListActivity.this, MusicDataService.class));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new ScanWaitTask().execute();
                }
            }, 1000);
            // Selection mode ends whether the copy worked or not; the toast then reports which.
            MusicListActivity.this.musicListAdapter.removeLongPress();
            MusicListActivity.this.isSelectAll = false;
            MusicListActivity.this.selectAllLayout.setVisibility(View.GONE);
            MusicListActivity.this.hiddenLayout.setVisibility(View.GONE);
            Toast.makeText(MusicListActivity.this, this.failed ? R.string.copy_failed : R.string.copy_successfully, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds only the result of the latest renameTo in the move loop.
     */
    boolean ISMoveOperation_Complete = false;
    /**
     * Static; replaced on each finished move with a handler whose callback consumes no message.
     */
    public static Handler handlermove;

    /**
     * Moves the selected songs into moveAndCopyPath by renaming them on a worker thread, updating
     * each moved song's path and its media store row. Afterwards it clears selection mode and
     * restarts the music data service.
     */
    public class PasteAsynchTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        boolean failed;

        public PasteAsynchTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MusicListActivity.this);
            this.progressDialog.setMessage("Wait..");
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                ArrayList<Music> selectedData = MusicListActivity.this.musicListAdapter.getSelectedData();
                System.out.println("=>>>====" + selectedData.size());
                for (int i = 0; i < selectedData.size(); i++) {
                    MusicListActivity.this.from = new File(selectedData.get(i).getSongPath());
                    // The moved file keeps its name inside the chosen folder.
                    MusicListActivity.this.to = new File(MusicListActivity.this.moveAndCopyPath + "/" + MusicListActivity.this.from.getName());
                    // renameTo reports failure by returning false rather than by throwing. Only
                    // files that actually moved take their new path and are recorded in the media
                    // store (the old path's row removed) and announced.
                    MusicListActivity.this.ISMoveOperation_Complete = MusicListActivity.this.from.renameTo(MusicListActivity.this.to);
                    if (MusicListActivity.this.ISMoveOperation_Complete) {
                        // The Music object takes its new absolute path at once, so other lists
                        // holding the same object see it.
                        selectedData.get(i).setSongPath(MusicListActivity.this.to.getAbsolutePath());
                        MusicListActivity.this.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{MusicListActivity.this.from.getAbsolutePath()});
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", MusicListActivity.this.to.getPath());
                        // As in the copy task, lastModified in milliseconds is divided by 1000 to
                        // give seconds.
                        contentValues.put("date_modified", Long.valueOf(MusicListActivity.this.to.lastModified() / 1000));
                        MusicListActivity.this.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // Unlike the copy task, no scanner broadcast is sent here; the media store
                        // rows are written directly and a change is notified.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            MusicListActivity.this.getContentResolver().notifyChange(FileProvider.getUriForFile(MusicListActivity.this.getApplicationContext(), "com.file.manager.filebrowser.provider", MusicListActivity.this.to), null);
                        } else {
                            MusicListActivity.this.getContentResolver().notifyChange(Uri.fromFile(MusicListActivity.this.to), null);
                        }
                    } else {
                        // A file that could not be renamed keeps its old path; the loop goes on
                        // with the next song.
                        this.failed = true;
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                this.failed = true;
                return null;
            }
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!(this.progressDialog == null || MusicListActivity.this.isFinishing() || !this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
            MusicListActivity.handlermove = new Handler(new Handler.Callback() {
                // Returning false lets the Handler fall through to its own handleMessage.
                public boolean handleMessage(Message message) {
                    return false;
                }
            });
            // As after a copy, the service is restarted, and one second later ScanWaitTask begins
            // waiting for the songs to load.
            MusicListActivity.this.startService(new Intent(MusicListActivity.this, MusicDataService.class));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new ScanWaitTask().execute();
                }
            }, 1000);
            MusicListActivity.this.musicListAdapter.removeLongPress();
            MusicListActivity.this.isSelectAll = false;
            MusicListActivity.this.selectAllLayout.setVisibility(View.GONE);
            MusicListActivity.this.hiddenLayout.setVisibility(View.GONE);
            // One failed rename or an exception is enough for the toast to report that the move
            // failed, even if other songs moved.
            Toast.makeText(MusicListActivity.this, this.failed ? R.string.move_failed : R.string.move_successfully, Toast.LENGTH_SHORT).show();
        }
    }
}
