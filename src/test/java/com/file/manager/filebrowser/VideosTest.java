/*
 * Drives the Videos screen end to end under Robolectric. Each test opens the screen from the home
 * page through open(), which can add a third video that is larger and older than the other two.
 * The tests then act through small helpers that click menu items, dialog buttons, chips and the
 * folder picker, and they read back the rows, the title, the toasts and the files on disk. Every
 * helper that clicks or searches calls AppHost.settle right after, before any assertion reads the
 * screen. Rows come back as flat text, a name and then a duration for each video, so several
 * checks step by two or drop entries that contain a colon.
 */
package com.file.manager.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.file.manager.filebrowser.Services.VideoDataService;
import com.file.manager.filebrowser.activity.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Videos screen, opened from the home page on the files of AppHost.mediaFolder(). */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * Where the tests look for the media files on external storage; paste() also compares the
     * folder picker's current path against folders inside it.
     */
    private static File media() {
        return new File(Environment.getExternalStorageDirectory(), "media");
    }

    /** Home -> Videos; with zoo, also Movies/zoo.mkv: 2,000,000 B, 10 days old, 125 s. */
    private static VideoViewActivity open(boolean zoo) throws Exception {
        // With zoo there are three videos: walk and party at 132 B each, and zoo at 2,000,000 B.
        // The total shown then changes from 264 B to 1.9 MB.
        File root = AppHost.mediaFolder();
        if (zoo) {
            File file = new File(root, "Movies/zoo.mkv");
            // zoo starts as a byte copy of walk.mp4, so its content begins with walk's bytes;
            // setLength then grows it to the size stated above.
            Files.copy(new File(root, "Movies/walk.mp4").toPath(), file.toPath());
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(2_000_000);
            }
            file.setLastModified(AppHost.days(10));
        }
        // zoo is written into root before root is handed to serveMedia.
        AppHost.serveMedia(root);
        MainActivity home = AppHost.start().get();
        home.findViewById(R.id.home_videos).performClick();
        // Under Robolectric the click only records the intent it starts. The test then builds
        // VideoViewActivity from that intent itself and runs it through setup().
        Intent intent = shadowOf(home).getNextStartedActivity();
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        AppHost.settle(() -> true);
        return activity;
    }

    private static RecyclerView list(VideoViewActivity activity) {
        return activity.findViewById(R.id.imageListView);
    }

    /** The rows shown: name and duration of each. */
    private static List<String> rows(VideoViewActivity activity) {
        // Each video gives two texts, its name and then its duration, so n videos give 2n entries.
        return AppHost.texts(list(activity));
    }

    private static String title(VideoViewActivity activity) {
        // The title reads "Videos" normally and "k / n" while rows are selected, as
        // selectsAndDeletes checks.
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static void click(View view) {
        view.performClick();
        AppHost.settle(() -> true);
    }

    private static void sort(VideoViewActivity activity, int button) {
        // The sort menu item opens a dialog, and the button with the given id in the latest dialog
        // chooses the order.
        shadowOf(activity).clickMenuItem(R.id.action_sort_by);
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** Opens the filter dialog, taps the chips in turn, then the closing button (OK or Reset). */
    private static void filter(VideoViewActivity activity, int close, int... chips) {
        // All chips are clicked in the same dialog before the close button, so they take effect
        // together when OK or Reset is pressed.
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int chip : chips) {
            click(dialog.findViewById(chip));
        }
        click(dialog.findViewById(close));
    }

    private static void search(VideoViewActivity activity, String text) {
        // Calls the activity's query listener directly. "WAL" finding walk in
        // sortsFiltersAndSearches shows that matching ignores case.
        activity.onQueryTextChange(text);
        AppHost.settle(() -> true);
    }

    /** Copy or Move, then in the folder picker media -> folder, Paste, Yes; waits for the toast. */
    private static void paste(VideoViewActivity activity, int button, String folder, String done) {
        // The button acts on the rows selected beforehand by a long press, and it opens the picker
        // fragment that is looked up next by its tag.
        click(activity.findViewById(button));
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        View view = picker.getDialog().getWindow().getDecorView();
        ListView folders = view.findViewById(R.id.folderList);
        // media is clicked first and then the folder inside it. Each row index comes from the
        // adapter's getPosition, which gives -1 for a name it does not hold.
        for (String name : new String[]{"media", folder}) {
            @SuppressWarnings("unchecked") int index = ((android.widget.ArrayAdapter<String>) folders.getAdapter()).getPosition(name);
            folders.performItemClick(null, index, index);
        }
        assertEquals(new File(media(), folder).getAbsolutePath(), ((TextView) view.findViewById(R.id.currentPath)).getText().toString());
        click(view.findViewById(R.id.actionPaste));
        // Paste asks for confirmation in an AlertDialog, and its positive button starts the copy
        // or move.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Unlike the other helpers, settle gets a condition here that holds only once the latest
        // toast shows the expected text, such as "Copied successfully".
        AppHost.settle(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent viewed(VideoViewActivity activity, int row) {
        // A tap on a row starts a chooser rather than a player directly; the viewing intent
        // travels inside the chooser as EXTRA_INTENT.
        click(list(activity).getChildAt(row));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsEachVideoWithItsDurationAndTheTotalSize() throws Exception {
        VideoViewActivity activity = open(false);
        assertEquals("Videos", title(activity));
        // The default order puts walk before party; 2:05 is walk's 125 s.
        assertEquals(List.of("walk", "2:05", "party", "0:03"), rows(activity));
        // 264 B is the two 132 B files together.
        assertEquals("264 B", ((TextView) activity.findViewById(R.id.storageSize)).getText().toString());
    }

    @Test
    public void sortsFiltersAndSearches() throws Exception {
        VideoViewActivity activity = open(false);
        sort(activity, R.id.ascName);
        assertEquals(List.of("party", "0:03", "walk", "2:05"), rows(activity));
        // ThreeDays keeps only walk, the one file modified within three days; party is older.
        filter(activity, R.id.okLayout, R.id.ThreeDays);
        assertEquals(List.of("walk", "2:05"), rows(activity));
        // Reset brings both rows back in the name order chosen earlier, so the sort outlasts a
        // filter reset.
        filter(activity, R.id.restLayout);
        assertEquals(List.of("party", "0:03", "walk", "2:05"), rows(activity));
        search(activity, "WAL");
        assertEquals(List.of("walk", "2:05"), rows(activity));
        // An empty search shows every video again: 2 videos x 2 texts = 4.
        search(activity, "");
        assertEquals(4, rows(activity).size());
    }

    @Test
    public void everySortOrder() throws Exception {
        VideoViewActivity activity = open(true);
        int[] buttons = {R.id.ascName, R.id.desName, R.id.ascSize, R.id.desSize, R.id.ascType, R.id.desType, R.id.ascDate, R.id.desDate};
        // walk and party are both 132 B, so both size orders keep walk ahead of party. By type,
        // mkv sorts before mp4, which puts zoo first in ascending order. By date, party is the
        // oldest, zoo is 10 days old and walk is the newest.
        String[][] orders = {{"party", "walk", "zoo"}, {"zoo", "walk", "party"}, {"walk", "party", "zoo"}, {"zoo", "walk", "party"},
                {"zoo", "walk", "party"}, {"walk", "party", "zoo"}, {"party", "zoo", "walk"}, {"walk", "zoo", "party"}};
        for (int i = 0; i < buttons.length; i++) {
            sort(activity, buttons[i]);
            List<String> names = new ArrayList<>();
            // Takes every second text, the names, and skips the durations between them.
            for (int row = 0; row < rows(activity).size(); row += 2) {
                names.add(rows(activity).get(row));
            }
            // The button's resource name is the failure message, so a failure names the sort order
            // that broke.
            assertEquals(activity.getResources().getResourceEntryName(buttons[i]), List.of(orders[i]), names);
        }
    }

    @Test
    public void chipBoundsDateRangesAndTheirChaining() throws Exception {
        VideoViewActivity activity = open(true);
        // 2,000,000 + 264 = 2,000,264 B, about 1.91 in units of 1,048,576, which shows as 1.9 MB.
        assertEquals("1.9 MB", ((TextView) activity.findViewById(R.id.storageSize)).getText().toString());
        // Each case is a chip id followed by the names that chip should leave; a case with only
        // the id expects no rows. Today keeps nothing, ThreeDays and SevenDays keep walk, OneMonth
        // adds the 10-day-old zoo and SixMonth adds party.
        Object[][] cases = {{R.id.oneMSize, "walk", "party"}, {R.id.OneToTenSize, "zoo"}, {R.id.TenTo100Size}, {R.id.Today},
                {R.id.ThreeDays, "walk"}, {R.id.SevenDays, "walk"}, {R.id.OneMonth, "walk", "zoo"}, {R.id.SixMonth, "walk", "zoo", "party"}};
        for (Object[] chip : cases) {
            filter(activity, R.id.okLayout, (Integer) chip[0]);
            List<String> names = new ArrayList<>();
            for (String text : rows(activity)) {
                // Names are told apart from durations by the colon in "m:ss".
                if (!text.contains(":")) {
                    names.add(text);
                }
            }
            String name = activity.getResources().getResourceEntryName((Integer) chip[0]);
            assertEquals(name, List.of(chip).subList(1, chip.length), names);
            // An empty result shows noMediaLayout, and any match hides it.
            assertEquals(name, chip.length == 1 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.noMediaLayout).getVisibility());
            // Resetting after each case means the next chip is judged against the full list.
            filter(activity, R.id.restLayout);
        }
        filter(activity, R.id.okLayout, R.id.TenTo100Size);
        // Back after a filter that left no rows makes the list visible again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        // A size chip then a date chip narrow each other's result; Back drops the filter first.
        filter(activity, R.id.okLayout, R.id.oneMSize, R.id.SixMonth);
        // oneMSize keeps walk and party, and SixMonth keeps all three, so together they leave walk
        // and party.
        assertEquals(List.of("walk", "2:05", "party", "0:03"), rows(activity));
        filter(activity, R.id.okLayout, R.id.OneMonth);
        // OneMonth replaces SixMonth while oneMSize stays, so only walk is left: party is older
        // than a month and zoo is too big.
        assertEquals(List.of("walk", "2:05"), rows(activity));
        activity.onBackPressed();
        AppHost.settle(() -> true);
        // Back removed the filter: 3 videos x 2 texts = 6, and the activity stays open.
        assertEquals(6, rows(activity).size());
        assertFalse(activity.isFinishing());
        // A new size chip starts from the whole list, not from the date result the old size left.
        filter(activity, R.id.okLayout, R.id.oneMSize, R.id.OneMonth, R.id.OneToTenSize);
        // zoo is 2,000,000 B and 10 days old, so it passes both OneToTenSize and OneMonth.
        assertEquals(List.of("zoo"), names(activity));
        // Reset drops the chosen chips; a file of exactly 1 MiB is in the 1-10 MB bucket.
        try (RandomAccessFile out = new RandomAccessFile(new File(media(), "Movies/zoo.mkv"), "rw")) {
            out.setLength(1_048_576);
        }
        filter(activity, R.id.restLayout);
        // walk and party stay under 1 MB, while zoo at exactly 1,048,576 B now falls in the 1-10
        // MB bucket.
        filter(activity, R.id.okLayout, R.id.oneMSize);
        assertEquals(List.of("walk", "party"), names(activity));
        filter(activity, R.id.restLayout);
        filter(activity, R.id.okLayout, R.id.OneToTenSize);
        assertEquals(List.of("zoo"), names(activity));
    }

    /** The names of the rows shown, without their durations. */
    private static List<String> names(VideoViewActivity activity) {
        // Uses the same colon test as chipBoundsDateRangesAndTheirChaining.
        List<String> names = new ArrayList<>();
        for (String text : rows(activity)) {
            if (!text.contains(":")) {
                names.add(text);
            }
        }
        return names;
    }

    @Test
    public void selectsAndDeletes() throws Exception {
        // A long press starts selection with that row, and the title counts the selected videos
        // out of all three.
        VideoViewActivity activity = open(true);
        AppHost.longPress(list(activity).getChildAt(0));
        assertEquals("1 / 3", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hidden_layout).getVisibility());
        // In selection mode a tap toggles the row, giving 2 / 3 and then 1 / 3 again.
        click(list(activity).getChildAt(1));
        assertEquals("2 / 3", title(activity));
        click(list(activity).getChildAt(1));
        assertEquals("1 / 3", title(activity));
        click(activity.findViewById(R.id.selectAllLayout));
        assertEquals("3 / 3", title(activity));
        // Select all toggles: the second press clears every selection, restores the title and
        // hides hidden_layout.
        click(activity.findViewById(R.id.selectAllLayout));
        assertEquals("Videos", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.hidden_layout).getVisibility());

        // Deleted under a filter, then under a search: gone from the narrowed list shown too.
        filter(activity, R.id.okLayout, R.id.ThreeDays);
        // Under ThreeDays the only row is walk, so the delete removes walk.mp4 and party stays on
        // disk.
        delete(activity);
        assertFalse(new File(media(), "Movies/walk.mp4").exists());
        assertTrue(new File(media(), "Movies/Old/party.mp4").exists());
        assertEquals(List.of(), rows(activity));
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Videos", title(activity));
        // Back drops the filter, and the search then narrows the list to zoo, the next row
        // deleted.
        activity.onBackPressed();
        search(activity, "zoo");
        delete(activity);
        assertEquals(List.of(), rows(activity));
        search(activity, "");
        // Only party is left after both deletes.
        assertEquals(List.of("party", "0:03"), rows(activity));
        // A delete that fails says so, and the sheet closes.
        assertTrue(new File(media(), "Movies/Old/party.mp4").delete());
        Dialog sheet = delete(activity);
        assertEquals("Some files could not be deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }

    /** Long press on the first row, Delete, then Delete in the sheet, which it returns. */
    private static Dialog delete(VideoViewActivity activity) {
        AppHost.longPress(list(activity).getChildAt(0));
        click(activity.findViewById(R.id.hidden_delete));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.actionDelete));
        return sheet;
    }

    @Test
    public void copiesAndMovesThroughTheFolderPicker() throws Exception {
        VideoViewActivity activity = open(false);
        // The default order puts walk in row 0.
        AppHost.longPress(list(activity).getChildAt(0));
        paste(activity, R.id.hidden_copy, "Camera", "Copied successfully");
        assertTrue(new File(media(), "Camera/walk.mp4").exists());
        assertTrue(new File(media(), "Movies/walk.mp4").exists());
        // The copy starts VideoDataService. After it runs, its static list holds 3 videos: the two
        // originals and Camera/walk.mp4.
        assertEquals(VideoDataService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        AppHost.runStartedServices();
        assertEquals(3, VideoDataService.videos.size());
        assertEquals("Videos", title(activity));

        // Row 1 is party.
        AppHost.longPress(list(activity).getChildAt(1));
        paste(activity, R.id.hidden_move, "Rock", "Moved successfully");
        assertTrue(new File(media(), "Rock/party.mp4").exists());
        assertFalse(new File(media(), "Movies/Old/party.mp4").exists());
        // the moved video's row opens it where it went
        assertTrue(VideoViewActivity.imagesData.stream().anyMatch(
                video -> video.getFilePath().equals(new File(media(), "Rock/party.mp4").getAbsolutePath())));
        // The move sends the content resolver a delete whose first selection argument is the old
        // path; one such statement is enough for the check.
        boolean dropped = false;
        for (ShadowContentResolver.DeleteStatement row : shadowOf(activity.getContentResolver()).getDeleteStatements()) {
            dropped |= row.getSelectionArgs()[0].equals(new File(media(), "Movies/Old/party.mp4").getAbsolutePath());
        }
        assertTrue("the old path's media row is dropped", dropped);
        AppHost.runStartedServices();
        // The count stays at 3, because the move neither adds a video nor removes one.
        assertEquals(3, VideoDataService.videos.size());

        // A copy into the video's own folder keeps it whole; a failed copy or move says so.
        AppHost.longPress(list(activity).getChildAt(0));
        paste(activity, R.id.hidden_copy, "Movies", "Copied successfully");
        // Copying walk.mp4 into its own folder leaves it at its original 132 B.
        assertEquals(132, new File(media(), "Movies/walk.mp4").length());
        // A directory named walk.mp4 inside Rock makes both the copy and the move to Rock fail, as
        // the toasts show.
        assertTrue(new File(media(), "Rock/walk.mp4").mkdir());
        AppHost.longPress(list(activity).getChildAt(0));
        paste(activity, R.id.hidden_copy, "Rock", "Some files could not be copied");
        AppHost.longPress(list(activity).getChildAt(0));
        paste(activity, R.id.hidden_move, "Rock", "Some files could not be moved");
        // The failed move leaves the source file in place.
        assertTrue(new File(media(), "Movies/walk.mp4").exists());
    }

    @Test
    public void renamesSharesAndShowsDetails() throws Exception {
        VideoViewActivity activity = open(false);
        AppHost.longPress(list(activity).getChildAt(0));
        click(activity.findViewById(R.id.selectAllLayout));
        click(activity.findViewById(R.id.hidden_more));
        // With two rows selected, renameLayout is not clickable.
        assertFalse(activity.findViewById(R.id.renameLayout).isClickable());
        click(activity.findViewById(R.id.detailsLayout));
        List<String> details = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Details for several files show their total size, 132 + 132 = 264 B, and how many files
        // there are.
        assertEquals(List.of("Details", "264 B", "2 Files", "OK"), details);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.actionOk));

        click(activity.findViewById(R.id.hidden_more));
        click(activity.findViewById(R.id.sendLayout));
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Sharing several files sends one SEND_MULTIPLE intent with a content URI from the app's
        // provider for each file. Selection mode ends afterwards.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
            assertEquals("com.file.manager.filebrowser.provider", uri.getAuthority());
        }
        assertTrue(uris.get(1).getPath().endsWith("Movies/Old/party.mp4"));
        assertEquals(View.GONE, activity.findViewById(R.id.hidden_layout).getVisibility());

        AppHost.longPress(list(activity).getChildAt(0));
        click(activity.findViewById(R.id.hidden_more));
        click(activity.findViewById(R.id.detailsLayout));
        String properties = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        // Details for a single file list its name with the extension and its size.
        assertTrue(properties, properties.contains("Name: walk.mp4") && properties.contains("Size: 132 B"));
        ShadowDialog.getLatestDialog().dismiss();

        click(activity.findViewById(R.id.hidden_more));
        click(activity.findViewById(R.id.renameLayout));
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edt_rename);
        // The rename field holds the name without its extension.
        assertEquals("walk", name.getText().toString());
        // A name of only spaces is refused with a toast, and the dialog stays open.
        name.setText("  ");
        click(rename.findViewById(R.id.dialog_ok));
        assertEquals("Enter file name", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        name.setText("stroll");
        click(rename.findViewById(R.id.dialog_ok));
        assertFalse(rename.isShowing());
        assertTrue(new File(media(), "Movies/stroll.mp4").exists());
        assertFalse(new File(media(), "Movies/walk.mp4").exists());
        // After the rename, the first row's text is the full name stroll.mp4, while party still
        // shows without its extension.
        assertEquals(List.of("stroll.mp4", "2:05", "party", "0:03"), rows(activity));
        assertEquals("Videos", title(activity));
        // Only the text after the last dot is the extension.
        for (String typed : new String[]{"my.stroll", null}) {
            AppHost.longPress(list(activity).getChildAt(0));
            click(activity.findViewById(R.id.hidden_more));
            click(activity.findViewById(R.id.renameLayout));
            name = ShadowDialog.getLatestDialog().findViewById(R.id.edt_rename);
            if (typed != null) {
                name.setText(typed);
                click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
            }
        }
        assertTrue(new File(media(), "Movies/my.stroll.mp4").exists());
        assertEquals("my.stroll", name.getText().toString());
    }

    @Test
    public void tapOpensTheVideoThroughAChooser() throws Exception {
        VideoViewActivity activity = open(false);
        Intent view = viewed(activity, 0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.file.manager.filebrowser.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("media/Movies/walk.mp4"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void tapAfterSearchOrFilterOpensTheVideoShown() throws Exception {
        VideoViewActivity activity = open(true);
        // A tap must open the file of the row shown, not the row at the same index in the full
        // list; with the search zoo, row 0 is zoo.
        search(activity, "zoo");
        assertTrue(viewed(activity, 0).getData().getPath().endsWith("Movies/zoo.mkv"));
        search(activity, "");
        // OneMonth keeps walk and zoo, so zoo is row 1.
        filter(activity, R.id.okLayout, R.id.OneMonth);
        assertTrue(viewed(activity, 1).getData().getPath().endsWith("Movies/zoo.mkv"));
        // The search applies on top of the filter and again leaves zoo at row 0.
        search(activity, "zoo");
        assertTrue(viewed(activity, 0).getData().getPath().endsWith("Movies/zoo.mkv"));
    }
}
