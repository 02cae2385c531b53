/*
 * Robolectric tests for the document layer behind SafFile's delete. The first test checks that a
 * path on a removable volume with a null filesystem UUID still resolves to a volume, yet maps to
 * Uri.EMPTY. The second test lists a tree folder served by the Folder provider below, whose second
 * child has no name row. setUp points SdkContext at the test application and saves the current
 * BinderLookup.resolver. tearDown clears the SafFileOps volume cache and puts that resolver back,
 * so a volume or resolver set up by one test does not carry into the next.
 */
package clear.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import clean_100.BinderLookup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import host.TestHost;

import java.io.File;

/**
 * The document side of SafFile's delete: which document a path maps to, and a folder's children.
 */
@RunWith(RobolectricTestRunner.class)
public class SafFileTest {
    private Application app;
    private File root;
    /**
     * Holds the BinderLookup resolver as it was before the test, because the listing test swaps in
     * the application's resolver and tearDown must restore it.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        root = TestHost.start(null);
        SdkContext.context = app;
        resolver = BinderLookup.resolver;
    }

    @After
    public void tearDown() {
        // Nulling the cache makes the next loadVolumes start empty, so the card volume added in
        // one test is not seen by a later one.
        SafFileOps.volumeCache = null;
        BinderLookup.resolver = resolver;
    }

    /** A folder with two children; the second is gone by the time its name is asked for. */
    public static class Folder extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and MatrixCursor.addRow throws unless a
            // row has one value per column, so this provider only answers queries that ask for one
            // column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A children query returns the ids "a" and "gone". A query on document "a" returns its
            // name "a.txt". Any other document, including "gone", gets an empty cursor, which
            // stands for a child that vanished between the listing and the name lookup.
            if (uri.getPath().endsWith("/children")) {
                cursor.addRow(new Object[]{"a"});
                cursor.addRow(new Object[]{"gone"});
            } else if ("a".equals(DocumentsContract.getDocumentId(uri))) {
                cursor.addRow(new Object[]{"a.txt"});
            }
            return cursor;
        }
    }

    @Test
    public void aFileOnACardWithoutUuidHasNoDocumentUri() {
        // The card directory is made beside the TestHost root, not inside it, so it can only be
        // matched as a volume of its own.
        File card = new File(root.getParentFile(), "card");
        card.mkdirs();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("card", card, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsPrimary(false).setIsRemovable(true).setFsUuid(null).build());
        // Volumes have to be loaded after the shadow volume is added, or SafFileOps would not know
        // the card.
        SafFileOps.loadVolumes(app, false);
        String path = new File(card, "DCIM/a.jpg").getAbsolutePath();

        assertNotNull(SafFileOps.findVolumeForPath(app, path, true));
        // Even though the path is matched to the card volume, the document URI for it comes back
        // as Uri.EMPTY, because that volume's UUID is null.
        assertEquals(Uri.EMPTY, DocumentUris.pathToUri(path));
    }

    @Test
    public void aChildThatIsGoneLeavesNoHoleInTheListing() {
        Robolectric.setupContentProvider(Folder.class, "test.folder");
        // Routing BinderLookup through the application's resolver sends TreeDocumentFile's queries
        // to the Folder provider registered just above.
        BinderLookup.resolver = app.getContentResolver();
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.folder", "root");
        TreeDocumentFile folder = new TreeDocumentFile(null, app, DocumentsContract.buildDocumentUriUsingTree(tree, "root"));

        DocumentFile[] children = folder.listFiles();

        // Folder reports two children, but only "a" answers its name query, so listFiles returns
        // one entry rather than a null or empty slot for "gone".
        assertEquals(1, children.length);
        assertEquals("a.txt", children[0].getName());
    }
}
