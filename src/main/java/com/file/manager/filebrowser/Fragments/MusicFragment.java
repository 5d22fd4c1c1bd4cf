/*
 * Shows the music albums gathered by MusicDataService as a list, with a filter sheet, a sort and
 * layout dialog, search and back handling on top of it. GetMusicTask waits for the service to
 * finish, copies its album list into musicList, puts a null entry at index 1 and passes that list
 * to MusicAlbumAdapter. The filter sheet combines one size chip with one song-count chip through
 * the shared fields selectSize, selectDate, filterSizeResult, filterDateResult and filterResult,
 * and its OK button hands filterResult to the adapter. Sorting reorders musicList in place. Each
 * path that rebuilds or reorders a list first takes out the null entry at index 1 and puts it back
 * afterwards.
 */
package com.file.manager.filebrowser.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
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

import com.file.manager.filebrowser.Adapters.MusicAlbumAdapter;
import com.file.manager.filebrowser.Constants;
import com.file.manager.filebrowser.CustomViews.FastScrollRecyclerView;
import com.file.manager.filebrowser.Interfaces.AlbumClickListener;
import com.file.manager.filebrowser.Interfaces.FragmentChange;
import com.file.manager.filebrowser.Interfaces.Predicate;
import com.file.manager.filebrowser.MainActivity;
import com.file.manager.filebrowser.Model.FolderData;
import com.file.manager.filebrowser.Model.MusicAlbum;
import com.file.manager.filebrowser.R;
import com.file.manager.filebrowser.Services.MusicDataService;
import com.file.manager.filebrowser.Utils.AppController;
import com.file.manager.filebrowser.Utils.Utils;
import com.file.manager.filebrowser.activity.MusicListActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as three listeners at once: AppController receives it as the back-press handler in
 * onCreateView, the adapter calls its album callbacks, and the toolbar SearchView sends it query
 * text.
 */
public class MusicFragment extends BaseFragment implements MainActivity.ButtonBackPressListener, AlbumClickListener, SearchView.OnQueryTextListener {

  /**
   * Chips of the filter bottom sheet. They are bound again each time showFilterDialog inflates a
   * new sheet, so they point at the most recently shown sheet.
   */
  TextView HToThreeHSong;
  TextView OneToTenSize;
  TextView TenSong;
  TextView TenTo100Size;
  TextView TenToHSong;
  TextView ThreeHToFiveHSong;
  /**
   * Icons and layout rows of the view dialog. They are bound again each time showViewDialog runs,
   * and the highlight methods read them, so those methods need a dialog to have been shown first.
   */
  ImageView ascDate;
  ImageView ascName;
  ImageView ascSize;
  ImageView ascType;
  FlowLayout dateLayout;
  ImageView desDate;
  ImageView desName;
  ImageView desSize;
  ImageView desType;
  TextView fiveHSong;
  FastScrollRecyclerView folderListView;
  TextView gt100Size;
  TextView homeLable;
  LinearLayout largeLayout;
  LinearLayout largeListLayout;
  LinearLayout mediumLayout;
  LinearLayout mediumListLayout;
  MusicAlbumAdapter musicAlbumAdapter;
  /**
   * The service's albums copied into a separate list, plus a null entry at index 1 when there are
   * two or more albums. Sorting and chip taps change this list in place.
   */
  List<MusicAlbum> musicList;
  LinearLayout noMediaLayout;
  TextView oneMSize;
  TextView pathLable;
  /**
   * Song-count chip chosen in the filter sheet: 0 means none, 1 to 5 match the five count chips
   * from TenSong to fiveHSong. The size handlers read it to decide which list they filter.
   */
  int selectDate;
  /**
   * Size chip chosen: 0 means none, 1 to 4 match oneMSize, OneToTenSize, TenTo100Size and
   * gt100Size. The song-count handlers read it to decide whether to narrow filterSizeResult.
   */
  int selectSize;
  FlowLayout sizeLayout;
  LinearLayout smallLayout;
  LinearLayout smallListLayout;
  TextView storageSize;
  LinearLayout topLayout;
  /**
   * Albums of the full list that pass the current song-count chip alone. A size chip narrows this
   * list when selectDate is not 0.
   */
  List<MusicAlbum> filterDateResult = new ArrayList();
  /**
   * Albums of the full list that pass the current size chip alone. A song-count chip narrows this
   * list when selectSize is not 0.
   */
  List<MusicAlbum> filterSizeResult = new ArrayList();
  /**
   * The combined result of both chips, replaced by every chip tap and shown only when OK calls
   * setFilter. It starts empty, so OK pressed before any chip shows the no-media layout.
   */
  List<MusicAlbum> filterResult = new ArrayList();
  /**
   * True after setFilter runs. It changes what the back press does and is cleared by the reset
   * button and by the back press itself.
   */
  boolean isFilter = false;
  private FragmentChange fragmentChangeListener;
  /**
   * Request code for MusicListActivity. onActivityResult does not compare it.
   */
  public static final int REQUEST_MUSIC_LIST = 3;
  /**
   * Starting sort choice, used only to highlight an icon in the view dialog. musicList keeps the
   * service's order until a sort icon is tapped.
   */
  int sortType = Constants.SORT_BY_DATE_DES;
  /**
   * Starting layout choice, highlighted in the view dialog. The adapter receives a view type only
   * through setView.
   */
  int viewType = Constants.LARGE_LIST_VIEW;

  @Override
  public void onCreate(Bundle bundle) {
    // The adapter is built once for each fragment instance, before any view exists, and this
    // fragment registers itself for album callbacks. Each onCreateView attaches the same adapter
    // again.
    super.onCreate(bundle);
    this.musicList = new ArrayList();
    this.musicAlbumAdapter = new MusicAlbumAdapter(getContext());
    this.musicAlbumAdapter.setAlbumClickListener(this);
  }

  /**
   * Inflates the album screen, picks up the activity as FragmentChange when it implements it,
   * registers for back presses and menu items, and then hands the view to initView, which starts
   * the album load.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_music_album, container, false);
    // fragmentChangeListener stays null unless the host activity implements FragmentChange. The
    // home label, the back press and onActivityResult all call it.
    if (getActivity() instanceof FragmentChange) {
      this.fragmentChangeListener = (FragmentChange) getActivity();
    }
    // Sends back presses from the activity to onButtonBackPressed while this fragment is
    // registered with AppController.
    AppController.getInstance().setButtonBackPressed(this);
    setRetainInstance(false);
    // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
    // fragment.
    setHasOptionsMenu(true);
    initView(view);
    return view;
  }

  /**
   * Binds the header, list and empty-state views, connects the adapter and schedules the album
   * load.
   */
  public void initView(View view) {
    this.topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
    this.storageSize = (TextView) view.findViewById(R.id.storageSize);
    this.folderListView = (FastScrollRecyclerView) view.findViewById(R.id.folderListView);
    this.noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
    this.pathLable = (TextView) view.findViewById(R.id.pathLable);
    this.homeLable = (TextView) view.findViewById(R.id.homeLable);
    // A vertical LinearLayoutManager is set here. A new view type later changes only how the
    // adapter builds rows, not this manager.
    this.folderListView.setLayoutManager(new LinearLayoutManager(getContext()));
    this.folderListView.setAdapter(this.musicAlbumAdapter);
    this.homeLable.setText("Home");
    this.pathLable.setText("Music");
    // Tapping the "Music" path label does nothing, because this is already the music screen.
    this.pathLable.setOnClickListener(clickedView -> {
    });
    this.homeLable.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Asks the host activity to switch to the home fragment at index 0.
        fragmentChangeListener.OnFragmentChange(0, "fragment_home");
      }
    });
    // new Handler() binds to the looper of the thread running initView, which is the main thread
    // here, so the task is started from there after a 300 ms delay.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        new GetMusicTask().execute();
      }
    }, 300);
  }

  /**
   * Replaces the toolbar items with storage_menu, shows filter, view and search, and hides the
   * new-file and new-folder entries.
   */
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Clearing first removes items that another fragment or the activity may already have added,
    // so this menu is not appended to theirs.
    menu.clear();
    inflater.inflate(R.menu.storage_menu, menu);
    menu.findItem(R.id.menu_new_file).setVisible(false);
    menu.findItem(R.id.menu_new_folder).setVisible(false);
    menu.findItem(R.id.menu_filter).setVisible(true);
    menu.findItem(R.id.menu_view).setVisible(true);
    // Wraps the search icon so it can be tinted and tints it black before the item is shown.
    DrawableCompat.setTint(DrawableCompat.wrap(menu.findItem(R.id.search).getIcon()), ContextCompat.getColor(getActivity(), R.color.black));
    MenuItem searchItem = menu.findItem(R.id.search);
    searchItem.setVisible(true);
    ((SearchView) searchItem.getActionView()).setOnQueryTextListener(this);
  }

  /**
   * Filter opens the bottom sheet and view opens the sort and layout dialog. Both return true to
   * mark the tap handled; any other item goes to the superclass.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_filter) {
      showFilterDialog();
      return true;
    } else if (item.getItemId() != R.id.menu_view) {
      return super.onOptionsItemSelected(item);
    } else {
      showViewDialog();
      return true;
    }
  }

  /**
   * Builds a new filter bottom sheet on every call and wires its chips. Chip taps only compute
   * results into fields; nothing reaches the list until OK calls setFilter or the reset button
   * restores the full list.
   */
  public void showFilterDialog() {
    final BottomSheetDialog filterDialog = new BottomSheetDialog(getContext(), R.style.TransparentDialog);
    filterDialog.setContentView(R.layout.dialog_music_filter);
    filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // design_bottom_sheet is the FrameLayout that the Material BottomSheetDialog places the
    // content in, so its behavior controls how the sheet opens.
    BottomSheetBehavior bottomSheetBehaviors = BottomSheetBehavior.from((FrameLayout) filterDialog.findViewById(R.id.design_bottom_sheet));
    // A peek height of 0 means the sheet opens fully expanded instead of partly peeking.
    bottomSheetBehaviors.setState(BottomSheetBehavior.STATE_EXPANDED);
    bottomSheetBehaviors.setPeekHeight(0);
    // The chip fields are bound again from the new sheet before changeSizeLayout and
    // changeDateLayout use them.
    this.sizeLayout = (FlowLayout) filterDialog.findViewById(R.id.sizeLayout);
    this.dateLayout = (FlowLayout) filterDialog.findViewById(R.id.dateLayout);
    this.oneMSize = (TextView) filterDialog.findViewById(R.id.oneMSize);
    this.OneToTenSize = (TextView) filterDialog.findViewById(R.id.OneToTenSize);
    this.TenTo100Size = (TextView) filterDialog.findViewById(R.id.TenTo100Size);
    this.gt100Size = (TextView) filterDialog.findViewById(R.id.gt100Size);
    this.TenSong = (TextView) filterDialog.findViewById(R.id.TenSong);
    this.TenToHSong = (TextView) filterDialog.findViewById(R.id.TenToHSong);
    this.HToThreeHSong = (TextView) filterDialog.findViewById(R.id.HToThreeHSong);
    this.ThreeHToFiveHSong = (TextView) filterDialog.findViewById(R.id.ThreeHToFiveHSong);
    this.fiveHSong = (TextView) filterDialog.findViewById(R.id.fiveHSong);
    // Highlights the chips chosen when the sheet was last open, because selectSize and selectDate
    // keep their values after the sheet closes.
    changeSizeLayout();
    changeDateLayout();
    this.oneMSize.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Selects the first size chip and updates its highlight before the predicate is built.
        MusicFragment.this.selectSize = 1;
        MusicFragment.this.changeSizeLayout();
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // 1048576 bytes is 1 MiB, so this keeps albums under 1 MiB.
            return type.getLength() < 1048576;
          }
        };
        // The size filter narrows the result of a song-count filter when one is already chosen,
        // even an empty one; otherwise it starts from the full album list, so the two chips
        // combine. Position 1 of musicList may hold the null placeholder row. It is taken out
        // before filtering so predicates never see a null album.
        List list = MusicFragment.this.filterDateResult;
        Collection collection = null;
        // The null entry is taken out of musicList itself, not out of a copy. It stays out until
        // reset, back or a sort puts it back.
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        // With no song-count chip chosen, the size predicate runs over the full list; otherwise it
        // runs over filterDateResult.
        if (MusicFragment.this.selectDate == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        // Fresh lists are built, so filterSizeResult and filterResult never share storage with the
        // returned collection or with each other. filterSizeResult holds this chip alone, on the
        // full list, for a later song-count chip to narrow.
        MusicFragment.this.filterSizeResult = new ArrayList();
        // Example: albums A (5 MiB, 12 songs) and B (0.5 MiB, 3 songs). With count chip TenToHSong
        // already chosen, filterDateResult is [A], so this chip gives filterResult [] and
        // filterSizeResult [B].
        MusicFragment.this.filterSizeResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        // filterResult holds the combined answer that OK will show.
        MusicFragment.this.filterResult.addAll(collection);
      }
    });
    this.OneToTenSize.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // This chip updates its highlight after computing the lists rather than before. The other
        // chips do it at one point or the other.
        MusicFragment.this.selectSize = 2;
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // 10485760 bytes is 10 MiB, so this keeps albums from 1 MiB (included) to 10 MiB
            // (excluded).
            return type.getLength() >= 1048576 && type.getLength() < 10485760;
          }
        };
        List list = MusicFragment.this.filterDateResult;
        Collection collection = null;
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        if (MusicFragment.this.selectDate == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        MusicFragment.this.filterSizeResult = new ArrayList();
        MusicFragment.this.filterSizeResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        MusicFragment.this.filterResult.addAll(collection);
        // Highlights OneToTenSize and turns the other three size chips white.
        MusicFragment.this.changeSizeLayout();
      }
    });
    this.TenTo100Size.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Third size chip. It follows the same path as the first, with the 10 MiB to 100 MiB
        // predicate.
        MusicFragment.this.selectSize = 3;
        MusicFragment.this.changeSizeLayout();
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // 104857600 bytes is 100 MiB, so this keeps albums from 10 MiB to 100 MiB.
            return type.getLength() >= 10485760 && type.getLength() < 104857600;
          }
        };
        List list = MusicFragment.this.filterDateResult;
        Collection collection = null;
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        if (MusicFragment.this.selectDate == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        MusicFragment.this.filterSizeResult = new ArrayList();
        MusicFragment.this.filterSizeResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        MusicFragment.this.filterResult.addAll(collection);
      }
    });
    this.gt100Size.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Fourth size chip, covering 100 MiB and more.
        MusicFragment.this.selectSize = 4;
        MusicFragment.this.changeSizeLayout();
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // Keeps albums of 100 MiB and more.
            return type.getLength() >= 104857600;
          }
        };
        List list = MusicFragment.this.filterDateResult;
        Collection collection = null;
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        if (MusicFragment.this.selectDate == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        MusicFragment.this.filterSizeResult = new ArrayList();
        MusicFragment.this.filterSizeResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        MusicFragment.this.filterResult.addAll(collection);
      }
    });
    this.TenSong.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // First song-count chip. selectDate holds which count chip is active.
        MusicFragment.this.selectDate = 1;
        MusicFragment.this.changeDateLayout();
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // Keeps albums with at most 9 songs.
            return type.getSongList().size() < 10;
          }
        };
        // The song-count filter narrows the size filter's result when a size chip is chosen, so
        // applying both chips in either order gives their intersection.
        List list = MusicFragment.this.filterSizeResult;
        Collection collection = null;
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        // With no size chip chosen, the count predicate runs over the full list; otherwise it runs
        // over filterSizeResult.
        if (MusicFragment.this.selectSize == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        MusicFragment.this.filterDateResult = new ArrayList();
        // filterDateResult is always built from the full musicList, so a later size chip can
        // intersect with it no matter which size chip was chosen before.
        MusicFragment.this.filterDateResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        // Example: size chip oneMSize chosen first gives filterSizeResult [B] for B (0.5 MiB, 3
        // songs). This chip then gives filterResult [B] and filterDateResult [B].
        MusicFragment.this.filterResult.addAll(collection);
      }
    });
    this.TenToHSong.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.selectDate = 2;
        MusicFragment.this.changeDateLayout();
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // Both ends are inclusive: 10 to 100 songs.
            return type.getSongList().size() >= 10 && type.getSongList().size() <= 100;
          }
        };
        List list = MusicFragment.this.filterSizeResult;
        Collection collection = null;
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        if (MusicFragment.this.selectSize == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        MusicFragment.this.filterDateResult = new ArrayList();
        MusicFragment.this.filterDateResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        MusicFragment.this.filterResult.addAll(collection);
      }
    });
    this.HToThreeHSong.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.selectDate = 3;
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // Both ends are inclusive, so an album with exactly 100 songs passes this chip and
            // TenToHSong, and one with exactly 300 songs passes this chip and ThreeHToFiveHSong.
            return type.getSongList().size() >= 100 && type.getSongList().size() <= 300;
          }
        };
        List list = MusicFragment.this.filterSizeResult;
        Collection collection = null;
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        if (MusicFragment.this.selectSize == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        MusicFragment.this.filterDateResult = new ArrayList();
        MusicFragment.this.filterDateResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        MusicFragment.this.filterResult.addAll(collection);
        MusicFragment.this.changeDateLayout();
      }
    });
    this.ThreeHToFiveHSong.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.selectDate = 4;
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // From 300 to 500 songs inclusive. An album with exactly 500 songs also passes
            // fiveHSong.
            return type.getSongList().size() >= 300 && type.getSongList().size() <= 500;
          }
        };
        List list = MusicFragment.this.filterSizeResult;
        Collection collection = null;
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        if (MusicFragment.this.selectSize == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        MusicFragment.this.filterDateResult = new ArrayList();
        MusicFragment.this.filterDateResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        MusicFragment.this.filterResult.addAll(collection);
        MusicFragment.this.changeDateLayout();
      }
    });
    this.fiveHSong.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.selectDate = 5;
        Predicate<MusicAlbum> predicate = new Predicate<MusicAlbum>() {
          @Override
          public boolean apply(MusicAlbum type) {
            // Keeps albums with 500 songs or more.
            return type.getSongList().size() >= 500;
          }
        };
        List list = MusicFragment.this.filterSizeResult;
        Collection collection = null;
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) == null) {
            MusicFragment.this.musicList.remove(1);
          }
        }
        if (MusicFragment.this.selectSize == 0) {
          collection = Utils.filter(MusicFragment.this.musicList, predicate);
        } else {
          collection = Utils.filter(list, predicate);
        }
        MusicFragment.this.filterDateResult = new ArrayList();
        MusicFragment.this.filterDateResult.addAll(Utils.filter(MusicFragment.this.musicList, predicate));
        MusicFragment.this.filterResult = new ArrayList();
        MusicFragment.this.filterResult.addAll(collection);
        MusicFragment.this.changeDateLayout();
      }
    });
    // The reset, cancel and OK buttons are bound from the same sheet as the chips.
    final TextView cancelView = (TextView) filterDialog.findViewById(R.id.cancelLayout);
    final TextView okView = (TextView) filterDialog.findViewById(R.id.okLayout);
    ((TextView) filterDialog.findViewById(R.id.restLayout)).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Reset shows the unfiltered list again. First it restores the null entry at index 1 that
        // the chip taps may have removed, so the adapter gets the same shape that GetMusicTask set
        // up.
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) != null) {
            MusicFragment.this.musicList.add(1, null);
          }
        }
        // The full list goes back to the adapter, and the empty-state view that setFilter may have
        // shown is hidden.
        MusicFragment.this.musicAlbumAdapter.setAlbumData(MusicFragment.this.musicList);
        MusicFragment.this.folderListView.setVisibility(View.VISIBLE);
        MusicFragment.this.noMediaLayout.setVisibility(View.GONE);
        // Clearing isFilter makes the next back press leave the screen instead of undoing a
        // filter. The chosen chips and their results are cleared, so new chips start afresh.
        MusicFragment.this.isFilter = false;
        // filterResult is not cleared here, so pressing OK later without tapping a chip shows the
        // last computed result again.
        MusicFragment.this.selectSize = 0;
        MusicFragment.this.selectDate = 0;
        MusicFragment.this.filterSizeResult = new ArrayList();
        MusicFragment.this.filterDateResult = new ArrayList();
        filterDialog.dismiss();
      }
    });
    cancelView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Cancel only closes the sheet. The chosen chips and the computed lists stay in the
        // fields, so the next sheet shows them highlighted and OK can still apply them.
        filterDialog.dismiss();
      }
    });
    okView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Applies filterResult to the list before the sheet closes.
        MusicFragment.this.setFilter();
        filterDialog.dismiss();
      }
    });
    filterDialog.show();
  }

  /**
   * Shows filterResult in the list, or the no-media layout when it is null or empty, and marks the
   * screen as filtered either way, so the next back press restores the full list.
   */
  public void setFilter() {
    this.isFilter = true;
    List<MusicAlbum> list = this.filterResult;
    // Returning early leaves the adapter holding its previous data, hidden behind the no-media
    // layout.
    if (list == null || list.size() == 0) {
      this.folderListView.setVisibility(View.GONE);
      this.noMediaLayout.setVisibility(View.VISIBLE);
      return;
    }
    // Puts the null entry at index 1 of the filtered list, the same way as in musicList. Example:
    // [A, B, C] becomes [A, null, B, C]. A single album stays [A].
    if (this.filterResult.size() != 1) {
      if (this.filterResult.get(1) != null) {
        this.filterResult.add(1, null);
      }
    }
    this.folderListView.setVisibility(View.VISIBLE);
    this.noMediaLayout.setVisibility(View.GONE);
    // The adapter receives filterResult itself, so a later chip tap replaces the field with a new
    // list and leaves the one shown here untouched.
    this.musicAlbumAdapter.setAlbumData(this.filterResult);
  }

  /**
   * Fills the chosen size chip with the primary background and white text, and gives the other
   * three a white bordered background with grey text.
   */
  public void changeSizeLayout() {
    switch (this.selectSize) {
      case 1:
        this.oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.oneMSize.setTextColor(Color.WHITE);
        this.OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.OneToTenSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenTo100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.gt100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      case 2:
        this.OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.OneToTenSize.setTextColor(Color.WHITE);
        this.oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.oneMSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenTo100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.gt100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      case 3:
        this.TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.TenTo100Size.setTextColor(Color.WHITE);
        this.OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.OneToTenSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.oneMSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.gt100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      case 4:
        this.gt100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.gt100Size.setTextColor(Color.WHITE);
        this.OneToTenSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.OneToTenSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.oneMSize.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.oneMSize.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.TenTo100Size.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenTo100Size.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      // With selectSize 0, the chips keep the look they were inflated with.
      default:
        return;
    }
  }

  /**
   * Same highlighting as changeSizeLayout for the five song-count chips, keyed by selectDate.
   */
  public void changeDateLayout() {
    switch (this.selectDate) {
      case 1:
        this.TenSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.TenSong.setTextColor(Color.WHITE);
        this.TenToHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenToHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.HToThreeHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.HToThreeHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.ThreeHToFiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.ThreeHToFiveHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.fiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.fiveHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      case 2:
        this.TenToHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.TenToHSong.setTextColor(Color.WHITE);
        this.TenSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.HToThreeHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.HToThreeHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.ThreeHToFiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.ThreeHToFiveHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.fiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.fiveHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      case 3:
        this.HToThreeHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.HToThreeHSong.setTextColor(Color.WHITE);
        this.TenSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.TenToHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenToHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.ThreeHToFiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.ThreeHToFiveHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.fiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.fiveHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      case 4:
        this.ThreeHToFiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.ThreeHToFiveHSong.setTextColor(Color.WHITE);
        this.TenSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.TenToHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenToHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.HToThreeHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.HToThreeHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.fiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.fiveHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      case 5:
        this.fiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_color_primary));
        this.fiveHSong.setTextColor(Color.WHITE);
        this.TenSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.TenToHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.TenToHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.HToThreeHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.HToThreeHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        this.ThreeHToFiveHSong.setBackground(getResources().getDrawable(R.drawable.bg_rounded_corner_white_with_border));
        this.ThreeHToFiveHSong.setTextColor(ContextCompat.getColor(getContext(), R.color.md_grey_700));
        return;
      default:
        return;
    }
  }

  /**
   * Opens a plain dialog for choosing a sort order or a list layout. Each choice updates the
   * matching field, refreshes the highlight, applies the change and closes the dialog.
   */
  public void showViewDialog() {
    Dialog dialog = new Dialog(getContext());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_view_list);
    // The window background is fully transparent, so only the layout's own background shows
    // around the content.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Sets the window enter and exit animations from the confirmDeleteAnimation style.
    dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
    this.ascName = (ImageView) dialog.findViewById(R.id.ascName);
    this.desName = (ImageView) dialog.findViewById(R.id.desName);
    this.ascType = (ImageView) dialog.findViewById(R.id.ascType);
    this.desType = (ImageView) dialog.findViewById(R.id.desType);
    this.ascSize = (ImageView) dialog.findViewById(R.id.ascSize);
    this.desSize = (ImageView) dialog.findViewById(R.id.desSize);
    this.ascDate = (ImageView) dialog.findViewById(R.id.ascDate);
    this.desDate = (ImageView) dialog.findViewById(R.id.desDate);
    this.largeLayout = (LinearLayout) dialog.findViewById(R.id.largeLayout);
    this.mediumLayout = (LinearLayout) dialog.findViewById(R.id.mediumLayout);
    this.smallLayout = (LinearLayout) dialog.findViewById(R.id.smallLayout);
    this.largeListLayout = (LinearLayout) dialog.findViewById(R.id.largeListLayout);
    this.mediumListLayout = (LinearLayout) dialog.findViewById(R.id.mediumListLayout);
    this.smallListLayout = (LinearLayout) dialog.findViewById(R.id.smallListLayout);
    // Highlights the current sortType and viewType, so the dialog opens showing what is already
    // active.
    changeSortTypeBackground();
    changeViewBackground();
    // The date and type sort icons are dimmed to half opacity.
    this.desDate.setClickable(false);
    this.desDate.setAlpha(0.5f);
    this.ascDate.setClickable(false);
    this.ascDate.setAlpha(0.5f);
    this.desType.setClickable(false);
    this.desType.setAlpha(0.5f);
    this.ascType.setClickable(false);
    this.ascType.setAlpha(0.5f);
    this.largeLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Each layout row stores its Constants value in viewType and then calls setView, which
        // passes it to the adapter and rebinds the rows.
        MusicFragment.this.viewType = Constants.LARGE_VIEW;
        MusicFragment.this.changeViewBackground();
        MusicFragment.this.setView();
        dialog.dismiss();
      }
    });
    this.mediumLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.viewType = Constants.MEDIUM_VIEW;
        MusicFragment.this.changeViewBackground();
        MusicFragment.this.setView();
        dialog.dismiss();
      }
    });
    this.smallLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.viewType = Constants.SMALL_VIEW;
        MusicFragment.this.changeViewBackground();
        MusicFragment.this.setView();
        dialog.dismiss();
      }
    });
    this.largeListLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.viewType = Constants.LARGE_LIST_VIEW;
        MusicFragment.this.changeViewBackground();
        MusicFragment.this.setView();
        dialog.dismiss();
      }
    });
    this.mediumListLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.viewType = Constants.MEDIUM_LIST_VIEW;
        MusicFragment.this.changeViewBackground();
        MusicFragment.this.setView();
        dialog.dismiss();
      }
    });
    this.smallListLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.viewType = Constants.SMALL_LIST_VIEW;
        MusicFragment.this.changeViewBackground();
        MusicFragment.this.setView();
        dialog.dismiss();
      }
    });
    this.ascName.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Each sort icon stores its Constants value in sortType and then calls sortByAlbum to
        // reorder musicList in place.
        MusicFragment.this.sortType = Constants.SORT_BY_NAME_ASC;
        MusicFragment.this.changeSortTypeBackground();
        MusicFragment.this.sortByAlbum();
        dialog.dismiss();
      }
    });
    this.desName.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.sortType = Constants.SORT_BY_NAME_DES;
        MusicFragment.this.changeSortTypeBackground();
        MusicFragment.this.sortByAlbum();
        dialog.dismiss();
      }
    });
    this.ascType.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.sortType = Constants.SORT_BY_TYPE_ASC;
        MusicFragment.this.changeSortTypeBackground();
        MusicFragment.this.sortByAlbum();
        dialog.dismiss();
      }
    });
    this.desType.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.sortType = Constants.SORT_BY_TYPE_DES;
        MusicFragment.this.changeSortTypeBackground();
        MusicFragment.this.sortByAlbum();
        dialog.dismiss();
      }
    });
    this.ascSize.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.sortType = Constants.SORT_BY_SIZE_ASC;
        MusicFragment.this.changeSortTypeBackground();
        MusicFragment.this.sortByAlbum();
        dialog.dismiss();
      }
    });
    this.desSize.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.sortType = Constants.SORT_BY_SIZE_DES;
        MusicFragment.this.changeSortTypeBackground();
        MusicFragment.this.sortByAlbum();
        dialog.dismiss();
      }
    });
    this.ascDate.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.sortType = Constants.SORT_BY_DATE_ASC;
        MusicFragment.this.changeSortTypeBackground();
        MusicFragment.this.sortByAlbum();
        dialog.dismiss();
      }
    });
    this.desDate.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        MusicFragment.this.sortType = Constants.SORT_BY_DATE_DES;
        MusicFragment.this.changeSortTypeBackground();
        MusicFragment.this.sortByAlbum();
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Gives the icon for the current sortType a bordered background and removes the background from
   * the other seven. An unknown value changes nothing.
   */
  public void changeSortTypeBackground() {
    switch (this.sortType) {
      case Constants.SORT_BY_NAME_ASC:
        this.ascName.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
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
        this.desName.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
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
        this.ascSize.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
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
        this.desSize.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
        this.ascDate.setBackground(null);
        this.desDate.setBackground(null);
        return;
      case Constants.SORT_BY_TYPE_ASC:
        this.ascName.setBackground(null);
        this.desName.setBackground(null);
        this.ascType.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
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
        this.desType.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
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
        this.ascDate.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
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
        this.desDate.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
        return;
      default:
        return;
    }
  }

  /**
   * Gives the row for the current viewType a bordered background and clears the background of the
   * other rows it names in that case. An unknown value changes nothing.
   */
  public void changeViewBackground() {
    switch (this.viewType) {
      case Constants.LARGE_VIEW:
        this.largeLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
        this.mediumLayout.setBackground(null);
        this.smallLayout.setBackground(null);
        this.largeListLayout.setBackground(null);
        this.mediumListLayout.setBackground(null);
        this.smallListLayout.setBackground(null);
        return;
      case Constants.MEDIUM_VIEW:
        this.mediumLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
        this.largeLayout.setBackground(null);
        this.smallLayout.setBackground(null);
        this.largeListLayout.setBackground(null);
        this.mediumListLayout.setBackground(null);
        this.smallListLayout.setBackground(null);
        return;
      case Constants.SMALL_VIEW:
        this.smallLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
        this.largeLayout.setBackground(null);
        this.mediumLayout.setBackground(null);
        this.largeListLayout.setBackground(null);
        this.mediumListLayout.setBackground(null);
        this.smallListLayout.setBackground(null);
        return;
      case Constants.LARGE_LIST_VIEW:
        this.largeListLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
        this.largeLayout.setBackground(null);
        this.mediumLayout.setBackground(null);
        this.largeLayout.setBackground(null);
        this.mediumLayout.setBackground(null);
        this.smallLayout.setBackground(null);
        return;
      case Constants.MEDIUM_LIST_VIEW:
        this.mediumListLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
        this.largeLayout.setBackground(null);
        this.mediumLayout.setBackground(null);
        this.largeLayout.setBackground(null);
        this.mediumLayout.setBackground(null);
        this.smallLayout.setBackground(null);
        return;
      case Constants.SMALL_LIST_VIEW:
        this.smallListLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparant_with_border));
        this.largeLayout.setBackground(null);
        this.mediumLayout.setBackground(null);
        this.largeLayout.setBackground(null);
        this.mediumLayout.setBackground(null);
        this.smallLayout.setBackground(null);
        return;
      default:
        return;
    }
  }

  /**
   * Reorders musicList in place for the name and song-count sorts, puts the null entry back at
   * index 1 and tells the adapter to redraw. The type and date codes have no case, so for them
   * only the null entry check and the redraw run.
   */
  public void sortByAlbum() {
    switch (this.sortType) {
      case Constants.SORT_BY_NAME_ASC:
        // The null entry is removed before sorting, so the comparator never receives a null album.
        if (this.musicList.size() > 1) {
          if (this.musicList.get(1) == null) {
            this.musicList.remove(1);
          }
        }
        Collections.sort(this.musicList, new Comparator<MusicAlbum>() {
          public int compare(MusicAlbum s1, MusicAlbum s2) {
            // Albums without a name come first.
            return (s1.getAlbumName() == null || s2.getAlbumName() == null) ? Boolean.compare(s1.getAlbumName() != null, s2.getAlbumName() != null) : s1.getAlbumName().compareTo(s2.getAlbumName());
          }
        });
        break;
      case Constants.SORT_BY_NAME_DES:
        if (this.musicList.size() > 1) {
          if (this.musicList.get(1) == null) {
            this.musicList.remove(1);
          }
        }
        // Descending name order. Boolean.compare with the arguments swapped puts albums without a
        // name last. Example: names "b", none, "a" sort to "b", "a", none.
        Collections.sort(this.musicList, new Comparator<MusicAlbum>() {
          public int compare(MusicAlbum s1, MusicAlbum s2) {
            return (s1.getAlbumName() == null || s2.getAlbumName() == null) ? Boolean.compare(s2.getAlbumName() != null, s1.getAlbumName() != null) : s2.getAlbumName().compareTo(s1.getAlbumName());
          }
        });
        break;
      case Constants.SORT_BY_SIZE_ASC:
        if (this.musicList.size() > 1) {
          if (this.musicList.get(1) == null) {
            this.musicList.remove(1);
          }
        }
        Collections.sort(this.musicList, new Comparator<MusicAlbum>() {
          public int compare(MusicAlbum s1, MusicAlbum s2) {
            // The size sort compares the number of songs in each album, not getLength. Example:
            // albums with 3, 12 and 7 songs sort to 3, 7, 12.
            long s1Length = (long) s1.getSongList().size();
            long s2Length = (long) s2.getSongList().size();
            return s1Length < s2Length ? -1 : s1Length == s2Length ? 0 : 1;
          }
        });
        break;
      case Constants.SORT_BY_SIZE_DES:
        if (this.musicList.size() > 1) {
          if (this.musicList.get(1) == null) {
            this.musicList.remove(1);
          }
        }
        Collections.sort(this.musicList, new Comparator<MusicAlbum>() {
          public int compare(MusicAlbum s1, MusicAlbum s2) {
            // The arguments are swapped compared with the ascending case, so the largest song
            // count comes first.
            long s2Length = (long) s2.getSongList().size();
            long s1Length = (long) s1.getSongList().size();
            return s2Length < s1Length ? -1 : s2Length == s1Length ? 0 : 1;
          }
        });
        break;
    }
    // Position 1 holds a single null placeholder entry
    if (this.musicList.size() > 1 && this.musicList.get(1) != null) {
      this.musicList.add(1, null);
    }
    // Only notifies the adapter; it does not pass musicList to it again.
    this.musicAlbumAdapter.notifyDataSetChanged();
  }

  /**
   * Loads the album list off the main thread. onPreExecute and onPostExecute run on the main
   * thread, and doInBackground only waits for the music service's loading flag.
   */
  private class GetMusicTask extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Hides the empty-state view while loading, so it is not shown before the result is known.
      MusicFragment.this.noMediaLayout.setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(String... strings) {
      // Wait until the music service has finished loading the songs
      while (!MusicDataService.isSongLoadComplate) {
      }
      // The result is not used; onPostExecute reads MusicDataService.musicAlbumList directly.
      return null;
    }

    @Override
    protected void onPostExecute(String data) {
      try {
        // No albums, or no adapter, shows the no-media layout and leaves musicList as it is.
        if (MusicDataService.musicAlbumList.size() == 0 || MusicFragment.this.musicAlbumAdapter == null) {
          MusicFragment.this.noMediaLayout.setVisibility(View.VISIBLE);
          return;
        }
        // A new list is filled from the service's list, so sorting and removing items here does
        // not reorder the service's own list. The album objects themselves are shared.
        MusicFragment.this.musicList = new ArrayList();
        MusicFragment.this.musicList.addAll(MusicDataService.musicAlbumList);
        // Adds the null entry at index 1 only when there are two or more albums and the entry is
        // not already there. Example: [A, B] becomes [A, null, B].
        if (MusicFragment.this.musicList.size() > 1) {
          if (MusicFragment.this.musicList.get(1) != null) {
            MusicFragment.this.musicList.add(1, null);
          }
        }
        MusicFragment.this.musicAlbumAdapter.setAlbumData(MusicFragment.this.musicList);
        // The total size is computed after the adapter has its data, from the service's list
        // rather than from musicList.
        MusicFragment.this.setAlbumSize();
      } catch (Exception e) {
        // An exception here is printed, and the list keeps whatever state it had reached.
        e.printStackTrace();
      }
    }
  }

  /**
   * Passes viewType to the adapter and attaches the adapter again. Attaching it again makes the
   * RecyclerView drop its current rows and bind new ones, so the new view type shows at once.
   */
  public void setView() {
    this.musicAlbumAdapter.setViewType(this.viewType);
    this.folderListView.setAdapter(this.musicAlbumAdapter);
  }

  /**
   * While a filter is active, back restores the full list and stays on this screen. Otherwise
   * KEYCODE_BACK returns to the home fragment.
   */
  public void onButtonBackPressed(int keyCode, KeyEvent event) {
    if (this.isFilter) {
      // Restores the null entry that chip taps may have removed before the full list goes back to
      // the adapter, the same way as the reset button.
      if (this.musicList.size() > 1) {
        if (this.musicList.get(1) != null) {
          this.musicList.add(1, null);
        }
      }
      this.musicAlbumAdapter.setAlbumData(this.musicList);
      this.folderListView.setVisibility(View.VISIBLE);
      this.noMediaLayout.setVisibility(View.GONE);
      // Only this one back press is used up by undoing the filter. The chip fields keep their
      // values for the next time the sheet opens.
      this.isFilter = false;
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Any other key code that reaches this method while no filter is active is ignored.
      this.fragmentChangeListener.OnFragmentChange(0, "fragment_home");
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The requestCode is not checked, so a RESULT_OK from any activity started by this fragment
    // leads to the home fragment.
    super.onActivityResult(requestCode, resultCode, data);
    // RESULT_OK from the song list goes home; any other result keeps this screen open.
    if (resultCode == Activity.RESULT_OK) {
      this.fragmentChangeListener.OnFragmentChange(0, "fragment_home");
    }
  }

  /**
   * Left empty. Album taps arrive through onMusicClick with the album itself.
   */
  public void onAlbumClick(int position) {
  }

  /**
   * Opens MusicListActivity for the tapped album. The album's song list goes through setData, and
   * its name and id go as intent extras. A null item, such as the entry at index 1, is ignored.
   * Both branches do the same work, whether or not a filter is active.
   */
  public void onMusicClick(MusicAlbum item) {
    if (this.isFilter) {
      if (item != null) {
        new MusicListActivity().setData(item.getSongList());
        Intent intent = new Intent(getActivity(), MusicListActivity.class);
        intent.putExtra("extra_album_name", item.getAlbumName());
        intent.putExtra("extra_album_id", item.getAlbumId());
        // Started for a result, so a RESULT_OK returned from that screen reaches onActivityResult
        // and switches to home.
        startActivityForResult(intent, REQUEST_MUSIC_LIST);
      }
    } else if (item != null) {
      new MusicListActivity().setData(item.getSongList());
      Intent intent2 = new Intent(getActivity(), MusicListActivity.class);
      intent2.putExtra("extra_album_name", item.getAlbumName());
      intent2.putExtra("extra_album_id", item.getAlbumId());
      startActivityForResult(intent2, REQUEST_MUSIC_LIST);
    }
  }

  /**
   * Left empty. This screen lists albums only, so it has no folder items to handle.
   */
  public void onImageAndVideoClick(FolderData item) {
  }

  /**
   * Submitting and typing both pass the text to the adapter's Filter, which runs on whatever list
   * the adapter currently holds. Returning true tells the SearchView the event is handled.
   */
  public boolean onQueryTextSubmit(String query) {
    this.musicAlbumAdapter.getFilter().filter(query);
    return true;
  }

  public boolean onQueryTextChange(String newText) {
    this.musicAlbumAdapter.getFilter().filter(newText);
    return true;
  }

  /**
   * Sums getLength over every non-null album in the service's list and shows the total as a short
   * human-readable size in the header.
   */
  public void setAlbumSize() {
    this.storageSize.setText("Calculating..");
    double length = 0.0d;
    // The sum is kept as a double and cast to long for formatting. Example: albums of 3000000 and
    // 2500000 bytes give 5500000.
    for (MusicAlbum album : MusicDataService.musicAlbumList) {
      if (album != null) {
        length += (double) album.getLength();
      }
    }
    // On API 26 and above, the platform Formatter is used with the fragment's context; below that,
    // the text comes from bytesToHuman.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      this.storageSize.setText(Formatter.formatShortFileSize(getContext(), (long) length));
    } else {
      this.storageSize.setText(bytesToHuman((long) length));
    }
  }
}
