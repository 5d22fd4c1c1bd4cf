/*
 * Connects this module's layout resources to their data-binding classes. A static SparseIntArray
 * turns each R.layout id into a local code from 1 to 13. getDataBinder switches on that code,
 * checks the root view's tag against the expected "layout/<name>_0" string and builds the matching
 * binding. getLayoutId goes the other way, from tag to R.layout id, through InnerLayoutIdLookup.
 * convertBrIdToString names binding variable ids through InnerBrLookup, and collectDependencies
 * returns the base-adapters mapper as the one dependency.
 */
package com.file.manager.filebrowser;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.file.manager.filebrowser.databinding.ActivityFullViewBindingImpl;
import com.file.manager.filebrowser.databinding.ActivityPermissionBindingImpl;
import com.file.manager.filebrowser.databinding.ActivitySplashBindingImpl;
import com.file.manager.filebrowser.databinding.AdsSmallAlbumBindingImpl;
import com.file.manager.filebrowser.databinding.AudioVideoListItemBindingImpl;
import com.file.manager.filebrowser.databinding.DialogRateUsBindingImpl;
import com.file.manager.filebrowser.databinding.FragmentApkBindingImpl;
import com.file.manager.filebrowser.databinding.ImagesListItemViewBindingImpl;
import com.file.manager.filebrowser.databinding.ListItemAdBindingImpl;
import com.file.manager.filebrowser.databinding.ListItemAlbumBindingImpl;
import com.file.manager.filebrowser.databinding.ListItemGridAdBindingImpl;
import com.file.manager.filebrowser.databinding.ListItemMediumAlbumBindingImpl;
import com.file.manager.filebrowser.databinding.ListItemSmallAlbumBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. The "> 0"
   * checks below read 0 as "not a layout of this module", so no layout may be given code 0.
   */
  private static final int LAYOUT_ACTIVITYFULLVIEW = 1;

  private static final int LAYOUT_ACTIVITYPERMISSION = 2;

  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_ADSSMALLALBUM = 4;

  private static final int LAYOUT_AUDIOVIDEOLISTITEM = 5;

  private static final int LAYOUT_DIALOGRATEUS = 6;

  private static final int LAYOUT_FRAGMENTAPK = 7;

  private static final int LAYOUT_IMAGESLISTITEMVIEW = 8;

  private static final int LAYOUT_LISTITEMAD = 9;

  private static final int LAYOUT_LISTITEMALBUM = 10;

  private static final int LAYOUT_LISTITEMGRIDAD = 11;

  private static final int LAYOUT_LISTITEMMEDIUMALBUM = 12;

  private static final int LAYOUT_LISTITEMSMALLALBUM = 13;

  /**
   * Sized for the thirteen layouts; the array grows if more are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // To add a layout, update three places together: this table, a case in getDataBinder with its
    // tag string, and InnerLayoutIdLookup. If any one is left out, lookups for that layout return
    // null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_full_view, LAYOUT_ACTIVITYFULLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, LAYOUT_ACTIVITYPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ads_small_album, LAYOUT_ADSSMALLALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.audio_video_list_item, LAYOUT_AUDIOVIDEOLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_us, LAYOUT_DIALOGRATEUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_apk, LAYOUT_FRAGMENTAPK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.images_list_item_view, LAYOUT_IMAGESLISTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ad, LAYOUT_LISTITEMAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_album, LAYOUT_LISTITEMALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_grid_ad, LAYOUT_LISTITEMGRIDAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_medium_album, LAYOUT_LISTITEMMEDIUMALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_small_album, LAYOUT_LISTITEMSMALLALBUM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids from other modules are not in the table, so they yield 0, skip the switch and
    // end in the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before any case is chosen, so a known layout whose root view has no tag
      // throws here rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.activity_splash looks up to 3 and selects
      // LAYOUT_ACTIVITYSPLASH. A tag equal to "layout/activity_splash_0" then yields a new
      // ActivitySplashBindingImpl, while any other tag throws IllegalArgumentException quoting the
      // received tag. Each test calls equals on the literal, so a tag that is not a String simply
      // fails the match and does not cause a cast error.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFULLVIEW: {
          if ("layout/activity_full_view_0".equals(tag)) {
            return new ActivityFullViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSION: {
          if ("layout/activity_permission_0".equals(tag)) {
            return new ActivityPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ADSSMALLALBUM: {
          if ("layout/ads_small_album_0".equals(tag)) {
            return new AdsSmallAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ads_small_album is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOVIDEOLISTITEM: {
          if ("layout/audio_video_list_item_0".equals(tag)) {
            return new AudioVideoListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_video_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATEUS: {
          if ("layout/dialog_rate_us_0".equals(tag)) {
            return new DialogRateUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rate_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPK: {
          if ("layout/fragment_apk_0".equals(tag)) {
            return new FragmentApkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apk is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGESLISTITEMVIEW: {
          if ("layout/images_list_item_view_0".equals(tag)) {
            return new ImagesListItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for images_list_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMAD: {
          if ("layout/list_item_ad_0".equals(tag)) {
            return new ListItemAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMALBUM: {
          if ("layout/list_item_album_0".equals(tag)) {
            return new ListItemAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_album is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMGRIDAD: {
          if ("layout/list_item_grid_ad_0".equals(tag)) {
            return new ListItemGridAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_grid_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMEDIUMALBUM: {
          if ("layout/list_item_medium_album_0".equals(tag)) {
            return new ListItemMediumAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_medium_album is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSMALLALBUM: {
          if ("layout/list_item_small_album_0".equals(tag)) {
            return new ListItemSmallAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_small_album is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, because each of the thirteen codes either returns or
    // throws inside its case.
    return null;
  }

  /**
   * Handles a layout given as several root views. A null or empty array returns null. For a known
   * layout, only the first view's tag is required to be non-null. No case here builds a binding
   * from multiple views, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_apk_0" gives R.layout.fragment_apk, while a string missing from
    // the map gives null and then 0. The null check comes first because unboxing a null Integer
    // would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // InnerBrLookup holds only id 0, which maps to "_all". SparseArray.get returns null for any
    // other id, and that null is passed back unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one entry, the mapper from the data-binding base-adapters library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Java initializes this nested class on first access to sKeys, so the table is built only when
   * convertBrIdToString first runs. Its single entry pairs BR._all's value 0 with the name "_all".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that getDataBinder
   * compares against. Like InnerBrLookup, it is built on first use, here by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_full_view_0", R.layout.activity_full_view);
      sKeys.put("layout/activity_permission_0", R.layout.activity_permission);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/ads_small_album_0", R.layout.ads_small_album);
      sKeys.put("layout/audio_video_list_item_0", R.layout.audio_video_list_item);
      sKeys.put("layout/dialog_rate_us_0", R.layout.dialog_rate_us);
      sKeys.put("layout/fragment_apk_0", R.layout.fragment_apk);
      sKeys.put("layout/images_list_item_view_0", R.layout.images_list_item_view);
      sKeys.put("layout/list_item_ad_0", R.layout.list_item_ad);
      sKeys.put("layout/list_item_album_0", R.layout.list_item_album);
      sKeys.put("layout/list_item_grid_ad_0", R.layout.list_item_grid_ad);
      sKeys.put("layout/list_item_medium_album_0", R.layout.list_item_medium_album);
      sKeys.put("layout/list_item_small_album_0", R.layout.list_item_small_album);
    }
  }
}
