/*
 * Robolectric tests that drive the Music page reached from MainActivity's home screen, and the
 * MusicListActivity song list opened from it, over WAV files under the served media folder. Every
 * test goes through music(), which writes the files, starts the app and waits for the album list.
 * The song list is built from the intent that tapping an album row starts. The static media field,
 * set by music(), is where day, pasteInto and the file assertions resolve paths. songCount reads
 * the album list the music scan leaves in MusicDataService. The list helpers lay a RecyclerView
 * out before reading or tapping rows, because rows exist as children only after layout.
 */
package com.file.manager.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.manager.filebrowser.Model.MusicAlbum;
import com.file.manager.filebrowser.Services.MusicDataService;
import com.file.manager.filebrowser.activity.MusicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Music page from the home page and an album's song list, on real audio files.
 * Albums: Rock (loud.wav 1,300,044 B 2:42 today, anthem.wav 2 s 1 day, ballad.wav 1 s 5 days),
 * Pop (ten 844 B songs, 3 days) and Jazz (blue.wav 3 s, 200 days).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Set by each music() call. Any helper that builds a file path, such as day or pasteInto,
     * relies on it, so those helpers only work after music() has run.
     */
    private static File media;

    /** Starts the app on the media folder plus loud.wav and Pop, and opens the Music page. */
    private static MainActivity music() throws Exception {
        media = AppHost.mediaFolder();
        // 162_500 gives loud.wav the 1,300,044 bytes and 2:42 of the class comment. Only loud and
        // the Pop songs are written here; anthem, ballad and blue come with the media folder
        // itself.
        AppHost.write(new File(media, "Rock/loud.wav"), AppHost.wav(162_500), AppHost.days(0));
        for (int i = 0; i < 10; i++) {
            // Ten files p0 to p9 of 844 bytes each give Pop 10 songs and 8,440 bytes, which the
            // 1024-based display shows as 8.2 KB.
            AppHost.write(new File(media, "Pop/p" + i + ".wav"), AppHost.wav(100), AppHost.days(3));
        }
        AppHost.serveMedia(media);
        MainActivity activity = AppHost.start().get();
        activity.findViewById(R.id.home_music).performClick();
        // The album list exists only after the click and the scan, so settle polls until the view
        // is there and has at least one item; without the wait, assertions would read a missing or
        // empty list.
        AppHost.settle(() -> albums(activity) != null && albums(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** A PCM WAV (8 kHz, mono, 8 bit) of the given length, modified the given days ago. */
    private static RecyclerView albums(Activity activity) {
        // The album page reuses the folderListView id, and the song page reuses imageListView.
        return activity.findViewById(R.id.folderListView);
    }

    private static RecyclerView songs(Activity activity) {
        return activity.findViewById(R.id.imageListView);
    }

    /** Lays the list out and gives each row's texts joined by "|" ("" for the hidden ad row). */
    private static List<String> rows(RecyclerView list) {
        // An exact 1080 x 8000 frame is tall enough to lay out every row these tests show, so
        // child index equals adapter position and getChildCount covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The hidden ad row yields no texts, so String.join turns it into "".
            rows.add(String.join("|", AppHost.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The first text of each row, "" for the ad row. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) {
            // The pipe is escaped because split takes a regex. An empty row splits into one empty
            // string, so the ad row keeps its place as "".
            names.add(row.split("\\|")[0]);
        }
        return names;
    }

    private static void tap(RecyclerView list, int row, boolean longPress) {
        // Layout comes first so that getChildAt(row) exists and matches adapter position row.
        rows(list);
        if (longPress) {
            AppHost.longPress(list.getChildAt(row));
        } else {
            list.getChildAt(row).performClick();
        }
    }

    private static Dialog menu(Activity activity, int item) {
        // clickMenuItem fires the options item, and the dialog it opens is taken as the latest
        // dialog shown.
        shadowOf(activity).clickMenuItem(item);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the filter dialog, taps the chips in order and then OK, Reset or Cancel. */
    private static void filter(Activity activity, int item, int... chips) {
        Dialog dialog = menu(activity, item);
        // Each id is clicked in order, so the caller's last id must be the OK, Reset or Cancel
        // button. Chips chosen earlier stay set unless Reset is among the ids.
        for (int chip : chips) {
            dialog.findViewById(chip).performClick();
        }
    }

    private static void search(Activity activity, int item, String query, RecyclerView list, int count) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(item).getActionView()).setQuery(query, false);
        // setQuery with submit false only changes the text. settle then waits until the adapter
        // holds count items, placeholder included, before the caller reads rows.
        AppHost.settle(() -> list.getAdapter().getItemCount() == count);
    }

    private static MusicListActivity open(MainActivity activity, String album) {
        Intent intent = openIntent(activity, album);
        // The captured intent is fed to a separately built MusicListActivity, and setup() takes it
        // through resume so its views exist.
        return Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
    }

    private static Intent openIntent(MainActivity activity, String album) {
        // indexOf gives -1 for an album not shown, which getChildAt would not resolve, so callers
        // pass only names on screen.
        tap(albums(activity), names(albums(activity)).indexOf(album), false);
        // getNextStartedActivity takes the intent off Robolectric's started queue, so each call
        // returns the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String title(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private static String day(String path) {
        // Uses the dd/MM/yyyy pattern the song rows show, built from the file's own modification
        // time, so the expected date follows whatever day the write set.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(new File(media, path).lastModified()));
    }

    /** Copy or move the selection into media/folder through the folder picker and Yes. */
    private static void pasteInto(MusicListActivity songs, int action, String folder, String question) {
        songs.findViewById(action).performClick();
        // The button opens the folder picker as a fragment, and settle lets that transaction run
        // before it is looked up by tag.
        AppHost.settle(() -> true);
        DialogFragment picker = (DialogFragment) songs.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
        ListView folders = picker.getView().findViewById(R.id.folderList);
        // Navigation takes two steps: first into media from the picker's start, then into the
        // album folder. Each step clicks the first entry equal to the name; a name not found is
        // passed over, and the path assertion below then fails.
        for (String name : new String[]{"media", folder}) {
            for (int i = 0; i < folders.getAdapter().getCount(); i++) {
                if (name.equals(folders.getAdapter().getItem(i))) {
                    shadowOf(folders).performItemClick(i);
                    break;
                }
            }
        }
        // Checks that both clicks landed on media/folder.
        assertEquals(new File(media, folder).getAbsolutePath(),
                ((TextView) picker.getView().findViewById(R.id.currentPath)).getText().toString());
        picker.getView().findViewById(R.id.actionPaste).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message tells copy from move, so it pins which action the picker carries.
        assertEquals(question, shadowOf(confirm).getMessage().toString());
        // Yes starts the operation. Its toast can come later, so callers settle on the toast text.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int songCount(String album) {
        // Reads the list left by the last music scan, so callers run the started services first.
        // An album not in the list counts 0.
        for (MusicAlbum each : MusicDataService.musicAlbumList) {
            if (album.equals(each.getAlbumName())) {
                return each.getSongList().size();
            }
        }
        return 0;
    }

    /**
     * Rock sums 1,300,044 + 16,044 + 8,044 = 1,324,132 bytes (1.26 MiB), shown as 1.3 MB. Pop's
     * 8,440 bytes show as 8.2 KB, and Jazz's one 24,044-byte song (23.48 KiB) as 23.5 KB.
     */
    @Test
    public void albumListShowsOneRowPerAlbumWithItsSizeAndTheTotal() throws Exception {
        MainActivity activity = music();
        assertEquals(Arrays.asList("Rock|3|1.3 MB", "", "Pop|10|8.2 KB", "Jazz|1|23.5 KB"), rows(albums(activity)));
        // A negative view type marks position 1 as the ad placeholder rather than an album.
        assertTrue(albums(activity).getAdapter().getItemViewType(1) < 0);
        assertEquals("1.4 MB", ((TextView) activity.findViewById(R.id.storageSize)).getText().toString());
    }

    /**
     * Chips chosen in one dialog combine, chips from an earlier OK stay set, and Reset or Back
     * restores every album and swaps the empty layout back for the list.
     */
    @Test
    public void sizeAndSongCountChipsNarrowTheAlbumsAndResetOrBackBringThemBack() throws Exception {
        MainActivity activity = music();
        RecyclerView albums = albums(activity);
        View empty = activity.findViewById(R.id.noMediaLayout);

        // oneMSize keeps albums under 1 MB (Pop, Jazz), and TenSong keeps albums under 10 songs
        // (Rock, Jazz), so only Jazz passes both. With a single album no placeholder row shows.
        filter(activity, R.id.menu_filter, R.id.oneMSize, R.id.TenSong, R.id.okLayout);
        assertEquals(Arrays.asList("Jazz"), names(albums));
        filter(activity, R.id.menu_filter, R.id.restLayout);
        assertEquals(Arrays.asList("Rock", "", "Pop", "Jazz"), names(albums));
        // Reset clears the chips: a song-count chip alone no longer narrows the size result before
        filter(activity, R.id.menu_filter, R.id.TenSong, R.id.okLayout);
        // Rock (3 songs) and Jazz (1) are under 10 songs, and with two albums the placeholder is
        // back at position 1.
        assertEquals(Arrays.asList("Rock", "", "Jazz"), names(albums));

        // 10 songs is in TenToHSong (10 to 100), not TenSong (under 10); size chips narrow the count result
        filter(activity, R.id.menu_filter, R.id.TenToHSong, R.id.okLayout);
        // Pop is the only album with exactly 10 songs.
        assertEquals(Arrays.asList("Pop"), names(albums));
        // Pop's 8.2 KB is outside 1 to 10 MB, so nothing is left and the empty layout replaces the
        // list.
        filter(activity, R.id.menu_filter, R.id.OneToTenSize, R.id.okLayout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, albums.getVisibility());
        filter(activity, R.id.menu_filter, R.id.restLayout);
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList("Rock", "", "Pop", "Jazz"), names(albums));

        // after Reset a song-count chip, a size chip narrowing it, and a count chip matching none of those
        filter(activity, R.id.menu_filter, R.id.TenSong, R.id.okLayout);
        assertEquals(Arrays.asList("Rock", "", "Jazz"), names(albums));
        filter(activity, R.id.menu_filter, R.id.OneToTenSize, R.id.okLayout);
        // Of Rock and Jazz, only Rock's 1.3 MB lies in 1 to 10 MB.
        assertEquals(Arrays.asList("Rock"), names(albums));
        // HToThreeHSong matches neither Rock's 3 songs nor Jazz's 1, so the list empties.
        filter(activity, R.id.menu_filter, R.id.HToThreeHSong, R.id.okLayout);
        assertEquals(View.GONE, albums.getVisibility());
        // Back with a filter active clears it, the same as Reset.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList("Rock", "", "Pop", "Jazz"), names(albums));

        // a new size chip combines with the song-count chip alone; a size chip matching nothing leaves nothing
        filter(activity, R.id.menu_filter, R.id.restLayout);
        // OneToTenSize tapped after oneMSize leaves Rock, which oneMSize alone would drop. The
        // later size chip is the one combined with TenSong.
        filter(activity, R.id.menu_filter, R.id.oneMSize, R.id.TenSong, R.id.OneToTenSize, R.id.okLayout);
        assertEquals(Arrays.asList("Rock"), names(albums));
        // With gt100Size and TenSong set, no album shows.
        filter(activity, R.id.menu_filter, R.id.gt100Size, R.id.TenSong, R.id.okLayout);
        assertEquals(View.GONE, albums.getVisibility());
    }

    /**
     * The view dialog switches the album list between a two-span grid and a plain list, and its
     * four sorts reorder albums while the placeholder stays at position 1.
     */
    @Test
    public void viewDialogSetsTheLayoutAndSortsAlbumsKeepingThePlaceholderSecond() throws Exception {
        MainActivity activity = music();
        RecyclerView albums = albums(activity);
        menu(activity, R.id.menu_view).findViewById(R.id.largeLayout).performClick();
        // largeLayout gives a grid of two columns with the same row order.
        assertEquals(2, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Rock", "", "Pop", "Jazz"), names(albums));
        menu(activity, R.id.menu_view).findViewById(R.id.smallListLayout).performClick();
        // smallListLayout gives a plain LinearLayoutManager; the check excludes GridLayoutManager
        // because it extends LinearLayoutManager.
        assertTrue(albums.getLayoutManager() instanceof LinearLayoutManager
                && !(albums.getLayoutManager() instanceof GridLayoutManager));

        int[] sorts = {R.id.ascName, R.id.ascSize, R.id.desSize, R.id.desName};
        // The size sorts order albums by song count, not bytes: ascending gives Jazz (1), Rock
        // (3), Pop (10), while bytes would put Pop's 8,440 first. Every order keeps the
        // placeholder at position 1.
        String[][] orders = {{"Jazz", "", "Pop", "Rock"}, {"Jazz", "", "Rock", "Pop"},
                {"Pop", "", "Rock", "Jazz"}, {"Rock", "", "Pop", "Jazz"}};
        for (int i = 0; i < sorts.length; i++) {
            menu(activity, R.id.menu_view).findViewById(sorts[i]).performClick();
            // Each sort is applied from a freshly opened dialog and read at once.
            assertEquals(Arrays.asList(orders[i]), names(albums));
        }
    }

    /**
     * "JA" finds Jazz, so the match ignores case. The empty query brings back 4 items: the three
     * albums and the placeholder.
     */
    @Test
    public void searchNarrowsAlbumsByName() throws Exception {
        MainActivity activity = music();
        RecyclerView albums = albums(activity);
        search(activity, R.id.search, "JA", albums, 1);
        assertEquals(Arrays.asList("Jazz"), names(albums));
        search(activity, R.id.search, "", albums, 4);
        assertEquals(Arrays.asList("Rock", "", "Pop", "Jazz"), names(albums));
    }

    /**
     * Tapping Rock starts the song list with the album name as an extra, and the list shows each
     * song's name, size, duration and date, with the album's total above.
     */
    @Test
    public void openingAnAlbumListsItsSongsAndTheirTotalSize() throws Exception {
        MainActivity activity = music();
        Intent intent = openIntent(activity, "Rock");
        // The album travels to the song list as the extra_album_name string.
        assertEquals("Rock", intent.getStringExtra("extra_album_name"));
        MusicListActivity songs = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        // loud's 1,300,044 bytes are 1.24 MiB, shown as 1.2 MB; anthem's 16,044 are 15.67 KiB,
        // shown as 15.7 KB, at 2 s (0:02); ballad's 8,044 show as 7.9 KB. The rows come newest
        // file first.
        assertEquals(Arrays.asList("loud|1.2 MB|2:42|" + day("Rock/loud.wav"), "anthem|15.7 KB|0:02|" + day("Rock/anthem.wav"),
                "ballad|7.9 KB|0:01|" + day("Rock/ballad.wav")), rows(songs(songs)));
        // The header shows the same 1,324,132-byte total as Rock's album row.
        assertEquals("1.3 MB", ((TextView) songs.findViewById(R.id.storageSize)).getText().toString());
        assertEquals("Rock", ((TextView) songs.findViewById(R.id.albumLable)).getText().toString());
    }

    /**
     * The song list sorts by name, size and date, its size and date chips combine like the album
     * chips, search ignores case, and the 1 to 10 MB chip takes a song of exactly 1 MiB.
     */
    @Test
    public void songsSortFilterAndSearch() throws Exception {
        // Jazz gets a song of exactly 1 MiB
        AppHost.write(new File(Environment.getExternalStorageDirectory(), "media/Jazz/mib.wav"),
                Arrays.copyOf(AppHost.wav(100), 1_048_576), AppHost.days(0));
        MainActivity activity = music();
        MusicListActivity songs = open(activity, "Rock");
        RecyclerView list = songs(songs);
        int[] sorts = {R.id.ascName, R.id.desSize, R.id.ascSize, R.id.desName, R.id.ascDate};
        // desSize orders by bytes: loud 1.3 MB, anthem 16 KB, ballad 8 KB. ascDate puts ballad (5
        // days) before anthem (1 day) and loud (today).
        String[][] orders = {{"anthem", "ballad", "loud"}, {"loud", "anthem", "ballad"}, {"ballad", "anthem", "loud"},
                {"loud", "ballad", "anthem"}, {"ballad", "anthem", "loud"}};
        for (int i = 0; i < sorts.length; i++) {
            menu(songs, R.id.action_sort_by).findViewById(sorts[i]).performClick();
            assertEquals(Arrays.asList(orders[i]), names(list));
        }

        // Only loud was modified today.
        filter(songs, R.id.action_filter, R.id.Today, R.id.okLayout);
        assertEquals(Arrays.asList("loud"), names(list));
        filter(songs, R.id.action_filter, R.id.restLayout);
        assertEquals(3, names(list).size());
        // after Reset a size chip starts from all songs; a date chip then narrows it, here to nothing
        filter(songs, R.id.action_filter, R.id.oneMSize, R.id.okLayout);
        // oneMSize keeps the two songs under 1 MB, in the ascDate order chosen last.
        assertEquals(Arrays.asList("ballad", "anthem"), names(list));
        // Both remaining songs are older than today, so the date chip empties the list.
        filter(songs, R.id.action_filter, R.id.Today, R.id.okLayout);
        assertEquals(View.GONE, list.getVisibility());
        filter(songs, R.id.action_filter, R.id.restLayout);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, songs.findViewById(R.id.noMediaLayout).getVisibility());
        // ThreeDays keeps anthem (1 day) and loud (today) but not ballad (5 days).
        filter(songs, R.id.action_filter, R.id.ThreeDays, R.id.okLayout);
        assertEquals(Arrays.asList("anthem", "loud"), names(list));
        // SevenDays keeps all three, and OneToTenSize then keeps only loud's 1.2 MB.
        filter(songs, R.id.action_filter, R.id.OneToTenSize, R.id.SevenDays, R.id.okLayout);
        assertEquals(Arrays.asList("loud"), names(list));
        // a size chip matching nothing leaves nothing for a date chip
        filter(songs, R.id.action_filter, R.id.gt100Size, R.id.Today, R.id.okLayout);
        assertEquals(View.GONE, list.getVisibility());
        // Back clears the filter, the same as Reset.
        songs.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, names(list).size());

        // "AN" matches only anthem, ignoring case.
        search(songs, R.id.action_search, "AN", list, 1);
        assertEquals(Arrays.asList("anthem"), names(list));
        search(songs, R.id.action_search, "", list, 3);

        // a song of exactly 1 MiB is in the 1 to 10 MB chip
        MusicListActivity jazz = open(activity, "Jazz");
        filter(jazz, R.id.action_filter, R.id.OneToTenSize, R.id.okLayout);
        // mib at 1,048,576 bytes passes OneToTenSize while blue's 24,044 bytes do not, so the
        // chip's lower bound includes exactly 1 MiB.
        assertEquals(Arrays.asList("mib"), names(songs(jazz)));
    }

    /**
     * A long press enters selection mode, the toolbar title counts selected songs against the
     * total, and the more sheet renames one song, shows details for several and shares them.
     */
    @Test
    public void selectionRenameShareAndDetails() throws Exception {
        MusicListActivity songs = open(music(), "Rock");
        RecyclerView list = songs(songs);
        View bar = songs.findViewById(R.id.hidden_layout);
        // a press while the list refreshes (no position yet) neither selects nor opens a song
        rows(list);
        // After notifyDataSetChanged the laid-out rows have no adapter position until the next
        // layout, so neither press below acts and the selection bar stays hidden.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performLongClick();
        list.getChildAt(0).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // tap lays the list out again, so this long press on anthem does count.
        tap(list, 1, true);
        assertEquals("1 / 3", title(songs));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Select-all toggles: the first tap selects all three, and the second clears them,
        // restores the album title and hides the bar.
        songs.findViewById(R.id.selectAllLayout).performClick();
        assertEquals("3 / 3", title(songs));
        songs.findViewById(R.id.selectAllLayout).performClick();
        assertEquals("Rock", title(songs));
        assertEquals(View.GONE, bar.getVisibility());

        // Row 2 is ballad in the newest-first order.
        tap(list, 2, true);
        songs.findViewById(R.id.hidden_more).performClick();
        songs.findViewById(R.id.renameLayout).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edt_rename);
        assertEquals("ballad", name.getText().toString());
        // A name of only spaces is refused with a toast, and the dialog stays open.
        name.setText("  ");
        rename.findViewById(R.id.dialog_ok).performClick();
        assertEquals("Enter file name", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        // The file's .wav extension is appended to the dotted name, giving slow.mo.wav.
        name.setText("slow.mo");
        rename.findViewById(R.id.dialog_ok).performClick();
        assertFalse(new File(media, "Rock/ballad.wav").exists());
        assertTrue(new File(media, "Rock/slow.mo.wav").exists());
        // startsWith is used because the row text also holds size, duration and date.
        assertTrue(names(list).get(2).startsWith("slow"));
        // a name with several dots shows all but the extension, and keeps them on save
        tap(list, 2, true);
        songs.findViewById(R.id.hidden_more).performClick();
        songs.findViewById(R.id.renameLayout).performClick();
        rename = ShadowDialog.getLatestDialog();
        name = rename.findViewById(R.id.edt_rename);
        // The field shows everything before the last dot, so slow.mo.wav reads back as slow.mo.
        assertEquals("slow.mo", name.getText().toString());
        name.setText("slow.motion");
        rename.findViewById(R.id.dialog_ok).performClick();
        assertTrue(new File(media, "Rock/slow.motion.wav").exists());

        tap(list, 0, true);
        // In selection mode a plain tap toggles a row instead of opening it, so loud and anthem
        // give 2 / 3.
        tap(list, 1, false);
        assertEquals("2 / 3", title(songs));
        songs.findViewById(R.id.hidden_more).performClick();
        // With two songs selected, rename is dimmed to half alpha and made unclickable.
        assertEquals(0.5f, songs.findViewById(R.id.renameLayout).getAlpha(), 0f);
        assertFalse(songs.findViewById(R.id.renameLayout).isClickable());
        songs.findViewById(R.id.detailsLayout).performClick();
        // Details sums the selection: 1,300,044 + 16,044 = 1,316,088 bytes (1.26 MiB), shown as
        // 1.3 MB, with the file count.
        assertEquals(Arrays.asList("Details", "1.3 MB", "2 Files", "OK"),
                AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        songs.findViewById(R.id.hidden_more).performClick();
        songs.findViewById(R.id.sendLayout).performClick();
        Intent share = shadowOf(songs).getNextStartedActivity();
        // Several files leave as one ACTION_SEND_MULTIPLE whose EXTRA_STREAM list keeps the row
        // order.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        List<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList("loud.wav", "anthem.wav"),
                Arrays.asList(streams.get(0).getLastPathSegment(), streams.get(1).getLastPathSegment()));
        // Sending ends selection mode.
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Copy, move and delete change the files on disk, report through toasts and rescan. A folder
     * in the way makes copy and move fail, and a file already gone makes delete fail.
     */
    @Test
    public void copyMoveAndDeleteActOnTheFilesAndTheRescanFinishes() throws Exception {
        MainActivity activity = music();
        MusicListActivity songs = open(activity, "Rock");
        RecyclerView list = songs(songs);
        tap(list, 1, true);
        // Row 1 is anthem, copied into Jazz.
        pasteInto(songs, R.id.hidden_copy, "Jazz", "Copy the selected files here?");
        AppHost.settle(() -> "Copied successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(media, "Jazz/anthem.wav").exists() && new File(media, "Rock/anthem.wav").exists());
        // Running the started services performs the rescan, after which Jazz counts blue and the
        // copied anthem.
        AppHost.runStartedServices();
        assertEquals(2, songCount("Jazz"));

        // copied into its own folder a song keeps its content; onto a folder of its name, copy and move fail and say so
        ShadowToast.reset();
        tap(list, 1, true);
        pasteInto(songs, R.id.hidden_copy, "Rock", "Copy the selected files here?");
        // Copying a song onto itself shows exactly one toast and leaves anthem at its 16,044
        // bytes.
        AppHost.settle(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(16_044, new File(media, "Rock/anthem.wav").length());
        AppHost.runStartedServices();
        // A directory named anthem.wav in Pop blocks both copy and move into Pop.
        assertTrue(new File(media, "Pop/anthem.wav").mkdir());
        tap(list, 1, true);
        pasteInto(songs, R.id.hidden_copy, "Pop", "Copy the selected files here?");
        AppHost.settle(() -> "Some files could not be copied".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.runStartedServices();
        tap(list, 1, true);
        pasteInto(songs, R.id.hidden_move, "Pop", "Move the selected files here?");
        AppHost.settle(() -> "Some files could not be moved".equals(ShadowToast.getTextOfLatestToast()));
        // The failed move leaves the source file in place.
        assertTrue(new File(media, "Rock/anthem.wav").isFile());
        AppHost.runStartedServices();

        tap(list, 2, true);
        // Row 2 is ballad, moved into Pop.
        pasteInto(songs, R.id.hidden_move, "Pop", "Move the selected files here?");
        AppHost.settle(() -> "Moved successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(media, "Pop/ballad.wav").exists() && !new File(media, "Rock/ballad.wav").exists());
        AppHost.runStartedServices();
        // Pop goes from 10 songs to 11 and Rock from 3 to 2.
        assertEquals(11, songCount("Pop"));
        assertEquals(2, songCount("Rock"));
        // the moved song opens from its new path; the audio table gets the new row instead of the old
        ShadowContentResolver resolver = shadowOf(songs.getContentResolver());
        // The last insert and the first delete on the content resolver: the new path is added to
        // the audio table and the old one removed, matched by the first selection argument.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        ShadowContentResolver.DeleteStatement delete = resolver.getDeleteStatements().get(0);
        assertEquals(Arrays.asList(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(media, "Pop/ballad.wav").getPath(),
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(media, "Rock/ballad.wav").getPath()),
                Arrays.asList(insert.getUri(), insert.getContentValues().getAsString("_data"), delete.getUri(), delete.getSelectionArgs()[0]));
        // The list still holds the moved song, now pointing at its Pop path.
        tap(list, 2, false);
        Intent chooser = shadowOf(songs).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getPath().endsWith("/Pop/ballad.wav"));

        // deleted while a filter shows it, a song leaves the filtered list too
        filter(songs, R.id.action_filter, R.id.Today, R.id.okLayout);
        // Under Today only loud shows, at row 0.
        tap(list, 0, true);
        songs.findViewById(R.id.hidden_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.actionDelete).performClick();
        assertFalse(new File(media, "Rock/loud.wav").exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(names(list).contains("loud"));
        // a song whose file is gone by now is not deleted, and the sheet closes saying so
        songs.onBackPressed();
        assertTrue(new File(media, "Pop/ballad.wav").delete());
        tap(list, 1, true);
        songs.findViewById(R.id.hidden_delete).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.actionDelete).performClick();
        assertEquals("Some files could not be deleted", ShadowToast.getTextOfLatestToast());
        // The sheet closes even when the delete fails.
        assertFalse(sheet.isShowing());

        // after the rescans the Music page loads again
        AppHost.settle(() -> true);
        // Going home and back reloads the Music page from the rescanned data. Jazz now has blue
        // and anthem, Rock only anthem, and Pop its ten songs.
        activity.findViewById(R.id.homeLable).performClick();
        AppHost.settle(() -> true);
        activity.findViewById(R.id.home_music).performClick();
        // settle with true only lets pending work run; this one waits until the reloaded list has
        // items.
        AppHost.settle(() -> albums(activity).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Jazz", "", "Rock", "Pop"), names(albums(activity)));
    }

    /**
     * Outside selection mode a tap opens the song through a chooser wrapping a VIEW intent, and
     * Home ends the list with RESULT_OK so the main activity shows its home layout again.
     */
    @Test
    public void tappingASongOpensAChooserAndHomeGoesBackToTheHomePage() throws Exception {
        MainActivity activity = music();
        Intent intent = openIntent(activity, "Jazz");
        MusicListActivity songs = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        tap(songs(songs), 0, false);
        Intent chooser = shadowOf(songs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        // Jazz's only song, blue.wav, is row 0.
        assertEquals("blue.wav", view.getData().getLastPathSegment());
        // The flags equal the read-URI grant exactly, with no other flag set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());

        songs.findViewById(R.id.homeLable).performClick();
        // Home sets RESULT_OK and finishes the song list.
        assertEquals(Activity.RESULT_OK, shadowOf(songs).getResultCode());
        assertTrue(songs.isFinishing());
        // The song list was built apart from the main activity, so its result is handed over here
        // by hand.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
        AppHost.settle(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_layout).getVisibility());
    }
}
