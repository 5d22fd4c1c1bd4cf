/*
 * Lists the device's image folders as albums in a RecyclerView and lets the user narrow, sort,
 * search and restyle that list. An AsyncTask waits until LoadDataService reports its image scan
 * done, then takes the service's folder and image lists. When there is more than one folder it
 * puts a null entry at index 1, and hands the folders to ImageAlbumAdapter. The size and date
 * chips of the filter sheet each compute results that combine with the other family's current
 * choice, but only OK shows them, through setFilter; from then on clicks index the filtered list.
 * The view dialog changes the adapter's layout type or re-sorts the full list, and Reset or Back
 * bring back all folders.
 */
package com.file.manager.filebrowser.Fragments.GalleryFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.file.manager.filebrowser.Adapters.ImageAdapter;
import com.file.manager.filebrowser.Constants;
import com.file.manager.filebrowser.CustomViews.FastScrollRecyclerView;
import com.file.manager.filebrowser.Fragments.BaseFragment;
import com.file.manager.filebrowser.Fragments.GalleryFragment.Adapter.ImageAlbumAdapter;
import com.file.manager.filebrowser.Interfaces.AlbumClickListener;
import com.file.manager.filebrowser.Interfaces.FragmentChange;
import com.file.manager.filebrowser.Interfaces.Predicate;
import com.file.manager.filebrowser.MainActivity;
import com.file.manager.filebrowser.Model.FolderData;
import com.file.manager.filebrowser.Model.MediaFileListModel;
import com.file.manager.filebrowser.Model.MusicAlbum;
import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.Services.LoadDataService;
import com.file.manager.filebrowser.Utils.AppController;
import com.file.manager.filebrowser.Utils.FileUtil;
import com.file.manager.filebrowser.Utils.Utils;
import com.file.manager.filebrowser.activity.AlbumImageViewActivity;
import com.file.manager.filebrowser.activity.FullImageViewActivity;
import com.file.manager.filebrowser.activity.OnItemClickListner;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nex3z.flowlayout.FlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the images of the device grouped in folders (albums),
 * with filter, sort and view options.
 * */

public class ImageAlbumFragment extends BaseFragment implements AlbumClickListener , MainActivity.ButtonBackPressListener , OnItemClickListner , SearchView.OnQueryTextListener{

    /**
     * All image folders as loaded by AlbumLoadTask. It is the same list object as
     * LoadDataService.buckets, so inserting or removing the null entry at index 1, and sorting,
     * also change that shared list. When it holds more than one folder, index 1 is normally that
     * null entry, which the chip handlers and sortByAlbum take out before working on the list.
     */
    ArrayList<FolderData> folderDataList;

    /**
     * Shown instead of folderListView when the loaded list is empty or an applied filter matched
     * nothing; Reset and Back hide it again.
     */
    LinearLayout noMediaLayout;
    FastScrollRecyclerView folderListView;
    /**
     * Header labels that initView fills with Home and Images; tapping homeLable switches to the
     * home fragment.
     */
    TextView pathLable;
    TextView storageSize;
    TextView homeLable;
    /**
     * Size chips of the filter sheet. showFilterDialog looks them up again on each opening, so
     * after the first opening these fields point at the latest sheet's views.
     */
    TextView TenTo100Size;
    TextView oneMSize;
    TextView OneToTenSize;
    TextView gt100Size;
    /**
     * Date chips of the filter sheet, looked up again on each opening just like the size chips.
     */
    TextView Today;
    TextView ThreeDays;
    TextView SevenDays;
    TextView OneMonth;
    TextView SixMonth;
    LinearLayout topLayout;
    FlowLayout sizeLayout;
    FlowLayout dateLayout;

    /**
     * Created with this fragment as its item click listener, so its clicks arrive in onItemClick.
     */
    ImageAdapter imageAdapter;

    /**
     * Options of the view dialog, looked up on each opening; changeViewBackground marks the one
     * matching viewType.
     */
    LinearLayout largeLayout;
    LinearLayout mediumLayout;
    LinearLayout smallLayout;
    LinearLayout largeListLayout;
    LinearLayout mediumListLayout;
    LinearLayout smallListLayout;

    /**
     * Sort icons of the view dialog; changeSortTypeBackground borders the one matching sortType,
     * and showViewDialog disables the size and type icons after wiring them.
     */
    ImageView ascName;
    ImageView desName;
    ImageView ascType;
    ImageView desType;
    ImageView ascSize;
    ImageView desSize;
    ImageView ascDate;
    ImageView desDate;

    /**
     * Set only when the host activity implements FragmentChange. It switches to the home fragment
     * from the home label, from Back and after an album screen returns RESULT_OK.
     */
    private FragmentChange fragmentChangeListener;
    /**
     * onImageAndVideoClick starts the album screen with it, and onActivityResult only reacts to
     * this request code.
     */
    public static final int REQUEST_IMAGES_LIST = 1;

    /**
     * Drives folderListView. It is created once in onCreate with this fragment as its album click
     * listener, then given either folderDataList or filterResult.
     */
    ImageAlbumAdapter albumImageAdapter;
    /**
     * Pointed at LoadDataService.images each time AlbumLoadTask finishes.
     */
    ArrayList<MediaFileListModel> mediaFileListModelsList;

    /**
     * The chosen date chip's own result, from the full folder list. A size chip filters this list
     * while a date chip is chosen, otherwise the full folder list.
     */
    List<FolderData> filterDateResult = new ArrayList<>();
    /**
     * The chosen size chip's own result, from the full folder list. A date chip filters this list
     * while a size chip is chosen, otherwise the full folder list.
     */
    List<FolderData> filterSizeResult = new ArrayList<>();
    /**
     * Combined result of the most recently tapped chip, size or date. OK shows this list, and
     * album and item clicks index into it while isFilter is true.
     */
    ArrayList<FolderData> filterResult = new ArrayList<>();

    /**
     * Chosen size chip. The values are 0 for none, 1 for under 1 MB, 2 for 1 to under 10 MB, 3 for
     * 10 to under 100 MB and 4 for 100 MB and over. The date chip handlers read it to decide
     * whether to narrow filterSizeResult or all folders.
     */
    int selectSize;
    /**
     * Chosen date chip. The values are 0 for none, then 1 to 5 for Today, ThreeDays, SevenDays,
     * OneMonth and SixMonth. The size chip handlers read it the same way. Only Reset puts both
     * selections back to 0; Cancel and Back keep them.
     */
    int selectDate;
    /**
     * True from OK (setFilter) until Reset or Back. While it is true, album and item clicks index
     * filterResult, and onResume skips reloading so the filtered list stays on screen.
     */
    boolean isFilter = false;

    /**
     * Starts as newest first; sortByAlbum and changeSortTypeBackground read it.
     */
    int sortType = Constants.SORT_BY_DATE_DES;
    /**
     * Starts as the large list; setView passes it to the adapter and changeViewBackground marks
     * it.
     */
    int viewType = Constants.LARGE_LIST_VIEW;

    /**
     * Builds both adapters and the empty lists once per fragment instance, before any view exists,
     * so the album adapter is ready when initView attaches it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumImageAdapter = new ImageAlbumAdapter(getContext());
        albumImageAdapter.setAlbumClickListener(this);
        folderDataList = new ArrayList<>();
        mediaFileListModelsList = new ArrayList<>();
        imageAdapter = new ImageAdapter(getContext());
        imageAdapter.setOnItemClickListner(this);
    }

    /**
     * Inflates the album layout, registers for back presses, asks for an options menu and lets
     * initView wire the views and start the first load. setHasOptionsMenu(true) is what makes
     * onCreateOptionsMenu and onOptionsItemSelected get called for this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_album, container, false);

        // Only a FragmentChange host can switch fragments; with any other host the listener stays
        // null.
        if (getActivity() instanceof FragmentChange) {
            fragmentChangeListener = (FragmentChange) getActivity();
        }

        // Makes AppController route back presses to onButtonBackPressed of this instance.
        AppController.getInstance().setButtonBackPressed(this);

        // Not kept across configuration changes, so the fragment, its chosen chips and its filter
        // state are built anew with the activity.
        setRetainInstance(false);
        setHasOptionsMenu(true);
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Looks up the header and list views, attaches the album adapter and starts an AlbumLoadTask.
     * The list stays empty until that task's onPostExecute hands over the folders. Because
     * onResume also starts a load when no filter is on, the first display can run two loads one
     * after the other.
     */
    public void initView(View v){

        topLayout = v.findViewById(R.id.topLayout);
        storageSize = v.findViewById(R.id.storageSize);
        folderListView = v.findViewById(R.id.folderListView);
        noMediaLayout = v.findViewById(R.id.noMediaLayout);
        pathLable = v.findViewById(R.id.pathLable);
        homeLable = v.findViewById(R.id.homeLable);

        // A vertical LinearLayoutManager; setView later changes only the adapter's view type and
        // keeps this manager.
        folderListView.setLayoutManager(new LinearLayoutManager(getContext()));
        folderListView.setAdapter(albumImageAdapter);

        homeLable.setText("Home");
        pathLable.setText("Images");

        pathLable.setOnClickListener((view) -> {

        });

        homeLable.setOnClickListener((view) -> {

            // Index 0 with the fragment_home tag switches the host to the home screen. Back and a
            // RESULT_OK album result make the same call.
            fragmentChangeListener.OnFragmentChange(0,"fragment_home");
        });

        // Returns at once; the adapter is filled later on the main thread when the task completes.
        new AlbumLoadTask().execute();
    }


    //handling event of album click
    //opens AlbumImageViewActivity with all images of the clicked folder
    @Override
    public void onAlbumClick(int position) {

        // The adapter position indexes whichever list the adapter was last given: filterResult
        // once a filter is applied, otherwise folderDataList. The null checks skip the null entry
        // at index 1 that both lists carry when they hold more than one folder, so tapping that
        // position does nothing.
        if (isFilter){

            if (filterResult.get(position) != null){

                // The folder's images are handed over through setData on a separately created
                // instance before the activity starts. Only the folder name travels in the intent,
                // under extra_folder_name.
                AlbumImageViewActivity albumImageViewActivity = new AlbumImageViewActivity();
                albumImageViewActivity.setData(filterResult.get(position).getImagesData());

                Intent intent = new Intent(getActivity(), AlbumImageViewActivity.class);
                intent.putExtra("extra_folder_name",filterResult.get(position).getBucketName());
                startActivity(intent);
            }
        }else{

            if (folderDataList.get(position) != null){

                AlbumImageViewActivity albumImageViewActivity = new AlbumImageViewActivity();
                albumImageViewActivity.setData(folderDataList.get(position).getImagesData());

                Intent intent = new Intent(getActivity(),AlbumImageViewActivity.class);
                intent.putExtra("extra_folder_name",folderDataList.get(position).getBucketName());
                startActivity(intent);
            }
        }
    }

    //handling images and videos event of folders
    //when click on any image or video this it open new AlbumImageViewActivity activity for further operation

    @Override
    public void onImageAndVideoClick(FolderData folderData) {
        // The folder arrives as an object rather than a position, so both branches run the same
        // steps whatever isFilter is. The screen is started for a result with REQUEST_IMAGES_LIST,
        // so onActivityResult sends the user home if it returns RESULT_OK.
        if (isFilter){

            if (folderData != null){
                AlbumImageViewActivity albumImageViewActivity = new AlbumImageViewActivity();
                albumImageViewActivity.setData(folderData.getImagesData());

                Intent intent = new Intent(getActivity(),AlbumImageViewActivity.class);
                intent.putExtra("extra_folder_name",folderData.getBucketName());
                startActivityForResult(intent,REQUEST_IMAGES_LIST);
            }
        }else{

            if (folderData != null){
                AlbumImageViewActivity albumImageViewActivity = new AlbumImageViewActivity();
                albumImageViewActivity.setData(folderData.getImagesData());

                Intent intent = new Intent(getActivity(),AlbumImageViewActivity.class);
                intent.putExtra("extra_folder_name",folderData.getBucketName());
                startActivityForResult(intent,REQUEST_IMAGES_LIST);
            }
        }

    }

    //function of appbar or menu
    //hides new file and new folder, shows filter, view and search
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu.clear() drops items that earlier menus left in before storage_menu is inflated, so
        // nothing appears twice. New file and new folder are then hidden; filter, view and search
        // are shown.
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();
        inflater.inflate(R.menu.storage_menu, menu);

        menu.findItem(R.id.menu_new_file).setVisible(false);
        menu.findItem(R.id.menu_new_folder).setVisible(false);
        menu.findItem(R.id.menu_filter).setVisible(true);
        menu.findItem(R.id.menu_view).setVisible(true);
        // DrawableCompat.wrap gives an icon that can take a tint on older API levels, and it is
        // then tinted black.
        Drawable wrappedDrawable = DrawableCompat.wrap(menu.findItem(R.id.search).getIcon());
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(getActivity(), R.color.black));
        MenuItem menuItem = menu.findItem(R.id.search);
        menuItem.setVisible(true);
        // The search view calls onQueryTextChange on every keystroke and onQueryTextSubmit on
        // submit, and both pass the text to the album adapter's filter.
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(this);

    }

    /**
     * Reloads the albums each time the fragment resumes, for example after coming back from an
     * album screen. While a filter is applied the reload is skipped, because onPostExecute would
     * replace the filtered list with all folders.
     */
    @Override
    public void onResume() {
        super.onResume();

        // getContext() is null once the fragment is detached, and then no load is started.
        if (getContext() != null){
            if(!isFilter){
                new AlbumLoadTask().execute();
            }

        }
    }

    //handling click or actions on appbar
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Filter and view open their dialogs and return true to mark the item handled; any other
        // item goes to the superclass.
        switch (menuItem.getItemId()) {

            case R.id.menu_filter:

                showFilterDialog();

                return true;

            case R.id.menu_view:
                showViewDialog();
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds a fresh filter bottom sheet on each call. Tapping a chip only computes
     * filterSizeResult, filterDateResult and filterResult; the list on screen changes only when OK
     * calls setFilter. For example, after a date chip has been tapped, tapping the under 1 MB chip
     * keeps only those date-matched folders that are below 1048576 bytes.
     */
    public void showFilterDialog() {

        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.TransparentDialog);
        dialog.setContentView(R.layout.dialog_filter);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // design_bottom_sheet is the Material library's container of the sheet content. Its
        // behavior is set to expanded with a peek height of 0, so the whole sheet opens at once.
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(0);
        sizeLayout = (FlowLayout) dialog.findViewById(R.id.sizeLayout);
        dateLayout = (FlowLayout) dialog.findViewById(R.id.dateLayout);
        oneMSize = (TextView) dialog.findViewById(R.id.oneMSize);
        OneToTenSize = (TextView) dialog.findViewById(R.id.OneToTenSize);
        TenTo100Size = (TextView) dialog.findViewById(R.id.TenTo100Size);
        gt100Size = (TextView) dialog.findViewById(R.id.gt100Size);
        Today = (TextView) dialog.findViewById(R.id.Today);
        ThreeDays = (TextView) dialog.findViewById(R.id.ThreeDays);
        SevenDays = (TextView) dialog.findViewById(R.id.SevenDays);
        OneMonth = (TextView) dialog.findViewById(R.id.OneMonth);
        SixMonth = (TextView) dialog.findViewById(R.id.SixMonth);

        // Marks again the chips chosen earlier, since this sheet's views are new. With selection 0
        // the switches match no case, and the chips keep their look from the layout.
        changeSizeLayout();
        changeDateLayout();

        oneMSize.setOnClickListener((view) -> {
           selectSize = 1;
           changeSizeLayout();


            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {
                    // 1048576 bytes is 1 MB (1024 × 1024). A folder of 524288 bytes passes; one of
                    // exactly 1048576 bytes belongs to the next chip instead.
                    return input.getLength() < 1048576;
                }
            };

            Collection result;
            // Takes the null entry at index 1 out before filtering. The predicate calls getLength
            // on each folder it is given, so a null must not be in the list being filtered. Every
            // chip handler starts with this step.
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            // Size and date filters combine. A size chip narrows the chosen date chip's own list,
            // or all folders while no date chip is chosen; an empty date list is a real empty
            // result.
            if(selectDate != 0){

                // Example: after Today and then this chip, filterResult holds today's folders
                // under 1 MB. A later date chip still finds every folder under 1 MB in
                // filterSizeResult, whatever date was chosen before.
                result = Utils.filter(filterDateResult,predicate);

            }else {

                result = Utils.filter(folderDataList, predicate);

            }

            // Each tap replaces the results rather than adding to them: filterSizeResult holds
            // this chip's own result from all folders, and filterResult the combined one.
            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result);

        });

        // Same steps as the under 1 MB chip, for the 1 to 10 MB range. Here the chip is marked
        // after the results are computed, which does not change them.
        OneToTenSize.setOnClickListener((view) -> {
            selectSize = 2;

            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {

                    // 10485760 = 10 × 1048576, so this is 1 MB up to, not including, 10 MB. Each
                    // lower bound is inclusive, so every size falls in exactly one chip.
                    return input.getLength() >= 1048576 && input.getLength() < 10485760;

                }
            };

            Collection result;
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            if(selectDate != 0){

                result = Utils.filter(filterDateResult,predicate);
            }else {

                result = Utils.filter(folderDataList, predicate );
            }

            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result);

            changeSizeLayout();
        });

        // Same steps for the 10 to 100 MB range; selection 3 matches the third case of
        // changeSizeLayout.
        TenTo100Size.setOnClickListener((view) -> {

            selectSize = 3;
            changeSizeLayout();

            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {

                    // 104857600 = 100 × 1048576, so this is 10 MB up to, not including, 100 MB.
                    return input.getLength() >= 10485760 && input.getLength() < 104857600;

                }


            };

            Collection result;
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            if(selectDate != 0){

                result = Utils.filter(filterDateResult,predicate);

            }else {

                result = Utils.filter(folderDataList, predicate);
            }

            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result);

        });

        // Same steps for folders of 100 MB and over; selection 4 matches the last case of
        // changeSizeLayout.
        gt100Size.setOnClickListener((view) -> {
            selectSize = 4;
            changeSizeLayout();

            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {
                    // Keeps folders of 100 MB and over.
                    return input.getLength() >= 104857600;

                }
            };

            Collection result;
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            if(selectDate != 0){

                result = Utils.filter(filterDateResult,predicate);

            }else {

                result = Utils.filter(folderDataList, predicate);

            }

            filterSizeResult = new ArrayList<>();
            filterSizeResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });

        // Date chips repeat the size chips' steps with the roles swapped. They narrow
        // filterSizeResult when a size chip is chosen and keep their own result from all folders
        // in filterDateResult.
        Today.setOnClickListener((view) -> {
            selectDate = 1;
            changeDateLayout();

            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {

                    Log.d("date ----->",  Utils.getDate(input.getLastModified()));
                    Log.d("Today ----->",  Utils.getDate(Utils.getTodayRange()));
                    // The match is on the text Utils.getDate produces. Two times that format to
                    // the same text count as the same day, and letter case is ignored.
                    return Utils.getDate(input.getLastModified()).equalsIgnoreCase(Utils.getDate(Utils.getTodayRange()));

                }


            };

            Collection result;
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            // The date chips mirror the size chips: they narrow the chosen size chip's own list,
            // or all folders while no size chip is chosen.
            if(selectSize != 0){

                // Example: with the 10 to 100 MB chip chosen, this keeps only those folders of
                // that size modified today.
                result = Utils.filter(filterSizeResult,predicate);

            }else {

                result = Utils.filter(folderDataList, predicate);
            }

            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result);
        });

        ThreeDays.setOnClickListener((view) -> {
            selectDate = 2;
            changeDateLayout();

            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {

                    // Both dates are turned into text by Utils.getDate and parsed back with
                    // dd/MM/yyyy. DateFormat.parse reads from the start and ignores trailing text,
                    // so each side is midnight of its day and after() compares whole days. A
                    // folder modified on the cutoff day itself fails; only later days pass.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                    boolean result = false;
                    try {
                        result = sdf.parse(Utils.getDate(input.getLastModified())).after(sdf.parse(Utils.getDate(Utils.getThreeDays())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }

                    if (result) {
                        return true;
                    }
                    return false;
                }
            };

            Collection result1;
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            if(selectSize != 0){

                result1 = Utils.filter(filterSizeResult,predicate);

            }else {

                result1 = Utils.filter(folderDataList, predicate);
            }

            // Replaced on every tap, so the last date chip tapped decides what a later size chip
            // narrows.
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result1);
        });

        // Same whole-day test, against Utils.getSevenDays(). The chip is marked after the results
        // are computed.
        SevenDays.setOnClickListener((view) -> {
            selectDate = 3;
            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    boolean result = false;
                    try {
                        result = sdf.parse(Utils.getDate(input.getLastModified())).after(sdf.parse(Utils.getDate(Utils.getSevenDays())));

                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }

                    if (result) {
                        return true;
                    }
                    return false;
                }
            };

            Collection result2;
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            if(selectSize != 0){

                result2 = Utils.filter(filterSizeResult,predicate);

            }else {

                result2 = Utils.filter(folderDataList, predicate);

            }

            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result2);
            changeDateLayout();
        });

        // Same whole-day test against Utils.getThisMonth(), stored as selection 4.
        OneMonth.setOnClickListener((view) -> {
            selectDate = 4;
            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    boolean result = false;
                    try {
                        result = sdf.parse(Utils.getDate(input.getLastModified())).after(sdf.parse(Utils.getDate(Utils.getThisMonth())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }

                    if (result) {
                        return true;
                    }
                    return false;
                }
            };

            Collection result2;
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            if(selectSize != 0){

                result2 = Utils.filter(filterSizeResult,predicate);
            }else {

                result2 = Utils.filter(folderDataList, predicate);

            }
            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result2);
            changeDateLayout();
        });

        // Same whole-day test against Utils.getSixMonth(), stored as selection 5.
        SixMonth.setOnClickListener((view) -> {
            selectDate = 5;

            Predicate<FolderData> predicate = new Predicate<FolderData>() {
                @Override
                public boolean apply(FolderData input) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    boolean result = false;
                    try {
                        result = sdf.parse(Utils.getDate(input.getLastModified())).after(sdf.parse(Utils.getDate(Utils.getSixMonth())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }

                    if (result) {
                        return true;
                    }
                    return false;
                }
            };

            Collection result2;
            if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                folderDataList.remove(1);
            }
            if(selectSize != 0){

                result2 = Utils.filter(filterSizeResult,predicate);
            }else {

                result2 = Utils.filter(folderDataList, predicate);
            }

            filterDateResult = new ArrayList<>();
            filterDateResult.addAll(Utils.filter(folderDataList, predicate));

            filterResult = new ArrayList<>();
            filterResult.addAll(result2);
            changeDateLayout();
        });


        // The three buttons of the sheet all close it. What differs is what happens to the
        // computed results and to the list on screen.
        TextView cancelView = (TextView) dialog.findViewById(R.id.cancelLayout);
        TextView okView = (TextView) dialog.findViewById(R.id.okLayout);
        TextView resetLayout = (TextView) dialog.findViewById(R.id.restLayout);

        // Puts the placeholder back, since the filters may have removed it from folderDataList,
        // then shows all folders again, also in place of the empty view. The chosen chips and
        // their results are cleared, so new chips start fresh.
        resetLayout.setOnClickListener((view) -> {
            selectSize = 0;
            selectDate = 0;
            filterSizeResult = new ArrayList<>();
            filterDateResult = new ArrayList<>();

            // Adds the null entry only when index 1 holds a real folder, so it is never inserted
            // twice. For example, [A, B, C] becomes [A, null, B, C], and [A, null, B] stays as it
            // is.
            if (folderDataList.size() > 1 && folderDataList.get(1) != null){
                folderDataList.add(1,null);
            }

            albumImageAdapter.setFolderData(folderDataList);
            folderListView.setVisibility(View.VISIBLE);
            noMediaLayout.setVisibility(View.GONE);
            isFilter = false;
            dialog.dismiss();
        });

        // Cancel does not clear the chosen chips or their results, so they still narrow the next
        // chip tapped.
        cancelView.setOnClickListener((view) -> {
            dialog.dismiss();
        });

        // Shows the result of the last chip tapped. Pressing OK on a new fragment without tapping
        // a chip applies the initially empty filterResult, so the empty view appears.
        okView.setOnClickListener((view) -> {
            setFilter();
            dialog.dismiss();
        });

        dialog.show();


    }

    /**
     * Sets isFilter, then shows filterResult, or the empty view when filterResult has nothing in
     * it.
     */
    public void setFilter(){
        isFilter = true;
        if (filterResult != null && filterResult.size() != 0){
            // The filtered list gets a null entry at index 1 once it has two or more folders, the
            // same as the full list. For example, [A, B, C] becomes [A, null, B, C], and a single
            // [A] gets none. The get(1) check keeps a second OK from adding another null.
            if (filterResult.size() != 1 && filterResult.get(1) != null){
                filterResult.add(1,null);
            }

            folderListView.setVisibility(View.VISIBLE);
            noMediaLayout.setVisibility(View.GONE);

            albumImageAdapter.setFolderData(filterResult);

        }else{

            folderListView.setVisibility(View.GONE);
            noMediaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the chosen size chip the primary rounded background with white text and sets the other
     * three to the bordered white background with grey text. Selection 0 matches no case and
     * changes nothing.
     */
    public void changeSizeLayout(){
        switch (selectSize){
            case 1:
                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                oneMSize.setTextColor(Color.WHITE);

                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                break;
            case 2:
                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                OneToTenSize.setTextColor(Color.WHITE);

                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                break;
            case 3:
                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                TenTo100Size.setTextColor(Color.WHITE);

                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                gt100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                break;
            case 4:
                gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                gt100Size.setTextColor(Color.WHITE);

                OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneToTenSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                oneMSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                TenTo100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                break;

        }
    }

    /**
     * The date chips get the same treatment as the size chips: the chosen one of the five gets the
     * primary background and white text, and the rest get the bordered background and grey text.
     */
    public void changeDateLayout(){
        switch (selectDate){
            case 1:
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                Today.setTextColor(Color.WHITE);

                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                break;
            case 2:
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                ThreeDays.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                break;
            case 3:
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                SevenDays.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                break;
            case 4:
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                OneMonth.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SixMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                break;
            case 5:
                SixMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
                SixMonth.setTextColor(Color.WHITE);
                Today.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                Today.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                ThreeDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                ThreeDays.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                SevenDays.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                SevenDays.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
                OneMonth.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
                OneMonth.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));

                break;

        }
    }

    /**
     * Builds a fresh dialog for the view and sort choices on each call and marks the current
     * viewType and sortType. A view option stores its type, marks it, applies it through setView
     * and closes the dialog. A sort option does the same through sortByAlbum.
     */
    public void showViewDialog(){
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_view_list);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;

        ascName = (ImageView)dialog.findViewById(R.id.ascName);
        desName = dialog.findViewById(R.id.desName);
        ascType = dialog.findViewById(R.id.ascType);
        desType = dialog.findViewById(R.id.desType);
        ascSize = dialog.findViewById(R.id.ascSize);
        desSize = dialog.findViewById(R.id.desSize);
        ascDate = dialog.findViewById(R.id.ascDate);
        desDate = dialog.findViewById(R.id.desDate);

        largeLayout = dialog.findViewById(R.id.largeLayout);
        mediumLayout = dialog.findViewById(R.id.mediumLayout);
        smallLayout = dialog.findViewById(R.id.smallLayout);

        largeListLayout = dialog.findViewById(R.id.largeListLayout);
        mediumListLayout = dialog.findViewById(R.id.mediumListLayout);
        smallListLayout = dialog.findViewById(R.id.smallListLayout);

        // Runs before the listeners are set, so the dialog opens with the current choices already
        // marked.
        changeSortTypeBackground();
        changeViewBackground();

        largeLayout.setOnClickListener((view) -> {
            viewType = Constants.LARGE_VIEW;
            changeViewBackground();
            setView();
            dialog.dismiss();
        });
        mediumLayout.setOnClickListener((view) -> {
            viewType = Constants.MEDIUM_VIEW;
            changeViewBackground();
            setView();
            dialog.dismiss();
        });
        smallLayout.setOnClickListener((view) -> {
            viewType = Constants.SMALL_VIEW;
            changeViewBackground();
            setView();
            dialog.dismiss();
        });
        largeListLayout.setOnClickListener((view) -> {
            viewType = Constants.LARGE_LIST_VIEW;
            changeViewBackground();
            setView();
            dialog.dismiss();
        });
        mediumListLayout.setOnClickListener((view) -> {
            viewType = Constants.MEDIUM_LIST_VIEW;
            changeViewBackground();
            setView();
            dialog.dismiss();
        });
        smallListLayout.setOnClickListener((view) -> {
            viewType = Constants.SMALL_LIST_VIEW;
            changeViewBackground();
            setView();
            dialog.dismiss();
        });

        ascName.setOnClickListener((view) -> {
            sortType = Constants.SORT_BY_NAME_ASC;
            changeSortTypeBackground();
            sortByAlbum();
            dialog.dismiss();
        });
        desName.setOnClickListener((view) -> {
            sortType = Constants.SORT_BY_NAME_DES;
            changeSortTypeBackground();
            sortByAlbum();
            dialog.dismiss();
        });
        ascType.setOnClickListener((view) -> {
            sortType = Constants.SORT_BY_TYPE_ASC;
            changeSortTypeBackground();
            sortByAlbum();
            dialog.dismiss();
        });
        desType.setOnClickListener((view) -> {
            sortType = Constants.SORT_BY_TYPE_DES;
            changeSortTypeBackground();
            sortByAlbum();
            dialog.dismiss();
        });
        ascSize.setOnClickListener((view) -> {
            sortType = Constants.SORT_BY_SIZE_ASC;
            changeSortTypeBackground();
            sortByAlbum();
            dialog.dismiss();
        });
        desSize.setOnClickListener((view) -> {
            sortType = Constants.SORT_BY_SIZE_DES;
            changeSortTypeBackground();
            sortByAlbum();
            dialog.dismiss();
        });
        ascDate.setOnClickListener((view) -> {
            sortType = Constants.SORT_BY_DATE_ASC;
            changeSortTypeBackground();
            sortByAlbum();
            dialog.dismiss();
        });
        desDate.setOnClickListener((view) -> {
            sortType = Constants.SORT_BY_DATE_DES;
            changeSortTypeBackground();
            sortByAlbum();
            dialog.dismiss();
        });

        // Albums are not sorted by size or type, so those icons are dimmed and made unclickable,
        // after their listeners since setting a listener makes a view clickable again.
        ascSize.setClickable(false);
        ascSize.setAlpha(0.5f);

        desSize.setClickable(false);
        desSize.setAlpha(0.5f);

        desType.setClickable(false);
        desType.setAlpha(0.5f);

        ascType.setClickable(false);
        ascType.setAlpha(0.5f);


        dialog.show();
    }

    /**
     * Borders the icon matching sortType with bg_transparant_with_border and clears the background
     * of the other seven. A value that matches no case leaves all icons as they are.
     */
    public void changeSortTypeBackground(){
        switch (sortType){
            case Constants.SORT_BY_NAME_ASC:
                ascName.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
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
                desName.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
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
                ascSize.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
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
                desSize.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
                ascDate.setBackground(null);
                desDate.setBackground(null);
                break;
            case Constants.SORT_BY_TYPE_ASC:
                ascName.setBackground(null);
                desName.setBackground(null);
                ascType.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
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
                desType.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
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
                ascDate.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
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
                desDate.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));

                break;
        }
    }

    /**
     * Borders the layout matching viewType. Choosing a grid option clears the other five layouts;
     * choosing a list option clears the three grid layouts.
     */
    public void changeViewBackground(){

        switch (viewType){

            case Constants.LARGE_VIEW:
                largeLayout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
                mediumLayout.setBackground(null);
                smallLayout.setBackground(null);

                largeListLayout.setBackground(null);
                mediumListLayout.setBackground(null);
                smallListLayout.setBackground(null);
                break;
            case Constants.MEDIUM_VIEW:
                mediumLayout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
                largeLayout.setBackground(null);
                smallLayout.setBackground(null);

                largeListLayout.setBackground(null);
                mediumListLayout.setBackground(null);
                smallListLayout.setBackground(null);
                break;
            case Constants.SMALL_VIEW:
                smallLayout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
                largeLayout.setBackground(null);
                mediumLayout.setBackground(null);

                largeListLayout.setBackground(null);
                mediumListLayout.setBackground(null);
                smallListLayout.setBackground(null);
                break;
            case Constants.LARGE_LIST_VIEW:
                largeListLayout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
                largeLayout.setBackground(null);
                mediumLayout.setBackground(null);
                largeLayout.setBackground(null);
                mediumLayout.setBackground(null);
                smallLayout.setBackground(null);
                break;
            case Constants.MEDIUM_LIST_VIEW:
                mediumListLayout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
                largeLayout.setBackground(null);
                mediumLayout.setBackground(null);
                largeLayout.setBackground(null);
                mediumLayout.setBackground(null);
                smallLayout.setBackground(null);
                break;
            case Constants.SMALL_LIST_VIEW:
                smallListLayout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_transparant_with_border));
                largeLayout.setBackground(null);
                mediumLayout.setBackground(null);
                largeLayout.setBackground(null);
                mediumLayout.setBackground(null);
                smallLayout.setBackground(null);
                break;

        }
    }

    //sorts the folders; the null entry at index 1 is removed before and put back after sorting
    public void sortByAlbum(){

        // Both comparators call methods on each argument, so the null entry must be gone before
        // Collections.sort sees the list. Only the name and date cases exist; the size and type
        // icons are disabled in the dialog.
        switch (sortType){

            case Constants.SORT_BY_NAME_ASC:
                if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                    folderDataList.remove(1);
                }
                Collections.sort(folderDataList, new Comparator<FolderData>(){
                    public int compare(FolderData obj1, FolderData obj2) {

                        // String.compareTo is case-sensitive, so every upper-case initial sorts
                        // before any lower-case one, for example "Zoo" before "apps". A folder
                        // with no bucket name sorts first.
                        if (obj1.getBucketName() != null && obj2.getBucketName() != null)
                            return obj1.getBucketName().compareTo(obj2.getBucketName());
                        // Reached when one or both names are null. Boolean.compare(false, true) is
                        // -1, so a folder without a name comes first, and two folders without
                        // names compare as equal.
                        return Boolean.compare(obj1.getBucketName() != null, obj2.getBucketName() != null);
                    }
                });
                break;
            case Constants.SORT_BY_NAME_DES:
                if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                    folderDataList.remove(1);

                }
                Collections.sort(folderDataList, new Comparator<FolderData>() {
                    public int compare(FolderData obj1, FolderData obj2) {
                        if (obj1.getBucketName() != null && obj2.getBucketName() != null)
                            return obj2.getBucketName().compareTo(obj1.getBucketName());
                        // With the arguments swapped, names run from Z down, lower-case initials
                        // come before upper-case ones, and a folder without a name sorts last.
                        return Boolean.compare(obj2.getBucketName() != null, obj1.getBucketName() != null);
                    }
                });
                break;

            case Constants.SORT_BY_DATE_ASC:

                if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                    folderDataList.remove(1);
                }
                Collections.sort(folderDataList, new Comparator<FolderData>() {

                    public int compare(FolderData o1, FolderData o2) {
                        // Example: last-modified values of 5 and 9 give -1, so the older folder
                        // comes first. Comparing the longs directly avoids overflowing an int cast
                        // of a subtraction.
                        long k = o1.getLastModified();
                        long k1 = o2.getLastModified();
                        return (k < k1) ? -1 : (k == k1) ? 0 : 1;
                    }
                });
                break;

            case Constants.SORT_BY_DATE_DES:

                if(folderDataList.size() > 1 && folderDataList.get(1) == null){
                    folderDataList.remove(1);
                }
                Collections.sort(folderDataList, new Comparator<FolderData>() {

                    public int compare(FolderData o1, FolderData o2) {
                        // The operands are swapped relative to SORT_BY_DATE_ASC, which gives newest first.
                        long k = o2.getLastModified();
                        long k1 = o1.getLastModified();
                        return (k < k1) ? -1 : (k == k1) ? 0 : 1;
                    }
                });
                break;
        }

        // Each sort case took the null entry out, so it is added back whenever at least two
        // folders remain.
        if(folderDataList.size() > 1 ){
            folderDataList.add(1,null);
        }

        // Only folderDataList is sorted, never filterResult.
        albumImageAdapter.notifyDataSetChanged();

    }

    /**
     * Passes viewType to the adapter and sets the same adapter on folderListView again.
     * RecyclerView.setAdapter drops the current item views, so every row is built again with the
     * new layout type.
     */
    public void setView(){
        albumImageAdapter.setViewType(viewType);
        folderListView.setAdapter(albumImageAdapter);
    }

    /**
     * Shows change_layout only while FileUtil.FileOperation is true. findItem returns null when
     * the menu has no such item, and the catch then ignores the exception from the setVisible
     * call.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            MenuItem changeLayoutItem = menu.findItem(R.id.change_layout);
            if (FileUtil.FileOperation) {
                changeLayoutItem.setVisible(true);
            } else {
                changeLayoutItem.setVisible(false);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * With a filter applied, Back brings back the full folder list the way Reset does and stays on
     * this screen. Unlike Reset, it keeps the chosen chips and their results. Without a filter,
     * the back key switches to the home fragment.
     */
    @Override
    public void onButtonBackPressed(int keyCode, KeyEvent event) {

        if (isFilter){

            if (folderDataList.size() > 1 && folderDataList.get(1) != null){
                folderDataList.add(1,null);
            }

            albumImageAdapter.setFolderData(folderDataList);
            folderListView.setVisibility(View.VISIBLE);
            noMediaLayout.setVisibility(View.GONE);
            isFilter = false;
        }else{

            if (keyCode==KeyEvent.KEYCODE_BACK) {
                fragmentChangeListener.OnFragmentChange(0,"fragment_home");

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for REQUEST_IMAGES_LIST sends the user home. Other results leave this screen
        // as it is.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGES_LIST){
            fragmentChangeListener.OnFragmentChange(0,"fragment_home");
        }
    }

    /**
     * Reached from imageAdapter. position indexes filterResult or folderDataList as in
     * onAlbumClick. That folder's images go to FullImageViewActivity through setData on a separate
     * instance, and the same position is sent as extra_position. There is no null check, so
     * position must not be the index of the null entry.
     */
    @Override
    public void onItemClick(int position) {

        if (isFilter){

            new FullImageViewActivity().setData(filterResult.get(position).getImagesData());
            Intent intent = new Intent(getContext(),FullImageViewActivity.class);
            intent.putExtra("extra_position",position);
            startActivity(intent);

        }else{

            new FullImageViewActivity().setData(folderDataList.get(position).getImagesData());
            Intent intent = new Intent(getContext(),FullImageViewActivity.class);
            intent.putExtra("extra_position",position);
            startActivity(intent);
        }
    }

    /**
     * Returning true marks the submit as handled here.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        albumImageAdapter.getFilter().filter(query);
        return true;
    }

    /**
     * Runs on every change of the search text, so the album list narrows while typing; the
     * adapter's own filter decides which folders match.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        albumImageAdapter.getFilter().filter(newText);
        return true;
    }

    /**
     * Waits off the main thread until LoadDataService reports that its image scan is done. Then,
     * on the main thread, it takes over the service's folder and image lists and updates the list
     * and the size label.
     */
    private class AlbumLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            //waits until LoadDataService has finished loading the images
            while (true) {

                // Checks the static flag over and over until it reads true; onPostExecute is
                // reached only after that, and the returned value is not used.
                if (LoadDataService.isImageComplate) {

                    break;
                }
            }

            return null;
        }

        /**
         * Runs on the main thread. The fields now refer to LoadDataService's own lists, not
         * copies, so turning [A, B, C] into [A, null, B, C] also changes the service's list. The
         * get(1) check keeps repeated loads from onResume from adding a second null.
         */
        @Override
        protected void onPostExecute(String strFromDoInBg) {

            folderDataList = LoadDataService.buckets;
            mediaFileListModelsList = LoadDataService.images;

            // With no folders, only the empty view is shown and the adapter keeps whatever it held
            // before.
            if (folderDataList.size() == 0 || albumImageAdapter == null){
                noMediaLayout.setVisibility(View.VISIBLE);
            }else{

                if(folderDataList.size() > 1 && folderDataList.get(1) != null){
                    folderDataList.add(1,null);
                }

                albumImageAdapter.setFolderData(folderDataList);
            }

            // The size label is updated on both paths, even when no folder was found.
            setAlbumSize();
        }
    }

    /**
     * Part of AlbumClickListener; this fragment takes no action on music album clicks.
     */
    @Override
    public void onMusicClick(MusicAlbum musicAlbum) {

    }

    /**
     * Sums getLength over every non-null entry of LoadDataService.images, keeping the total in a
     * double that is cast to long for display. From API 26 (Android O) the text comes from
     * Formatter.formatShortFileSize, which counts in units of 1000; for example, two images of
     * 1048576 bytes give 2097152 bytes, shown as about 2.1 MB. Below API 26, bytesToHuman formats
     * the total.
     */
    public void setAlbumSize(){

        storageSize.setText("Calculating..");
        double length = 0;
        for(MediaFileListModel fdata : LoadDataService.images){
            if (fdata != null) {
                length += fdata.getLength();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            storageSize.setText(Formatter.formatShortFileSize(getContext(), (long) length));
        } else {
            storageSize.setText(bytesToHuman((long) length));
        }
    }
}
