/*
 * Drives the trash detail page under Robolectric against a storage folder that setUp fills with
 * four files. The page is opened either through the main page's detail link or straight from an
 * intent whose trash_type picks the category. Most tests first run the shared scan so the page has
 * results, then read the tree through its adapter: rows and row build each row view fresh, indexOf
 * finds a row by its label, and check clicks its check view and drains the main looper so the
 * selection and the button label settle before the asserts. Sizes are shown in base 1024, so 4000
 * bytes read as 3.91KB and the three selected files (9000 bytes) as 8.79KB. Later tests reach the
 * file opener, the tree view's adapter and touch handling, and the media scanner across two
 * storage volumes.
 */
package com.qihoo360.cleansdk.trashclear;

import static host.TestHost.clearer;
import static host.TestHost.waitFor;
import static host.TestHost.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.StorageDeviceUtils;
import com.qihoo360.mobilesafe.ui.common.list.TreeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import host.TestHost;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import clean_100.CheckListRow;
import clean_100.ClearDialog;
import clean_100.CleaningDialog;
import clean_100.CleanUiUtils;
import clean_100.ClearViewModel;
import clean_100.CommonDialog;
import clean_100.ListDialog;
import clean_100.R;
import clean_100.TrashMediaScanner;
import clean_100.ScanState;
import clean_100.TrashDetailDialog;
import clean_100.TrashTree;
import com.qihoo360.cleansdk.filemanager.FileBrowseActivity;

/**
 * The detail page (J6-J9) as the main page opens it, on a storage folder made here: a system log
 * (2000 bytes), an installer (3000), an uninstalled app's leftovers (4000), all selected, and a big
 * file that is not.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashSafeClearActivityTest {
    /**
     * Twelve mebibytes, shown as 12.0MB; it is written as a movie so the big-file category holds
     * it while the scan leaves it unselected.
     */
    private static final long BIG = 12L * 1024 * 1024;
    private Application app;
    private File root;
    /**
     * The files in write order: log, installer, leftover, big movie; tests check by index which of
     * them a clean removed.
     */
    private File[] junk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // TestHost.start returns the storage root, which later tests use to build paths such as
        // DCIM/Camera.
        root = TestHost.start(new ContextWrapper(app));
        // Only the first three start selected: 2000 + 3000 + 4000 = 9000 bytes, the total behind
        // the 8.79KB labels.
        junk = new File[]{write("Download/a.log", 2000), write("Download/old.apk", 3000),
                write("sina/weibo/w.dat", 4000), write("Movies/big.mp4", BIG)};
    }

    /** The home card's scan with the shared clearer, as before the card opens the pages. */
    private static void scan() throws Exception {
        // A fresh view model starts the scan on the shared clearer, and waitFor polls until the
        // clearer reports the scan finished, so pages opened afterwards read complete results.
        new ClearViewModel().startScan();
        waitFor(() -> clearer().isScanFinished());
    }

    private static ActivityController<TrashSafeClearActivity> open(Intent intent) {
        // setup takes the page through create, start and resume; idling the main looper then runs
        // what those steps posted, such as the tree's first fill.
        ActivityController<TrashSafeClearActivity> controller = Robolectric.buildActivity(TrashSafeClearActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static TrashSafeClearActivity open(int type) {
        // Opens the page straight from a trash_type, skipping the main page; for a type with no
        // title the page finishes at once.
        return open(new Intent(RuntimeEnvironment.getApplication(), TrashSafeClearActivity.class).putExtra("trash_type", type)).get();
    }

    /** The main page after its scan, and the intent its detail text starts for a result. */
    private static ShadowActivity.IntentForResult openFromMainPage(ActivityController<TrashClearActivity> main) throws Exception {
        TrashClearActivity page = main.get();
        // The detail link is clicked only once the main page's scan has ended in its CHOOSE state.
        waitFor(() -> page.pageStatus == ScanState.CHOOSE);
        // Two seconds of main-looper time let the delayed posts queued at the end of the scan run
        // before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.tv_trash_detail).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The returned intent carries trash_type and the request code that the main page uses to
        // read the detail page's result.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static TreeView tree(TrashSafeClearActivity page) {
        return page.findViewById(R.id.trash_clear_tree);
    }

    /** Each visible row as "depth name size [x]" ([x] when checked). */
    private static List<String> rows(TrashSafeClearActivity page) {
        TreeView tree = tree(page);
        ListAdapter adapter = tree.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CheckListRow row = row(page, i);
            // flags & 7 keeps the low three bits of the element's flags, which the expected
            // strings show as the row's depth: 1 for a category, 2 for its item, 3 for a sub-item.
            rows.add((((TrashTree.TreeElement) adapter.getItem(i)).flags & 7) + " " + row.getText() + " "
                    + row.checkView.textView.getText() + (row.checkView.checkBox.isChecked() ? " [x]" : ""));
        }
        return rows;
    }

    private static CheckListRow row(TrashSafeClearActivity page, int position) {
        // Passing null as the convert view makes the adapter build a new row on each call, so the
        // row reflects the model at that moment.
        return (CheckListRow) tree(page).getAdapter().getView(position, null, tree(page));
    }

    private static int indexOf(TrashSafeClearActivity page, String name) {
        for (int i = 0; i < tree(page).getAdapter().getCount(); i++) {
            if (name.contentEquals(row(page, i).getText())) {
                // Returns the first row whose label matches exactly, or -1 when no visible row has
                // that label.
                return i;
            }
        }
        return -1;
    }

    private static void check(TrashSafeClearActivity page, String name) {
        // Clicks the check view rather than the row, so the selection toggles without opening the
        // item's detail dialog; the idle runs whatever the toggle posts, such as a confirmation
        // dialog or the label update.
        row(page, indexOf(page, name)).checkView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String button(TrashSafeClearActivity page) {
        // The clear button's label; the size in parentheses is the selected total and is left out
        // when nothing is selected.
        return ((TextView) page.findViewById(R.id.tv_clear_button)).getText().toString();
    }

    @Test
    public void detailTextOpensTheTreeOfTheSafeCategoriesWithSizesAndCheckBoxes() throws Exception {
        ActivityController<TrashClearActivity> main = Robolectric.buildActivity(TrashClearActivity.class).setup();
        ShadowActivity.IntentForResult started = openFromMainPage(main);
        // Request code 2 and trash type 39 are what the main page sends for the safe categories.
        assertEquals(2, started.requestCode);
        assertEquals(39, started.intent.getIntExtra("trash_type", 0));

        TrashSafeClearActivity page = open(started.intent).get();
        // Only the leftovers row and its Weibo item are checked: the log and the installer are
        // selected but belong to categories this tree does not list, and big.mp4 is listed but
        // unselected.
        assertEquals("[1 Safe to clean 12.0MB, 1 Network cache 0B, 1 App data 0B, 1 Uninstalled app leftovers 3.91KB [x], "
                + "2 Weibo 3.91KB [x], 1 Big files 12.0MB, 2 big.mp4 12.0MB]", rows(page).toString());
        // The button still counts all three selected files, 9000 bytes shown as 8.79KB, not just
        // the 3.91KB checked in the tree.
        assertEquals("一键放心清理(8.79KB)", button(page));
        main.destroy();
    }

    @Test
    public void aTypeWithoutATitleClosesThePage() throws Exception {
        scan();
        assertTrue(open(34).isFinishing());
    }

    @Test
    public void oneTapSafeCleanReturnsTheSafeSizeAndTheMainPageCleans() throws Exception {
        ActivityController<TrashClearActivity> main = Robolectric.buildActivity(TrashClearActivity.class).setup();
        ShadowActivity.IntentForResult started = openFromMainPage(main);
        // The main page is paused as a page that started another would be, so the result reaches
        // it before its resume, as on a device.
        main.pause();
        ActivityController<TrashSafeClearActivity> detail = open(started.intent);
        TrashSafeClearActivity page = detail.get();
        // The one-tap clean asks nothing and deletes nothing itself: it finishes with the selected
        // size for the main page to clean.
        page.findViewById(R.id.tv_clear_button).performClick();
        assertTrue(page.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(result.getBooleanExtra("safe_clean_key", false));
        // 9000 bytes: the three selected files, without the unselected movie.
        assertEquals(9000, result.getLongExtra("safe_clean_size_key", 0));
        detail.destroy();

        // Hands the result to the main page as the system would; after its resume it runs the
        // clean and then starts the result screen with the freed size.
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_OK, result);
        main.resume();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("8.79KB cleaned", shadowOf(app).getNextStartedActivity().getStringExtra("resultContent"));
        // The three selected files are gone and the unselected movie stays.
        assertFalse(junk[0].exists());
        assertFalse(junk[1].exists());
        assertFalse(junk[2].exists());
        assertTrue(junk[3].exists());
        main.destroy();
    }

    @Test
    public void deleteAsksThenRemovesTheCategorySelectionAndClosesWhenNothingOfItIsLeft() throws Exception {
        scan();
        // Type 33 is the uninstalled-app leftovers category, which holds only w.dat's 4000 bytes,
        // shown as 3.91KB.
        TrashSafeClearActivity page = open(33);
        assertEquals("删除(3.91KB)", button(page));
        page.findViewById(R.id.tv_clear_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ClearDialog);
        assertEquals("删除后将无法恢复，是否删除？", ((TextView) sheet.findViewById(R.id.tv_bottom_sheet_title)).getText().toString());

        // Confirming swaps the sheet for the cleaning dialog while the clean runs; waitFor polls
        // until the view model reports AFTER_CLEAR.
        sheet.findViewById(R.id.btn_ensure).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CleaningDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> page.viewModel.getState().getValue() == ScanState.AFTER_CLEAR);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("删除成功，已释放3.91KB空间", ((TextView) success.findViewById(R.id.tv_bottom_sheet_clean_success)).getText().toString());
        // Only the leftover is deleted; the log and the installer of other categories stay even
        // though they are selected.
        assertFalse(junk[2].exists());
        assertTrue(junk[0].exists());
        assertTrue(junk[1].exists());

        // Two seconds later the success dialog has closed and, with no leftovers left, the page
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(success.isShowing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void checkBoxesOfItemsAndCategoriesChangeTheSelectedSize() throws Exception {
        scan();
        TrashSafeClearActivity page = open(39);
        // Unchecking Weibo leaves the log and the installer, 5000 bytes, shown as 4.88KB.
        check(page, "Weibo");
        assertEquals("一键放心清理(4.88KB)", button(page));
        assertFalse(row(page, indexOf(page, "Weibo")).checkView.checkBox.isChecked());

        // Checking the category again also reselects its only item, bringing the total back to
        // 9000 bytes.
        check(page, "Uninstalled app leftovers");
        assertEquals("一键放心清理(8.79KB)", button(page));
        assertTrue(row(page, indexOf(page, "Weibo")).checkView.checkBox.isChecked());
    }

    /** A short screen, so the leftovers category scrolls up under the pinned header. */
    @Test
    @Config(qualifiers = "h280dp")
    public void thePinnedHeadersCheckBoxSelectsAndDeselectsTheCategory() throws Exception {
        scan();
        TrashSafeClearActivity page = open(39);
        // On the short screen, scrolling the category to the top puts it in the tree's pinned
        // header; the 100 ms idle lets the header update.
        tree(page).setSelection(indexOf(page, "Uninstalled app leftovers"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CheckListRow header = (CheckListRow) tree(page).headerView;
        assertEquals("Uninstalled app leftovers", header.getText().toString());
        // The header's own check view acts on the category as its row does: off drops Weibo's 4000
        // bytes, on adds them back.
        header.checkView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一键放心清理(4.88KB)", button(page));
        assertFalse(header.checkView.checkBox.isChecked());
        assertFalse(row(page, indexOf(page, "Weibo")).checkView.checkBox.isChecked());

        header.checkView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一键放心清理(8.79KB)", button(page));
        assertTrue(header.checkView.checkBox.isChecked());
    }

    @Test
    public void aBigFileIsSelectedOnlyAfterTheDialogSaysSo() throws Exception {
        scan();
        // Type 35 is the big-file category, where big.mp4 starts unselected.
        TrashSafeClearActivity page = open(35);
        // Checking a big file first opens a confirmation dialog showing its size; until the dialog
        // is accepted the button shows no size.
        check(page, "big.mp4");
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("Size: 12.0MB", ((TextView) dialog.findViewById(R.id.big_file_desc1)).getText().toString());
        assertEquals("删除", button(page));

        // Accepting selects the movie, so the button shows its 12.0MB and the dialog closes.
        dialog.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("删除(12.0MB)", button(page));
    }

    @Test
    public void leftoversTakenOutAskBeforeTheyAreSelectedAgainAndCancelKeepsThemOut() throws Exception {
        scan();
        TrashSafeClearActivity page = open(33);
        // Taking the leftover out needs no dialog; putting it back in does.
        check(page, "Weibo");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("删除", button(page));

        check(page, "Weibo");
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel keeps the leftover out, so the button still shows no size.
        dialog.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除", button(page));
    }

    @Test
    public void aWhitelistedItemIgnoresItsCheckBox() throws Exception {
        scan();
        // Marks each item of the leftovers category on the shared clearer as whitelisted before
        // the page builds its tree.
        for (TrashInfo info : clearer().getTrashCategory(13, 33).trashInfoList) {
            info.isInWhiteList = true;
        }
        TrashSafeClearActivity page = open(33);
        check(page, "Weibo");
        // A whitelisted item's check view neither asks nor changes: no dialog opens and the box
        // keeps its checked state.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(row(page, indexOf(page, "Weibo")).checkView.checkBox.isChecked());
    }

    /** Taps a row as the user does and returns the dialog it opened. */
    private static TrashDetailDialog tap(TrashSafeClearActivity page, String name) {
        int position = indexOf(page, name);
        // performItemClick takes the row view, its position and an id; here the position doubles
        // as the id, and the click opens the item's detail dialog.
        tree(page).performItemClick(row(page, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return (TrashDetailDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTappedLeafShowsItsDetailsAndItsToggleWhitelistsItAndBack() throws Exception {
        scan();
        TrashSafeClearActivity page = open(33);
        TrashDetailDialog dialog = tap(page, "Weibo");
        assertTrue(dialog.isShowing());
        assertTrue(dialog.titleView.getText().toString().startsWith("Weibo("));
        assertEquals("Open folder", dialog.actionButton.getText().toString());
        assertEquals("Close", dialog.closeButton.getText().toString());
        // The dialog's content holds a group whose first child is the whitelist option row and
        // whose second is the hint text; the option's second child is its label.
        ViewGroup option = (ViewGroup) ((ViewGroup) dialog.contentLayout.getChildAt(0)).getChildAt(0);
        TextView hint = (TextView) ((ViewGroup) dialog.contentLayout.getChildAt(0)).getChildAt(1);
        assertEquals("Never clean these leftovers", ((TextView) option.getChildAt(1)).getText().toString());

        // The option toggles the whitelist flag on the shared clearer's object and updates the
        // hint and the page's button: while whitelisted, the leftover no longer counts toward the
        // selection.
        option.performClick();
        TrashInfo weibo = clearer().getTrashCategory(13, 33).trashInfoList.get(0);
        assertTrue(weibo.isInWhiteList);
        assertEquals("Added to the leftover whitelist", hint.getText().toString());
        assertEquals("删除", button(page));

        option.performClick();
        assertFalse(weibo.isInWhiteList);
        assertEquals("删除(3.91KB)", button(page));
    }

    @Test
    public void theActionPlaysTheMediaOpensTheFolderOrTheAppSettings() throws Exception {
        scan();
        // In the big-file category the action plays the file with a view intent carrying its MIME
        // type and a file URI, and then the dialog closes.
        TrashDetailDialog dialog = tap(open(35), "big.mp4");
        assertEquals("Play", dialog.actionButton.getText().toString());
        dialog.actionButton.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals(Uri.fromFile(junk[3]), play.getData());
        assertFalse(dialog.isShowing());

        TrashSafeClearActivity page = open(33);
        dialog = tap(page, "Weibo");
        // For a leftover folder the action opens the file browser on that folder, titled with the
        // item's name and package, and leaves the item in FileBrowseActivity's static field.
        dialog.actionButton.performClick();
        Intent browse = shadowOf(page).getNextStartedActivity();
        assertEquals(FileBrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertTrue(browse.getStringExtra("path").endsWith("/sina/weibo"));
        assertTrue(new File(browse.getStringExtra("path")).isDirectory());
        assertEquals("Weibo(com.sina.weibo)", browse.getStringExtra("title"));
        assertEquals("Weibo", FileBrowseActivity.trashInfo.desc);

        // A made-up item of type 322 with a package, passed to onTreeItemClick without a parent
        // view, opens a dialog whose action leads to that app's settings page.
        TrashInfo cache = new TrashInfo();
        cache.type = 322;
        cache.desc = "cache";
        cache.packageName = "com.example.notes";
        page.viewModel.onTreeItemClick(null, new TrashTree.TreeElement(cache, null), 0);
        dialog = (TrashDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clean by hand", dialog.actionButton.getText().toString());
        dialog.actionButton.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.example.notes", settings.getDataString());
    }

    @Test
    public void aSubItemsCheckBoxReachesItUnderItsItemAndCategory() throws Exception {
        scan();
        TrashInfo weibo = clearer().getTrashCategory(13, 33).trashInfoList.get(0);
        // A sub-item stored in the Weibo item's subList bundle entry, which the tree reads, so the
        // tree shows a third level.
        TrashInfo file = new TrashInfo();
        file.type = 33;
        file.desc = "w.dat";
        file.path = junk[2].getPath();
        file.size = 4000;
        file.isSelected = true;
        ArrayList<TrashInfo> subList = new ArrayList<>();
        subList.add(file);
        weibo.bundle.putParcelableArrayList("subList", subList);
        TrashSafeClearActivity page = open(33);
        assertEquals("[1 Uninstalled app leftovers 3.91KB [x], 2 Weibo 3.91KB [x], 3 w.dat 3.91KB [x]]", rows(page).toString());

        // Unchecking the only sub-item clears its own selected flag and unchecks its item and its
        // category with it, leaving nothing selected in this category.
        check(page, "w.dat");
        assertFalse(file.isSelected);
        assertEquals("[1 Uninstalled app leftovers 3.91KB, 2 Weibo 3.91KB, 3 w.dat 3.91KB]", rows(page).toString());
        assertEquals("删除", button(page));
    }

    @Test
    public void aCautiousMediaItemShowsAPreviewBeforeItIsSelected() throws Exception {
        scan();
        // A media item with clearType 1 and a cautious count of 1, added to the leftovers category
        // before the page opens.
        TrashInfo photos = new TrashInfo();
        photos.type = 324;
        photos.desc = "Camera photos";
        photos.path = new File(root, "DCIM/Camera").getPath();
        photos.size = 5000;
        photos.clearType = 1;
        photos.bundle.putInt("cautiousClearCount", 1);
        clearer().getTrashCategory(13, 33).trashInfoList.add(photos);
        TrashSafeClearActivity page = open(33);
        // Checking it shows a preview titled Check before deleting and leaves it unselected; only
        // the dialog's ok button selects it.
        check(page, "Camera photos");
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("Check before deleting", dialog.titleView.getText().toString());
        assertFalse(photos.isSelected);

        dialog.okButton.performClick();
        assertTrue(photos.isSelected);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aReloadTakesTheSummaryAndTheCategoriesFromTheScanList() throws Exception {
        scan();
        TrashSafeClearActivity page = open(33);
        // Compared by magnitude, so a reload must keep the count whatever its sign.
        long count = page.viewModel.getSignedCount();
        List<List<TrashCategory>> published = new ArrayList<>();
        page.viewModel.getCategoriesLiveData().observeForever(published::add);
        // observeForever delivers the current list at once; clearing it keeps only the lists that
        // refresh publishes.
        published.clear();
        page.viewModel.refresh();
        assertEquals(Math.abs(count), Math.abs(page.viewModel.getSignedCount()));
        for (List<TrashCategory> list : published) {
            for (TrashCategory category : list) {
                // Type 39 is the safe summary row; a reload must not publish it among the
                // categories.
                assertFalse("the safe row was published as a category", category.type == 39);
            }
        }
    }

    @Test
    public void aFileOfUnknownTypeOpenedFromTheApplicationOffersThePicker() throws Exception {
        // A file named without an extension has no known type, so openFile shows a picker dialog.
        CleanUiUtils.openFile(app, write("Download/notes", 10).getPath());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ListDialog);
        assertTrue(picker.isShowing());
    }

    @Test
    public void aFileTheSystemRefusesToHandOverSaysItCannotBeOpened() throws Exception {
        // From Android 7 a file:// address in an intent is refused when the activity starts
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                throw new FileUriExposedException(intent.getData() + " exposed beyond app through Intent.getData()");
            }
        };
        // openFile catches the refusal and shows a toast, so the exception does not reach the
        // caller.
        CleanUiUtils.openFile(context, junk[3].getPath());
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNodeAdapterWithMoreViewTypesHasThemAllCounted() throws Exception {
        TreeView tree = new TreeView(app);
        // An adapter that declares six view types and gives every node type 5; the tree's adapter
        // must report all six, because a list view needs each type a row reports to be below the
        // count.
        tree.setAdapter(new TrashTree.NodeAdapter() {
            @Override
            public int getViewTypeCount() {
                return 6;
            }

            @Override
            public int getNodeViewType(TrashTree.TreeElement node) {
                return 5;
            }

            @Override
            public View getNodeView(int position, View convertView, ViewGroup parent, TrashTree.TreeElement node) {
                return new TextView(parent.getContext());
            }
        });
        assertEquals(6, tree.getAdapter().getViewTypeCount());
    }

    /** A press on the pinned header let go below it, then a scroll begun on the rows and let go on the header. */
    @Test
    @Config(qualifiers = "h280dp")
    public void aScrollBegunOnTheRowsEndsInTheListWhenLetGoOnTheHeader() throws Exception {
        scan();
        TrashSafeClearActivity page = open(39);
        TreeView tree = tree(page);
        List<Integer> states = new ArrayList<>();
        tree.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                states.add(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        int rows = tree.getAdapter().getCount();
        // Half the header's height is a point inside the pinned header, and onRows sits 20 px
        // above the tree's bottom; the assertion checks that the header is shown and the two
        // points are at least 60 px apart.
        int inHeader = tree.headerView.getBottom() / 2;
        int onRows = tree.getHeight() - 20;
        assertTrue(tree.headerView.getVisibility() == View.VISIBLE && onRows > tree.headerView.getBottom() + 60);
        // First a press that starts in the header and is let go over the rows 100 ms later.
        touch(tree, MotionEvent.ACTION_DOWN, inHeader, 0);
        touch(tree, MotionEvent.ACTION_UP, onRows, 100);
        // Then a drag begun on the rows that moves 40 px up and on into the header, where it is
        // let go; the list must have reported a touch scroll, end idle and keep its rows.
        touch(tree, MotionEvent.ACTION_DOWN, onRows, 1000);
        touch(tree, MotionEvent.ACTION_MOVE, onRows - 40, 2000);
        touch(tree, MotionEvent.ACTION_MOVE, inHeader, 3000);
        touch(tree, MotionEvent.ACTION_UP, inHeader, 4000);
        // One second lets any fling that follows the release settle to idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(states.contains(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
        assertEquals(AbsListView.OnScrollListener.SCROLL_STATE_IDLE, (int) states.get(states.size() - 1));
        assertEquals(rows, tree.getAdapter().getCount());
    }

    private static void touch(TreeView tree, int action, int y, long at) {
        long start = SystemClock.uptimeMillis();
        // The down time is the current uptime and the event time adds the offset at to it; x is
        // the tree's horizontal middle.
        MotionEvent event = MotionEvent.obtain(start, start + at, action, tree.getWidth() / 2f, y, 0);
        tree.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTrashPathThatIsAFileOnTheFirstVolumeStillShowsWhatTheSecondHolds() throws Exception {
        // A second writable volume named sdcard1, placed under the app's files directory and
        // mounted.
        File card = new File(app.getFilesDir(), "sdcard1");
        card.mkdirs();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("sdcard1", card, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        assertEquals(2, StorageDeviceUtils.getCanWriteStorageWithoutRoot(app).size());
        // On the first volume tencent/logs is a 10-byte file, while on the card it is a folder
        // holding notes.txt.
        write("tencent/logs", 10);
        File notes = new File(card, "tencent/logs/notes.txt");
        notes.getParentFile().mkdirs();
        notes.createNewFile();
        TrashInfo info = new TrashInfo();
        // A relative path, looked up on each writable volume; the file on the first volume must
        // not stop the scan from reaching the card's folder.
        info.path = "tencent/logs";
        TrashMediaScanner scanner = new TrashMediaScanner(app);
        scanner.scanTrashInfo(info);
        // One document is counted: the card's notes.txt.
        assertEquals(1, scanner.documentCount);
        assertEquals(notes, scanner.documentFiles[0]);
    }
}
