/*
 * Tests the third page of a new concern, which holds images with remarks. The page is reached from
 * home through page 2, and each image is added by answering the picker intent with a small PNG
 * registered at a content Uri. Each row is checked for its thumbnail, its name (the Uri's last
 * segment), today's date, the uploader and its remark, and the thumbnail tap must open a preview
 * dialog. Rows are then removed and added so that views move between images, and the test checks
 * that each remark stays with its own image. Finally the concern is saved and opened from the home
 * list, and its detail screen must list the kept images as documents with their remarks. A
 * document's preview must still open after the storage permission is denied.
 */
package com.torvirel.concernregistration;

import static com.torvirel.concernregistration.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Page 3, images with remarks saved as the concern's documents. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** Adds an image through the picker intent, answered with a PNG at the given content Uri. */
    private static void addImage(Upload_Activity page, String uri) {
        // A 4x4 red PNG gives the page real image bytes to decode.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier is called on each open, so every read of the Uri gets a fresh stream from
        // the start.
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(Uri.parse(uri), () -> new ByteArrayInputStream(png.toByteArray()));

        // The add button must start a picker for a result with ACTION_GET_CONTENT; the shadow
        // hands back the most recent such start.
        page.findViewById(R.id.add_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The Uri goes back as the picker's RESULT_OK data, which delivers it to the page's
        // onActivityResult.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void imagesWithRemarksAreSavedAsDocumentsThatTheDetailLists() {
        MainActivity home = app.home("u100", "init100");
        FormatActivity page2 = NewConcernTest.pageTwo(home);
        // Page 2 is filled through NewConcernTest's helper, with Supplier and a200 as approver.
        NewConcernTest.fillPageTwo(page2, "Supplier", "a200-Ravi Approver");
        click(page2, R.id.next);
        // Page 3 is opened from the intent that page 2's Next started.
        Upload_Activity page3 = AppDriver.open(Upload_Activity.class, AppDriver.next(page2));
        RecyclerView images = page3.findViewById(R.id.upload_list);

        addImage(page3, "content://media/external/images/media/41");
        View row = AppDriver.row(images, 0);
        // The first image makes the page ask for storage access with request code 1.
        assertEquals(1, shadowOf(page3).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting in the shadow does not notify the activity, so the permission result callback
        // is called here as the system would call it.
        page3.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The row is fetched again because the permission result rebinds it.
        row = AppDriver.row(images, 0);
        assertNotNull(((ImageView) row.findViewById(R.id.btn_capture_photo)).getDrawable());
        // The row's name is the last segment of the picked Uri, 41.
        assertEquals("41", ((TextView) row.findViewById(R.id.txtDesc)).getText().toString());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), ((TextView) row.findViewById(R.id.upload_on1)).getText().toString());
        // The uploader shown is the signed-in user's name, the same one that sign-in stores.
        assertEquals("Asha Initiator", ((TextView) row.findViewById(R.id.upload_by1)).getText().toString());
        ((TextView) row.findViewById(R.id.remark1)).setText("Burr at flange");

        // Tapping the thumbnail must open a dialog that shows the image full size.
        row.findViewById(R.id.btn_capture_photo).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.goDialogImage)).getDrawable());
        ShadowDialog.getLatestDialog().dismiss();

        // Rows removed and added rebind their views to other images: each remark stays with its image.
        addImage(page3, "content://media/external/images/media/42");
        // Rows are now 41, 42 and 43, so index 2 below is 43.
        addImage(page3, "content://media/external/images/media/43");
        ((TextView) AppDriver.row(images, 2).findViewById(R.id.remark1)).setText("Scratch on face");
        // Closing 42 moves 43 up to index 1.
        AppDriver.row(images, 1).findViewById(R.id.btn_close).performClick();
        // Row 1, now 43's view, is fetched again before 2000 ms are let pass.
        AppDriver.row(images, 1);
        AppDriver.advance(2000);
        // Adding 44 gives 41, 43 and 44.
        addImage(page3, "content://media/external/images/media/44");
        // Closing 44 at index 2 leaves 41 with its remark and 43 with its remark.
        AppDriver.row(images, 2).findViewById(R.id.btn_close).performClick();
        assertEquals(2, images.getAdapter().getItemCount());

        // Saving a concern that has no reference yet must report Inserted_Successfully in an
        // alert.
        click(page3, R.id.save);
        AppDriver.settle();
        assertEquals("Inserted_Successfully", AppDriver.alert(page3));
        click(page3, R.id.close);
        // Closing the page returns to the home screen.
        home = AppDriver.open(MainActivity.class, AppDriver.next(page3));
        // The first row of the first list on the home screen is taken as the concern just saved.
        AppDriver.tap(AppDriver.list(home, 0), 0);
        ConcerndetailActivity detail = AppDriver.open(ConcerndetailActivity.class, AppDriver.next(home));
        ListView documents = detail.findViewById(R.id.documentList);
        // Only the two kept images become documents; the closed ones are not listed.
        assertEquals(2, documents.getAdapter().getCount());
        View document = documents.getAdapter().getView(0, null, documents);
        // A document row reads name, uploader, date and remark, joined by " | ".
        assertEquals("41 | Asha Initiator | " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + " | Burr at flange", AppDriver.texts(document));
        // The second document, 43, must carry its own remark rather than the one typed into a view
        // it was rebound from.
        assertTrue(AppDriver.texts(documents.getAdapter().getView(1, null, documents)).endsWith(" | Scratch on face"));
        // The image is shown without the storage permission, which the user may have denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tapping document 41 in the list opens its preview with the permission now denied.
        documents.performItemClick(document, 0, 0);
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.goDialogImage)).getDrawable());
    }
}
