/*
 * Drives the picture-selection, file-chooser and permission services from a web page hosted in a
 * Stone, using the bridge helpers call, answer, webPage and cameraApp from WebPluginsTest. Each
 * test starts from a fresh page whose app holds read-storage permission. Results are fed back by
 * taking the activity that the Stone started for a result and handing it a result code and data,
 * after which the page's answer is read. The album, camera and cancel paths are checked both for
 * the bridge call and for the web view's own file chooser, whose options are picked by their text
 * in the latest dialog.
 */
package com.fenvidex.compat;

import static com.fenvidex.compat.WebPluginsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.service.PermissionService;
import com.fenvidex.nvwa.framework.core.sand.factory.websand.WebSand;
import com.fenvidex.nvwa.framework.core.stone.Stone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

public class PictureServicesTest extends AppHost {

    private static final String ALBUM = "{\"target\":\"/base/service/pictureSelect\",\"sourceType\":\"album\"}";
    /**
     * Authority of the app's file provider; camera output URIs must carry it.
     */
    private static final String PROVIDER = "com.fenvidex.compat.com.fenvidex.basesdk.fileProvider";

    private WebSand page;
    private Stone stone;

    @Before
    public void openPage() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page = webPage();
        stone = page.getStone();
        // Consumes the start that the Stone made for itself, so a later answers() takes the one
        // made by the service.
        shadowOf(stone).getNextStartedActivityForResult(); // the Stone's own start
    }

    private static void tap(String option) {
        ArrayList<View> found = new ArrayList<>();
        // Matches the option text in the latest dialog; if nothing matches, get(0) throws.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, option, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The page asks for files; returns where the chosen ones arrive. */
    private Uri[][] chooseFile() {
        // Starts as {Uri.EMPTY}, so a null afterwards means the page was handed null, not that the
        // callback never ran.
        Uri[][] chosen = {{Uri.EMPTY}};
        shadowOf(page.getWebView()).getWebChromeClient().onShowFileChooser(page.getWebView(), uris -> chosen[0] = uris, null);
        return chosen;
    }

    /** The activity that the Stone started for a result gives it. */
    private Intent answers(int resultCode, Intent data) {
        // Throws a NullPointerException when nothing was started for a result.
        ShadowActivity.IntentForResult started = shadowOf(stone).getNextStartedActivityForResult();
        shadowOf(stone).receiveResult(started.intent, resultCode, data);
        // Gives the result time to reach the service and the page before the caller reads the
        // answer.
        run(100);
        return started.intent;
    }

    @Test
    public void albumPicksAnImageForThePage() throws Exception {
        File image = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A provider's cursor has no DATA column, so the Uri's own path stands in.
        for (Uri uri : new Uri[]{Uri.fromFile(image), FileProvider.getUriForFile(app(), PROVIDER, image)}) {
            // The bridge call returns null: the result reaches the page later and is read through
            // answer().
            assertNull(call(page, "NutService", ALBUM));
            Intent pick = answers(Activity.RESULT_OK, new Intent().setData(uri));
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals("image/*", pick.getType());
            JSONObject answer = answer(page.getWebView());
            assertTrue(answer.getBoolean("success"));
            JSONObject params = answer.getJSONObject("params");
            // Both URI kinds come back unchanged as imagePath, and their path comes back as
            // imageRealPath.
            assertEquals(uri.toString(), params.getString("imagePath"));
            assertEquals(uri.getPath(), params.getString("imageRealPath"));
            assertFalse(params.getString("base64").isEmpty());
        }
    }

    @Test
    public void cancelledPickNoPicturesOrNoServiceFail() throws Exception {
        call(page, "NutService", ALBUM);
        // A cancelled pick answers with success false and an empty params object.
        answers(Activity.RESULT_CANCELED, null);
        JSONObject answer = answer(page.getWebView());
        assertFalse(answer.getBoolean("success"));
        assertEquals(new JSONObject(), answer.getJSONObject("params"));

        // picNum 0 fails at once in the call's own return value and starts nothing; an unknown
        // service target fails the same way.
        assertFalse(call(page, "NutService", "{\"target\":\"/base/service/pictureSelect\",\"picNum\":0}").getBoolean("success"));
        assertNull(shadowOf(stone).getNextStartedActivityForResult());
        assertFalse(call(page, "NutService", "{\"target\":\"/base/service/none\"}").getBoolean("success"));
    }

    @Test
    public void cameraShootsIntoTheProviderFile() throws Exception {
        cameraApp();
        call(page, "NutService", "{\"target\":\"/base/service/pictureSelect\",\"sourceType\":\"camera\"}");
        // The camera returns no data; the picture is found through the output URI passed in
        // EXTRA_OUTPUT.
        Intent shot = answers(Activity.RESULT_OK, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(PROVIDER, output.getAuthority());
        JSONObject params = answer(page.getWebView()).getJSONObject("params");
        assertEquals(output.toString(), params.getString("imagePath"));
        // imageRealPath is the file behind that URI: mapping it through the same provider gives
        // the output URI back.
        assertEquals(output, FileProvider.getUriForFile(app(), PROVIDER, new File(params.getString("imageRealPath"))));
    }

    @Test
    public void fileChooserHandsThePickedImageToThePage() {
        Uri[][] chosen = chooseFile();
        // The chooser shows a dialog of options instead of answering at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // This option starts an ACTION_PICK whose result is handed to the page as a one-element
        // array.
        tap("相册");
        Uri image = Uri.parse("content://media/external/images/media/7");
        assertEquals(Intent.ACTION_PICK, answers(Activity.RESULT_OK, new Intent().setData(image)).getAction());
        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }

    @Test
    public void fileChooserCancelledWithoutCameraOrShot() {
        Uri[][] chosen = chooseFile();
        // Before cameraApp() is called, choosing the camera option hands null to the page straight
        // away.
        tap("拍照");
        assertNull(chosen[0]);
        cameraApp();
        chosen = chooseFile();
        // Cancelling the dialog also hands null to the page.
        ShadowDialog.getLatestDialog().cancel();
        run(100);
        assertNull(chosen[0]);

        chosen = chooseFile();
        // Once cameraApp() has been called, the shot's output URI is delivered as the single
        // chosen file.
        tap("拍照");
        Uri output = answers(Activity.RESULT_OK, null).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(PROVIDER, output.getAuthority());
        assertArrayEquals(new Uri[]{output}, chosen[0]);
    }

    @Test
    public void permissionServiceAsksOnlyForWhatIsMissing() {
        PermissionService permissions = (PermissionService) ARouter.getInstance().build("/base/service/permission").navigation();
        permissions.init(stone);
        // Storage was granted in openPage, so this returns true without asking.
        assertTrue(permissions.getExternalStorage());
        assertNull(shadowOf(stone).getLastRequestedPermission());
        // Contacts permission is missing, so the call returns false and requests that permission
        // alone.
        assertFalse(permissions.getReadContacts());
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(stone).getLastRequestedPermission().requestedPermissions);
    }
}
