/*
 * Each test starts a local ErpServer, opens PhysicalStockList for owner C0001 and project P-100,
 * and stops the server afterwards. Each test then adds an image, through the camera chooser, a
 * MediaStore gallery pick or the multi-image picker, types a stock figure and presses OK.
 * okAndWait clicks OK, runs the main looper until the progress bar is gone, and returns the
 * message of the latest alert dialog. Finally the test checks the records the server received: the
 * project code, the Base64 JPEG fields, and which image fields are absent.
 */
package pridetor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brothersgas.R;
import com.darsh.multipleimageselect.activities.ImageSelectActivity;

import common.Common;

import erp.ErpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhysicalStockListTest {
    ErpServer erp;
    PhysicalStockList screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port. startErp points Configuration.Port at it and
        // clears FileProvider's cached roots, so this test's app folders are the ones used.
        erp = Screens.startErp(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhysicalStockList.class)
                .putExtra("owner", "C0001").putExtra("project", "P-100");
        // setup() takes the activity through create, start and resume, so its views are ready
        // before any click.
        screen = Robolectric.buildActivity(PhysicalStockList.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping each server keeps one test's records and port from reaching the next test.
        erp.stop();
    }

    /**
     * The default width of 40 is what the last test expects of the image that remains after a
     * removal.
     */
    static void jpeg(String path) throws IOException {
        jpeg(path, 40);
    }

    static void jpeg(String path, int width) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Each file is a blank bitmap, width by 30 pixels, saved as JPEG at quality 90, so
            // files differ only in width.
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    String okAndWait() throws Exception {
        screen.buttonOk.performClick();
        // waitFor idles the main looper in 50 ms steps for up to 20 s. The progress bar turning
        // GONE marks the request as finished.
        Screens.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        // Both the validation message and the server's answer are read from the latest alert
        // dialog, so a click must have shown one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sendsTheFigureWithThePhotoTaken() throws Exception {
        assertEquals("P-100", screen.tvProjectCode.getText().toString());
        // With camera permission already granted, the click goes straight to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.ivCamera.performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The photo file is written before the result is delivered, so that the screen finds an
        // image at Common.tempPath once RESULT_OK arrives.
        jpeg(Common.tempPath);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        screen.etInventory.setText("125");

        assertEquals("Physical stock 125 recorded for project P-100", okAndWait());
        assertEquals("P-100", erp.records.get(0).getString("I_ZPROJCODE"));
        // "/9j/" is how Base64 begins for a JPEG's opening bytes.
        assertTrue(erp.records.get(0).getString("I_ZIMAGE1").startsWith("/9j/"));
        // Only one image was taken, so no second image field is sent.
        assertFalse(erp.records.get(0).has("I_ZIMAGE2"));
    }

    @Test
    public void sendsTheFigureWithAnImageFromTheGallery() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.jpg");
        jpeg(picture.getPath());
        // Registering under the MediaStore authority means the screen's query for the picked URI
        // reaches this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // The cursor uses the caller's projection and carries one row holding the file
                // path, so the first column answers with that path.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{picture.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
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
        });
        screen.ivCamera.performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, gallery.requestCode);
        // Any URI under this authority works here, because the provider gives the same row for
        // every query.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        screen.etInventory.setText("9");

        assertEquals("Physical stock 9 recorded for project P-100", okAndWait());
        assertTrue(erp.records.get(0).getString("I_ZIMAGE1").startsWith("/9j/"));
    }

    @Test
    public void anEmptyFigureIsAskedForAndAServerErrorSaid() throws Exception {
        // With the figure empty, pressing OK only brings up the prompt.
        assertEquals("Please enter Physical Stock", okAndWait());
        // Once the server is stopped, the next submit fails and the screen shows its server-error
        // message.
        erp.stop();
        screen.etInventory.setText("7");
        assertEquals("Server Error,Please try again", okAndWait());
    }

    @Test
    public void addsUpToTwoPickedImagesAndRemovesThem() throws Exception {
        // The picker lists this folder sorted by name, which makes shelf-1 row 0 and shelf-2 row
        // 1.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        jpeg(new File(pictures, "shelf-1.jpg").getPath());
        // The two widths, 40 and 20, let the final check tell which file was still sent after a
        // removal.
        jpeg(new File(pictures, "shelf-2.jpg").getPath(), 20);

        screen.btnAddImages.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(888, pick.requestCode);
        // Robolectric does not launch the started activity, so the picker is built from the
        // screen's own intent.
        Activity picker = Robolectric.buildActivity(ImageSelectActivity.class, pick.intent).setup().get();
        // The picker's content is a vertical layout: child 0 is the Done button and child 1 is the
        // list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) layout.getChildAt(1)).setItemChecked(0, true);
        ((ListView) layout.getChildAt(1)).setItemChecked(1, true);
        layout.getChildAt(0).performClick();
        // The picker's result code and intent are handed back to the screen, as the system would
        // do.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(2, screen.recycleviewImages.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.recycleviewImages.getVisibility());
        // With two images added, the add button is hidden, and it shows again after one is
        // removed.
        assertEquals(View.GONE, screen.btnAddImages.getVisibility());

        // Screens.row lays the list out tall enough that a holder exists for the row before the
        // click.
        Screens.row(screen.recycleviewImages, 0).findViewById(R.id.iv_remove).performClick();
        assertEquals(1, screen.recycleviewImages.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.btnAddImages.getVisibility());

        screen.etInventory.setText("37.5");
        assertEquals("Physical stock 37.5 recorded for project P-100", okAndWait());
        // The field is decoded from Base64 and then as a bitmap, so the check can read its width.
        byte[] sent = Base64.decode(erp.records.get(0).getString("I_ZIMAGE2"), Base64.DEFAULT);
        assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        assertFalse(erp.records.get(0).has("I_ZIMAGE3"));
    }
}
