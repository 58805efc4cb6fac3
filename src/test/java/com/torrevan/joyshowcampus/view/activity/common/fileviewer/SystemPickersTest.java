/*
 * Tests three device pickers, for album images, local videos and documents, each within the limit
 * its caller passes. setUp registers MediaStoreRows under the media authority, so the pickers'
 * queries return one row per file in FILES. The file helper writes each file into the fake
 * server's data folder and adds it to that list; tearDown clears the list. Each test starts a
 * picker with its limit extra, taps rows through tap, presses the done control and reads the paths
 * or list the picker returns.
 */
package com.torrevan.joyshowcampus.view.activity.common.fileviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking album images, local videos and documents from the device's media store, within the
 * limit the caller gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPickersTest {
    private AppRun run;

    /** The device's media store: one row per file, the columns asked for filled from it. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Static because the tests fill it while Robolectric creates the provider instance;
         * tearDown empties it.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, so any picker's query gets a cursor of
            // the shape it asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < FILES.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _data gets the path and _size the file length. Every other column gets 60000
                    // plus the row index, e.g. 60001 for the second file, so those values differ
                    // from row to row.
                    row[c] = "_data".equals(projection[c]) ? FILES.get(i).getPath()
                            : "_size".equals(projection[c]) ? FILES.get(i).length() : 60000L + i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Registers the provider under the media authority, which is where the pickers send their
        // media queries.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
    }

    @After
    public void tearDown() {
        // FILES is static, so without this, later tests would also list these files.
        MediaStoreRows.FILES.clear();
        run.stop();
    }

    /**
     * Writes the file and lists it in the store in one step, so files added this way always exist
     * on disk.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(run.data, name);
        Files.write(file.toPath(), content.getBytes());
        MediaStoreRows.FILES.add(file);
        return file;
    }

    private static void tap(Activity screen, int list, int position) {
        AbsListView view = screen.findViewById(list);
        // The adapter builds the row view so the click has a real view; the id passed is 0.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
    }

    @Test
    public void albumImagesArePickedNewestFirstUpToTheLimit() throws Exception {
        file("a.jpg", "jpeg");
        File newest = file("b.png", "png");
        new File(run.data, "gone.jpg").delete();
        // gone.jpg is deleted and then listed, so the store holds a row for a missing file; the
        // grid count below shows such rows are left out.
        MediaStoreRows.FILES.add(new File(run.data, "gone.jpg"));
        // With max_photo_num 2 and currentImageCount 1, there is room for only one more picture.
        Intent open = new Intent().putExtra("max_photo_num", 2).putExtra("currentImageCount", 1);
        Activity album = AppRun.start(SystemAlbumShowActivity.class, open);
        // Two of the three rows remain, with b.png first as the newest.
        assertEquals(2, ((AbsListView) album.findViewById(R.id.system_album_grid)).getAdapter().getCount());
        tap(album, R.id.system_album_grid, 0);
        tap(album, R.id.system_album_grid, 1);
        TextView done = album.findViewById(R.id.toolbar_complete);
        // One existing image plus one picked makes 2 of 2. The second tap, over the limit, adds
        // nothing, so only the newest path is returned.
        assertEquals("完成(2/2)", done.getText().toString());
        done.performClick();
        assertArrayEquals(new String[] {newest.getPath()},
                shadowOf(album).getResultIntent().getStringArrayExtra("all_path"));
    }

    @Test
    public void aVideoIsReturnedOnlyWhileOnline() throws Exception {
        file("lesson.mp4", "video");
        Activity videos = AppRun.start(SystemVideoShowActivity.class, new Intent().putExtra("keyMaxVideoNum", 3));
        tap(videos, R.id.gridView, 0);
        TextView done = videos.findViewById(R.id.rightTV);
        // (1/3): one video picked out of the three keyMaxVideoNum allows.
        assertEquals("完成(1/3)", done.getText().toString());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the done press is refused and the screen stays open; restoring
        // the network lets the same press return.
        shadowOf(network).setActiveNetworkInfo(null);
        done.performClick();
        assertFalse(videos.isFinishing());
        shadowOf(network).setActiveNetworkInfo(online);
        done.performClick();
        // The selection comes back as a serializable list under keySelectedVedio.
        List<?> picked = (List<?>) shadowOf(videos).getResultIntent().getSerializableExtra("keySelectedVedio");
        assertEquals(1, picked.size());
    }

    @Test
    public void onlyDocumentsWithContentAreListedAndReturned() throws Exception {
        File notes = file("notes.pdf", "%PDF");
        // The empty .doc and the .mp3 are listed by the store but filtered out, leaving only
        // notes.pdf in the list.
        file("empty.doc", "");
        file("song.mp3", "mp3");
        Activity docs = AppRun.start(SystemDocShowActivity.class, new Intent().putExtra("keyMaxDocNum", 1));
        assertEquals(1, ((AbsListView) docs.findViewById(R.id.system_album_doc)).getAdapter().getCount());
        assertTrue(AppRun.texts(docs).contains("notes.pdf"));
        tap(docs, R.id.system_album_doc, 0);
        docs.findViewById(R.id.toolbar_complete).performClick();
        Serializable picked = shadowOf(docs).getResultIntent().getSerializableExtra("keySelectedDoc");
        assertTrue(String.valueOf(picked), ((List<?>) picked).size() == 1);
        // The picked file is still in place after it has been returned.
        assertTrue(notes.isFile());
    }
}
