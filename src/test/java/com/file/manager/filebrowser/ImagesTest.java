/*
 * Drives the Images page and the album screen in Robolectric the way a user would. openImages
 * serves a media folder through AppHost, starts MainActivity and opens Images. Each test then
 * works the menus, dialogs and rows through small helpers that click views and read their texts
 * back. Album tests go through openAlbum, which taps a row and builds AlbumImageViewActivity from
 * the intent that tap started, so the album gets exactly the extras MainActivity sends. The fields
 * main and media are set by openImages, so it must run before any helper that reads them.
 */
package com.file.manager.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.manager.filebrowser.Model.FolderData;
import com.file.manager.filebrowser.Services.LoadDataService;
import com.file.manager.filebrowser.activity.AlbumImageViewActivity;
import com.file.manager.filebrowser.activity.FullImageViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Images page and an album, from MainActivity as the user starts them. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * Set by openImages; albums, albumFilter, viewDialog and openAlbum read it, so calling them
     * before openImages fails on null.
     */
    private MainActivity main;
    /**
     * The media root from AppHost.mediaFolder, kept so tests can check files under it on disk
     * after copy, move, rename and delete.
     */
    private File media;

    /** Serves the host's media folder plus Camera/cat.jpg (1.5 MB, 10 days), folder dates set, and opens Images. */
    private RecyclerView openImages() throws Exception {
        media = AppHost.mediaFolder();
        // cat.jpg holds 1,500,000 bytes. At 1,048,576 bytes per MB that is about 1.43, shown as
        // 1.4 MB in the album list and in the details dialog.
        AppHost.write(new File(media, "Camera/cat.jpg"), new byte[1_500_000], AppHost.days(10));
        // Folder dates are set after the file is written, because adding a file to a directory
        // updates the directory's modification time. Camera at 1 day and Screens at 40 days drive
        // the date chips and the date sorts.
        new File(media, "Camera").setLastModified(AppHost.days(1));
        new File(media, "Screens").setLastModified(AppHost.days(40));
        // Media is served before the activity starts; MainActivityTest shows no service starts
        // when the activity starts without it.
        AppHost.serveMedia(media);
        main = AppHost.start().get();
        main.findViewById(R.id.home_images).performClick();
        // The condition also null-checks the list, because the Images view may not exist yet right
        // after the click.
        AppHost.settle(() -> albums() != null && albums().getAdapter().getItemCount() > 0);
        return albums();
    }

    /** Writes media/name with size bytes, dated days ago, in a folder dated folderDays ago; call before openImages. */
    private static void extra(String name, int size, int days, int folderDays) throws Exception {
        // Builds the path under the external storage media folder; the tests that call this expect
        // Small, Exact and Notes to appear as albums.
        File file = new File(Environment.getExternalStorageDirectory(), "media/" + name);
        AppHost.write(file, new byte[size], AppHost.days(days));
        // The folder is dated after the write for the same reason as in openImages: writing the
        // file changes its folder's time.
        file.getParentFile().setLastModified(AppHost.days(folderDays));
    }

    private RecyclerView albums() {
        return main.findViewById(R.id.folderListView);
    }

    /** The album names as the rows show them. */
    private static List<String> names(RecyclerView list) {
        // Settles first, because only attached children are read below, and a change made just
        // before may not be laid out yet.
        AppHost.settle(() -> true);
        List<String> names = new ArrayList<>();
        // Walks attached child views, not adapter items, so the result is what is on screen and in
        // screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppHost.texts(list.getChildAt(i));
            // A child with no text is skipped rather than added as an empty name.
            if (!texts.isEmpty()) {
                // A row's first text is the album or image name; the count and size follow it, as
                // albumListShowsEachImageFolderAndTheTotalSize shows.
                names.add(texts.get(0));
            }
        }
        return names;
    }

    /** The row (or cell) whose first text is name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // indexOf(name) == 0 matches only when the name is the row's first text, so a count or
            // size equal to the name never matches.
            if (AppHost.texts(list.getChildAt(i)).indexOf(name) == 0) {
                return list.getChildAt(i);
            }
        }
        // Failing with the name makes a missing row plain in the test report.
        throw new AssertionError(name + " not shown");
    }

    private void albumFilter(int... chips) {
        // Opens the filter sheet from the menu, then clicks the chips in the given order. Callers
        // end with okLayout to apply the chips or with restLayout to reset them.
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int chip : chips) {
            sheet.findViewById(chip).performClick();
        }
    }

    private void viewDialog(int choice) {
        // Opens the view sheet and clicks one layout or sort choice on the dialog it just opened.
        shadowOf(main).clickMenuItem(R.id.menu_view);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Taps the row of that album on the Images page and starts the album screen from its intent. */
    private ActivityController<AlbumImageViewActivity> openAlbum(String name) {
        row(albums(), name).performClick();
        // The tap only records the intent. The album screen is built by hand from that intent
        // below, so it reads the extras MainActivity put there.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(name, intent.getStringExtra("extra_folder_name"));
        // setup takes the activity through create, start and resume before the grid is read.
        ActivityController<AlbumImageViewActivity> album = Robolectric.buildActivity(AlbumImageViewActivity.class, intent).setup();
        AppHost.settle(() -> true);
        return album;
    }

    private static RecyclerView grid(AlbumImageViewActivity album) {
        return album.findViewById(R.id.imageListView);
    }

    private static String title(AlbumImageViewActivity album) {
        // The title is the album name normally, and reads "selected / total" while images are
        // selected.
        return ((Toolbar) album.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static void menu(AlbumImageViewActivity album, int item, int... choices) {
        // Clicks a toolbar menu item, then clicks the given choices in order on the dialog it
        // opened.
        shadowOf(album).clickMenuItem(item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int choice : choices) {
            dialog.findViewById(choice).performClick();
        }
    }

    /** Long-presses the first named image and taps the others. */
    private void select(AlbumImageViewActivity album, String... names) {
        RecyclerView grid = grid(album);
        // A long press starts selection mode. Only after it does a plain tap toggle an image
        // instead of opening the full view.
        AppHost.longPress(row(grid, names[0]));
        for (int i = 1; i < names.length; i++) {
            tap(grid, names[i]);
        }
    }

    /** Taps a cell, then lets the list lay out again as the user would see it before the next tap. */
    private static void tap(RecyclerView grid, String name) {
        row(grid, name).performClick();
        AppHost.settle(() -> true);
    }

    private static Dialog more(AlbumImageViewActivity album, int action) {
        // The More button shows the extra actions. The action is clicked on the album screen, and
        // the dialog it opens is returned.
        album.findViewById(R.id.hidden_more).performClick();
        album.findViewById(action).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void albumListShowsEachImageFolderAndTheTotalSize() throws Exception {
        RecyclerView list = openImages();
        // Each row gives name, image count and size. Camera's three images come to 1.4 MB, and
        // cat.jpg alone is 1,500,000 bytes of that.
        assertEquals(Arrays.asList("Camera", "3", "1.4 MB", "Screens", "1", "1.9 MB"), AppHost.texts(list));
        assertEquals("3.5 MB", ((TextView) main.findViewById(R.id.storageSize)).getText().toString());
    }

    @Test
    public void albumFilterShowsTheMatchingAlbumsTheEmptyViewAndResetShowsAll() throws Exception {
        RecyclerView list = openImages();
        // No album is over 100 MB, so the list hides and the empty view shows.
        albumFilter(R.id.gt100Size, R.id.okLayout);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noMediaLayout).getVisibility());
        albumFilter(R.id.restLayout);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.noMediaLayout).getVisibility());
        assertEquals(Arrays.asList("Camera", "Screens"), names(list));
        albumFilter(R.id.gt100Size, R.id.okLayout);
        // Back with a filter applied clears the filter and brings the list back, instead of
        // leaving the page.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, list.getVisibility());

        // Camera at 1.4 MB and Screens at 1.9 MB both fall in 1-10 MB; under 1 MB then leaves
        // neither.
        albumFilter(R.id.OneToTenSize, R.id.okLayout);
        assertEquals(Arrays.asList("Camera", "Screens"), names(list));
        albumFilter(R.id.oneMSize, R.id.okLayout);
        assertEquals(View.GONE, list.getVisibility());
        // Reset forgets the chosen chips: a later size chip is not narrowed by an earlier date
        albumFilter(R.id.restLayout);
        albumFilter(R.id.ThreeDays, R.id.okLayout);
        assertEquals(List.of("Camera"), names(list));
        albumFilter(R.id.restLayout);
        albumFilter(R.id.OneToTenSize, R.id.okLayout);
        assertEquals(Arrays.asList("Camera", "Screens"), names(list));
    }

    @Test
    public void albumChipsKeepTheirBoundsAndDateRangesAndNarrowEachOther() throws Exception {
        // Small holds 1,000 bytes in a folder 2 days old. Exact holds 1 << 20 = 1,048,576 bytes,
        // exactly 1 MiB, in a folder 100 days old.
        extra("Small/tiny.png", 1000, 3, 2);
        extra("Exact/mib.png", 1 << 20, 100, 100);
        RecyclerView list = openImages();
        // Folder ages are Camera 1, Small 2, Screens 40 and Exact 100 days. Three days and one
        // month keep Camera and Small, and six months keeps all four, newest first.
        albumFilter(R.id.ThreeDays, R.id.okLayout);
        assertEquals(Arrays.asList("Camera", "Small"), names(list));
        albumFilter(R.id.OneMonth, R.id.okLayout);
        assertEquals(Arrays.asList("Camera", "Small"), names(list));
        albumFilter(R.id.SixMonth, R.id.okLayout);
        assertEquals(Arrays.asList("Camera", "Small", "Screens", "Exact"), names(list));
        // a size chip narrows the last date result: six months, then 1-10 MB, exactly 1 MiB included
        albumFilter(R.id.OneToTenSize, R.id.okLayout);
        assertEquals(Arrays.asList("Camera", "Screens", "Exact"), names(list));
        // Today keeps none, because the newest folder is a day old.
        albumFilter(R.id.Today, R.id.okLayout);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noMediaLayout).getVisibility());
        // a new size chip narrows the date chip's own result, not one the old size chip narrowed
        albumFilter(R.id.OneToTenSize, R.id.ThreeDays, R.id.oneMSize, R.id.okLayout);
        assertEquals(List.of("Small"), names(list));
    }

    @Test
    public void viewDialogChangesTheRowLayoutAndSortsByNameAndDate() throws Exception {
        RecyclerView list = openImages();
        // The choices map to item view types 1 to 6. The first three are grids with type + 1
        // columns (2, 3 and 4); the last three are plain lists.
        for (int type = 1; type <= 6; type++) {
            viewDialog(new int[]{R.id.largeLayout, R.id.mediumLayout, R.id.smallLayout,
                    R.id.largeListLayout, R.id.mediumListLayout, R.id.smallListLayout}[type - 1]);
            assertEquals(type, list.getAdapter().getItemViewType(0));
            assertEquals(type <= 3, list.getLayoutManager() instanceof GridLayoutManager);
            if (type <= 3) {
                assertEquals(type + 1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            }
        }
        // albums have no size or type order: those icons are dimmed and take no tap
        shadowOf(main).clickMenuItem(R.id.menu_view);
        for (int icon : new int[]{R.id.ascSize, R.id.desSize, R.id.ascType, R.id.desType}) {
            assertFalse(ShadowDialog.getLatestDialog().findViewById(icon).isClickable());
        }
        ShadowDialog.getLatestDialog().dismiss();
        viewDialog(R.id.desName);
        assertEquals(Arrays.asList("Screens", "Camera"), names(list));
        viewDialog(R.id.ascName);
        assertEquals(Arrays.asList("Camera", "Screens"), names(list));
        // Ascending date puts Screens (40 days) before Camera (1 day), and descending reverses
        // that.
        viewDialog(R.id.ascDate);
        assertEquals(Arrays.asList("Screens", "Camera"), names(list));
        viewDialog(R.id.desDate);
        assertEquals(Arrays.asList("Camera", "Screens"), names(list));
    }

    @Test
    public void searchNarrowsTheAlbumsByName() throws Exception {
        RecyclerView list = openImages();
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // The lowercase query scr still keeps Screens, so the match ignores case. An empty query
        // brings every album back.
        search.setQuery("scr", false);
        assertEquals(List.of("Screens"), names(list));
        search.setQuery("", false);
        assertEquals(Arrays.asList("Camera", "Screens"), names(list));
    }

    @Test
    public void anAlbumOpensWithItsImagesNameAndTotalSize() throws Exception {
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        // Cells name images without their extension, so cat.jpg shows as cat.
        assertEquals(Arrays.asList("beach", "dog", "cat"), names(grid(album)));
        assertEquals("Camera", title(album));
        assertEquals("1.4 MB", ((TextView) album.findViewById(R.id.storageSize)).getText().toString());
    }

    @Test
    public void albumSortsInEightOrdersFiltersByChipsAndSearches() throws Exception {
        extra("Exact/mib.png", 1 << 20, 100, 100);
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        RecyclerView grid = grid(album);
        // Eight orders: name, size, type and date, each both ways. For size, beach (3,000 bytes)
        // comes before dog, which comes before cat (1,500,000 bytes).
        int[] orders = {R.id.ascName, R.id.desName, R.id.ascSize, R.id.desSize, R.id.ascType, R.id.desType, R.id.ascDate, R.id.desDate};
        String[][] expected = {{"beach", "cat", "dog"}, {"dog", "cat", "beach"}, {"beach", "dog", "cat"}, {"cat", "dog", "beach"},
                {"cat", "dog", "beach"}, {"dog", "beach", "cat"}, {"cat", "dog", "beach"}, {"beach", "dog", "cat"}};
        for (int i = 0; i < orders.length; i++) {
            menu(album, R.id.action_sort_by, orders[i]);
            assertEquals(Arrays.asList(expected[i]), names(grid));
        }

        // Under 1 MB keeps beach and dog; 1-10 MB keeps only cat, at about 1.43 MB.
        menu(album, R.id.action_filter, R.id.oneMSize, R.id.okLayout);
        assertEquals(Arrays.asList("beach", "dog"), names(grid));
        menu(album, R.id.action_filter, R.id.OneToTenSize, R.id.okLayout);
        assertEquals(List.of("cat"), names(grid));
        menu(album, R.id.action_filter, R.id.restLayout);
        menu(album, R.id.action_filter, R.id.OneMonth, R.id.okLayout);
        assertEquals(Arrays.asList("beach", "dog", "cat"), names(grid)); // Reset forgot the size chip
        // a new size chip narrows the date chip's own result, not one the old size chip narrowed
        menu(album, R.id.action_filter, R.id.oneMSize, R.id.OneMonth, R.id.OneToTenSize, R.id.okLayout);
        assertEquals(List.of("cat"), names(grid));
        // None of the three images is within three days (cat is 10 days old), so the empty view
        // shows.
        menu(album, R.id.action_filter, R.id.ThreeDays, R.id.okLayout);
        assertEquals(View.VISIBLE, album.findViewById(R.id.noMediaLayout).getVisibility());
        // Back clears the filter before it would leave the screen, so the grid shows again.
        album.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        menu(album, R.id.action_filter, R.id.ThreeDays, R.id.okLayout);
        // Reset also undoes a filter that left the grid empty.
        menu(album, R.id.action_filter, R.id.restLayout);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(Arrays.asList("beach", "dog", "cat"), names(grid));

        SearchView search = (SearchView) ((Toolbar) album.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The uppercase query still finds dog.
        search.setQuery("DO", false);
        assertEquals(List.of("dog"), names(grid));

        // an image of exactly 1 MiB is in the 1-10 MB chip
        AlbumImageViewActivity exact = openAlbum("Exact").get();
        menu(exact, R.id.action_filter, R.id.OneToTenSize, R.id.okLayout);
        assertEquals(View.VISIBLE, grid(exact).getVisibility());
        // mib.png shows as mib.
        assertEquals(List.of("mib"), names(grid(exact)));
    }

    @Test
    public void longPressTapsAndSelectAllOrNoneChangeTheSelectionAndTitle() throws Exception {
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        select(album, "dog");
        // The title counts selected images over the album's three. The action bar appears with the
        // first selection.
        assertEquals("1 / 3", title(album));
        assertEquals(View.VISIBLE, album.findViewById(R.id.hidden_layout).getVisibility());
        tap(grid(album), "cat");
        assertEquals("2 / 3", title(album));
        // Tapping a selected image deselects it.
        tap(grid(album), "dog");
        assertEquals("1 / 3", title(album));
        // Select-all selects every image. Pressed again with all selected, it clears the selection
        // and selection mode ends.
        album.findViewById(R.id.selectAllLayout).performClick();
        assertEquals("3 / 3", title(album));
        album.findViewById(R.id.selectAllLayout).performClick();
        assertEquals("Camera", title(album));
        assertEquals(View.GONE, album.findViewById(R.id.hidden_layout).getVisibility());
        // rename needs exactly one selected image
        select(album, "dog", "cat");
        album.findViewById(R.id.hidden_more).performClick();
        assertFalse(album.findViewById(R.id.renameLayout).isClickable());
    }

    @Test
    public void deleteRemovesTheFilesFromDiskAndListAndAnEmptiedAlbumCloses() throws Exception {
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        // under a filter the deleted image leaves the filtered grid too
        menu(album, R.id.action_filter, R.id.oneMSize, R.id.okLayout);
        select(album, "dog");
        Dialog sheet = delete(album);
        assertFalse(new File(media, "Camera/dog.png").exists());
        // dog is gone and cat is still filtered out by under 1 MB, so only beach remains.
        assertEquals(List.of("beach"), names(grid(album)));
        assertEquals(album.getString(R.string.delete_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        // Back clears the filter rather than closing the screen: cat returns and the album stays
        // open.
        album.onBackPressed();
        assertEquals(Arrays.asList("beach", "cat"), names(grid(album)));
        assertEquals("Camera", title(album));
        assertFalse(album.isFinishing());

        // an image already gone from disk is told as not deleted, and the sheet closes
        select(album, "cat");
        // The file is removed outside the app, so the delete finds nothing to remove.
        assertTrue(new File(media, "Camera/cat.jpg").delete());
        sheet = delete(album);
        assertEquals(album.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        assertFalse(album.isFinishing());

        // Restoring cat with 10 bytes lets the last delete succeed. Deleting every image that
        // remains finishes the album screen.
        AppHost.write(new File(media, "Camera/cat.jpg"), new byte[10], AppHost.days(10));
        select(album, "beach", "cat");
        delete(album);
        assertFalse(new File(media, "Camera/cat.jpg").exists());
        assertTrue(album.isFinishing());
    }

    /** Taps Delete and the sheet's Delete; gives the sheet. */
    private static Dialog delete(AlbumImageViewActivity album) {
        album.findViewById(R.id.hidden_delete).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.actionDelete).performClick();
        return sheet;
    }

    /** Copies or moves the selection to media/folder through the folder picker and its Yes. */
    private void paste(AlbumImageViewActivity album, int action, String folder) {
        // The copy or move button opens a folder picker.
        album.findViewById(action).performClick();
        AppHost.settle(() -> true);
        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.folderList);
        // Walks the picker from media down to the target folder by clicking each name in turn.
        // Each step searches positions until the label matches.
        for (String name : new String[]{"media", folder}) {
            int position = 0;
            while (!name.equals(folders.getItemAtPosition(position))) {
                position++;
            }
            shadowOf(folders).performItemClick(position);
        }
        // Paste, and then the confirmation's positive button, start the operation.
        ShadowDialog.getLatestDialog().findViewById(R.id.actionPaste).performClick();
        AppHost.settle(() -> true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the next started service is LoadDataService, the rescan after the paste. The
        // null check covers the time before any service has started. AppHost then runs the
        // services, so the buckets reflect the new files.
        AppHost.settle(() -> LoadDataService.class.getName().equals(
                shadowOf(album.getApplication()).peekNextStartedService() == null ? null
                        : shadowOf(album.getApplication()).peekNextStartedService().getComponent().getClassName()));
        AppHost.runStartedServices();
    }

    private static FolderData bucket(String name) {
        FolderData folder = new FolderData();
        folder.setBucketName(name);
        // A probe that holds only the bucket name is found with indexOf, which compares through
        // FolderData.equals. The matching entry from the scan's shared list is returned.
        return LoadDataService.buckets.get(LoadDataService.buckets.indexOf(folder));
    }

    @Test
    public void copyKeepsTheSourceMoveDoesNotAndTheScanRunsAgain() throws Exception {
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        select(album, "beach", "dog");
        paste(album, R.id.hidden_copy, "Screens");
        // Screens had one image; copying beach and dog gives three, and Camera keeps its
        // originals.
        assertTrue(new File(media, "Screens/beach.png").exists());
        assertTrue(new File(media, "Camera/beach.png").exists());
        assertEquals(3, bucket("Screens").getImagesData().size());
        assertEquals(album.getString(R.string.copy_successfully), ShadowToast.getTextOfLatestToast());
        // into the folder it already lives in: the image keeps its bytes
        select(album, "beach");
        paste(album, R.id.hidden_copy, "Camera");
        // 3000 is beach's original size, so copying it onto itself neither truncated nor replaced
        // it.
        assertEquals(3000, new File(media, "Camera/beach.png").length());

        // a folder of the image's name in the destination: copy and move fail and say so
        File blocker = new File(media, "Screens/cat.jpg");
        // A directory named cat.jpg in Screens takes the target path.
        assertTrue(blocker.mkdir());
        select(album, "cat");
        paste(album, R.id.hidden_copy, "Screens");
        assertEquals(album.getString(R.string.copy_failed), ShadowToast.getTextOfLatestToast());
        select(album, "cat");
        paste(album, R.id.hidden_move, "Screens");
        assertEquals(album.getString(R.string.move_failed), ShadowToast.getTextOfLatestToast());
        // The failed move leaves the source in place.
        assertTrue(new File(media, "Camera/cat.jpg").exists());
        assertTrue(blocker.delete());

        select(album, "cat");
        paste(album, R.id.hidden_move, "Screens");
        assertTrue(new File(media, "Screens/cat.jpg").exists());
        assertFalse(new File(media, "Camera/cat.jpg").exists());
        assertEquals(album.getString(R.string.move_successfully), ShadowToast.getTextOfLatestToast());
        // the moved image's cell opens it where it went
        assertTrue(AlbumImageViewActivity.imagesData.stream().anyMatch(
                image -> image.getFilePath().equals(new File(media, "Screens/cat.jpg").getAbsolutePath())));
        // Camera drops from three images to two, and Screens grows from three to four.
        assertEquals(2, bucket("Camera").getImagesData().size());
        assertEquals(4, bucket("Screens").getImagesData().size());
        // the old path's media row is deleted
        String old = new File(media, "Camera/cat.jpg").getAbsolutePath();
        // Looks through the content resolver's recorded deletes for one whose selection arguments
        // include the old absolute path.
        assertTrue(shadowOf(album.getContentResolver()).getDeleteStatements().stream()
                .anyMatch(statement -> Arrays.asList(statement.getSelectionArgs()).contains(old)));
    }

    @Test
    public void renameRenamesOnDiskAndInTheListAndRefusesABlankName() throws Exception {
        // Notes gets a file named gif with no dot, and one named old.cat.gif with two dots.
        extra("Notes/gif", 100, 1, 1);
        extra("Notes/old.cat.gif", 100, 2, 1);
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        select(album, "dog");
        Dialog rename = more(album, R.id.renameLayout);
        ((TextView) rename.findViewById(R.id.edt_rename)).setText("  ");
        rename.findViewById(R.id.dialog_ok).performClick();
        assertEquals("Enter file name", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(media, "Camera/dog.png").exists());
        ((TextView) rename.findViewById(R.id.edt_rename)).setText("puppy");
        rename.findViewById(R.id.dialog_ok).performClick();
        assertFalse(new File(media, "Camera/dog.png").exists());
        assertTrue(new File(media, "Camera/puppy.png").exists());
        assertEquals(Arrays.asList("beach", "puppy.png", "cat"), names(grid(album)));

        // the field holds the name before the last dot; a name with no dot gets no extension
        AlbumImageViewActivity notes = openAlbum("Notes").get();
        select(notes, "old.cat");
        rename = more(notes, R.id.renameLayout);
        assertEquals("old.cat", ((TextView) rename.findViewById(R.id.edt_rename)).getText().toString());
        rename.findViewById(R.id.dialaog_cancel).performClick();
        // Back clears the selection before the next long press.
        notes.onBackPressed();
        select(notes, "gif");
        rename = more(notes, R.id.renameLayout);
        ((TextView) rename.findViewById(R.id.edt_rename)).setText("anim");
        rename.findViewById(R.id.dialog_ok).performClick();
        assertTrue(new File(media, "Notes/anim").exists());
    }

    @Test
    public void shareSendsOneContentUriPerImage() throws Exception {
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        select(album, "beach", "cat");
        more(album, R.id.sendLayout);
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Each selected image becomes a content URI under the app's file provider authority, in
        // selection order, keeping its path below external storage.
        assertEquals(Arrays.asList(
                Uri.parse("content://com.file.manager.filebrowser.provider/external_files/media/Camera/beach.png"),
                Uri.parse("content://com.file.manager.filebrowser.provider/external_files/media/Camera/cat.jpg")), uris);
    }

    @Test
    public void detailsShowOneFileOrTheSummedSizeOfSeveral() throws Exception {
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        select(album, "cat");
        String message = shadowOf((AlertDialog) more(album, R.id.detailsLayout)).getMessage().toString();
        // One file shows name, absolute path, size and a date. The date is not checked, because it
        // follows the file's time.
        assertTrue(message, message.startsWith("Name: cat.jpg\nPath: " + new File(media, "Camera/cat.jpg").getAbsolutePath() + "\nSize: 1.4 MB\nLast modified: "));
        ShadowDialog.getLatestDialog().dismiss();
        album.onBackPressed();
        select(album, "beach", "dog");
        Dialog details = more(album, R.id.detailsLayout);
        // Several files show only the summed size and the count: beach's 3,000 bytes plus dog's
        // come to 7.8 KB.
        assertEquals(Arrays.asList("Details", "7.8 KB", "2 Files", "OK"), AppHost.texts(details.getWindow().getDecorView()));
    }

    @Test
    public void tappingAnImageOpensTheFullViewOnThatImage() throws Exception {
        openImages();
        AlbumImageViewActivity album = openAlbum("Camera").get();
        // Runs once unfiltered, where cat is at position 2 after beach and dog, and once searched
        // to cat, where it is at position 0. The opened image must follow the list as shown.
        for (String query : new String[]{"", "cat"}) {
            ((SearchView) ((Toolbar) album.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
            AppHost.settle(() -> true);
            row(grid(album), "cat").performClick();
            FullImageViewActivity full = Robolectric.buildActivity(FullImageViewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
            // Glide keeps its request as a tag on the view; the request's text names the model,
            // here the image's absolute path.
            Object request = full.findViewById(R.id.fullImage).getTag(R.id.glide_custom_view_target_tag);
            assertTrue(String.valueOf(request), String.valueOf(request).contains("model=" + new File(media, "Camera/cat.jpg").getAbsolutePath()));
        }
    }
}
