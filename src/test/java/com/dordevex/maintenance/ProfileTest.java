/*
 * Tests UserActivity and NameChangeActivity against a local backend, and ImageCache's memory, disk
 * and network lookups. The profile is opened through MainActivity's own click, so the intent and
 * request code are the app's. Results from the gallery, camera, permission and name screens are
 * fed back with receiveResult. The backend's record is read back through status. Pictures are
 * generated as noisy images in the app's cache directory, and what a view shows is recognised by
 * its bitmap size.
 */
package com.dordevex.maintenance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevex.maintenance.imagecache.ImageCache;
import com.dordevex.maintenance.page.activity.MainActivity;
import com.dordevex.maintenance.page.activity.NameChangeActivity;
import com.dordevex.maintenance.page.activity.UserActivity;
import com.dordevex.maintenance.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import backend.Backend;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (avatar, sex) and the name change, against the backend replacement. */
public class ProfileTest extends AppTest {

    private byte[] fetch(String url) throws IOException {
        // A blocking OkHttp GET that returns the whole response body as bytes.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** The worker as the backend keeps it (status answers Name and Sex). */
    private JsonObject worker() throws IOException {
        // Asks status with the session's id and token and returns its Response object.
        return new Gson().fromJson(post("status", "Id", UserSession.getUserId(), "Sig", UserSession.getToken()), JsonObject.class)
                .getAsJsonObject("Response");
    }

    /** A picture the size given, with noise so that it does not compress to nothing. */
    private File writeImage(String format, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeded with the width, so images of the same width get the same pixels. Random RGB keeps
        // the file from compressing to almost nothing.
        Random random = new Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        // Written under the app's cache directory so the app can open the file from the URI it is
        // given.
        File file = File.createTempFile("picked", "." + format, app.getCacheDir());
        ImageIO.write(image, format, file);
        return file;
    }

    /** Opens the profile as the app does: MainActivity's user_their_self, for result 151. */
    private UserActivity openProfile() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.user_their_self);
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(151, next.requestCode);
        // The captured intent is reused to start UserActivity, so it sees the same extras Main put
        // in.
        return start(UserActivity.class, next.intent);
    }

    private static Bitmap bitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns null for any drawable that is not a BitmapDrawable, and shows then returns
        // false.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static boolean shows(ImageView view, int width, int height) {
        Bitmap bitmap = bitmap(view);
        // The pictures in these tests all have distinct sizes, so width and height tell which one
        // a view holds.
        return bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height;
    }

    /** Clicks a bound view; ButterKnife's click debouncing is released by the looper. */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void pick(int item) {
        // Clicks an item of the most recent alert dialog. In the avatar menu, 0 is the gallery and
        // 1 is the camera; in the sex menu, item 1 gives 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsMaskedPhoneNameSexAndAvatar() throws Exception {
        signIn();
        String url = new Gson().fromJson(post("upload", "Id", UserSession.getUserId(), "Sig", UserSession.getToken(),
                "files", writeImage("png", 200, 120), "Type", 2), JsonObject.class)
                .getAsJsonObject("Response").get("Url").getAsString();
        SpUtils.putString("save_picture_head", url);
        SpUtils.putInt("save_user_sex", 2);
        final UserActivity user = openProfile();
        // The phone is shown with its middle five digits masked: 3 + 5 + 3 characters.
        assertEquals("138*****678", text(user, R.id.et_phone));
        assertEquals("维保员5678", text(user, R.id.et_name));
        // A saved sex of 2 shows as 女.
        assertEquals("女", text(user, R.id.text_sex));
        // the round view gets the picture, the cover a blurred copy sampled down by 10
        waitFor(() -> shows((ImageView) user.findViewById(R.id.avatar), 200, 120)
                && shows((ImageView) user.findViewById(R.id.cover), 20, 12));
    }

    @Test
    public void galleryPictureIsCompressedUploadedAndShown() throws Exception {
        signIn();
        final UserActivity user = openProfile();
        click(user, R.id.avatar);
        pick(0);
        ShadowActivity.IntentForResult gallery = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery is opened with ACTION_PICK and request code 115.
        assertEquals(115, gallery.requestCode);
        File picked = writeImage("png", 160, 100);
        // The picked file is returned as a file URI, as a gallery result would carry it.
        shadowOf(user).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> shows((ImageView) user.findViewById(R.id.avatar), 160, 100));
        String url = SpUtils.getString("save_picture_head");
        assertTrue(url, url.startsWith(base() + "files/"));
        // the backend holds the re-encoded JPEG, not the PNG that was picked
        byte[] uploaded = fetch(url);
        // FF D8 is the JPEG start-of-image marker, so the upload was re-encoded from the PNG that
        // was picked.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {uploaded[0], uploaded[1]});
    }

    @Test
    public void cameraAsksForPermissionThenUploadsThePhoto() throws Exception {
        signIn();
        // The camera permission is denied before the profile opens, so choosing the camera asks
        // for it first.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        final UserActivity user = openProfile();
        click(user, R.id.avatar);
        pick(1);
        assertEquals("您还没有开启拍照权限", lastToast());
        ShadowActivity.PermissionsRequest request = shadowOf(user).getLastRequestedPermission();
        // The permission request uses code 113 and asks only for CAMERA.
        assertEquals(113, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // the system's permission screen, not yet the camera
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(user).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver the permission result itself, so the test grants the
        // permission and calls the callback by hand.
        user.onRequestPermissionsResult(113, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(114, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is placed at the EXTRA_OUTPUT path, where a camera would write it. renameTo
        // has to succeed for the result to find the file.
        assertTrue(writeImage("jpg", 120, 90).renameTo(new File(output.getPath())));
        shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> shows((ImageView) user.findViewById(R.id.avatar), 120, 90));
        assertTrue(SpUtils.getString("save_picture_head").startsWith(base() + "files/"));
    }

    @Test
    public void newWorkerShowsBoyAndTheBlurredFallbackAndSexMenuSendsOnlyTheOtherSex() throws Exception {
        signIn();
        // the backend's worker starts with Sex 0, no sex or avatar is saved: the layout's label 男,
        // and the fallback picture, blurred and sampled down by 10, on the cover
        final UserActivity profile = openProfile();
        assertEquals("男", text(profile, R.id.text_sex));
        // The fallback cover is 4 by 4 pixels after being sampled down.
        waitFor(() -> shows((ImageView) profile.findViewById(R.id.cover), 4, 4));
        click(profile, R.id.et_sex);
        pick(0);
        // Choosing 男 while the worker already shows 男 sends nothing, so the backend still holds
        // Sex 0.
        assertEquals(0, worker().get("Sex").getAsInt());
        click(profile, R.id.et_sex);
        pick(1);
        waitFor(() -> text(profile, R.id.text_sex).equals("女"));
        // Choosing 女 saves 2 locally and on the backend.
        assertEquals(2, SpUtils.getInt("save_user_sex"));
        assertEquals(2, worker().get("Sex").getAsInt());
    }

    @Test
    public void newNameIsSentSavedAndShownOnTheProfile() throws Exception {
        signIn();
        UserActivity user = openProfile();
        click(user, R.id.Relativelayout_name);
        ShadowActivity.IntentForResult next = shadowOf(user).getNextStartedActivityForResult();
        // The name row is opened for result 150 with the current name and sex as extras.
        assertEquals(150, next.requestCode);
        assertEquals("维保员5678", next.intent.getStringExtra("et_name"));
        assertEquals("男", next.intent.getStringExtra("et_sex"));
        final NameChangeActivity change = start(NameChangeActivity.class, next.intent);
        ((EditText) change.findViewById(R.id.edit_name)).setText(" 张三 ");
        click(change, R.id.btnSubmit);
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("张三", SpUtils.getString("save_user_name"));
        assertEquals("张三", worker().get("Name").getAsString());
        // The backend's Sex becomes 1, coming with the name change that started from the 男 extra.
        assertEquals(1, worker().get("Sex").getAsInt());
        // Feeding back the name screen's result makes the profile show the new name.
        shadowOf(user).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("张三", text(user, R.id.et_name));
    }

    @Test
    public void emptyNameToastsAndUnchangedNameGoesBackWithoutRequest() throws Exception {
        signIn();
        Intent intent = new Intent(app, NameChangeActivity.class).putExtra("et_name", "维保员5678").putExtra("et_sex", "男");
        NameChangeActivity change = start(NameChangeActivity.class, intent);
        EditText name = (EditText) change.findViewById(R.id.edit_name);
        // A name made only of spaces counts as empty: the screen toasts and stays open.
        name.setText("  ");
        click(change, R.id.btnSubmit);
        assertEquals("名称不能为空", lastToast());
        assertFalse(change.isFinishing());
        // A name equal to the et_name extra closes the screen with RESULT_CANCELED and sends
        // nothing.
        name.setText("维保员5678");
        click(change, R.id.btnSubmit);
        // closed at once, before any answer could have come back
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());
    }

    @Test
    public void imageCacheReadsMemoryThenDiskThenNetwork() throws Exception {
        signIn();
        String url = new Gson().fromJson(post("upload", "Id", UserSession.getUserId(), "Sig", UserSession.getToken(),
                "files", writeImage("png", 60, 40), "Type", 2), JsonObject.class)
                .getAsJsonObject("Response").get("Url").getAsString();
        final ImageView first = new ImageView(app);
        // The shared cache fetches the picture over the network, which leaves copies in its memory
        // and on disk.
        AppConstants.imageCache.loadImage(url, first, null, R.mipmap.icon_sparrow);
        waitFor(() -> shows(first, 60, 40));
        // With the backend stopped, none of the later loads can be served from the network.
        backend.stop();
        // a new cache has an empty memory: the picture comes from disk
        ImageCache cache = new ImageCache(app);
        final ImageView fromDisk = new ImageView(app);
        cache.loadImage(url, fromDisk, null, R.mipmap.icon_sparrow);
        waitFor(() -> shows(fromDisk, 60, 40));
        // with the disk files gone, the cache that read it still has it in memory
        for (File file : FileUtils.getDiskCacheDir(app, "bitmap").listFiles()) {
            // These are the disk cache's files under the "bitmap" directory. Deleting them leaves
            // the memory copy as the only source.
            file.delete();
        }
        final ImageView fromMemory = new ImageView(app);
        cache.loadImage(url, fromMemory, null, R.mipmap.icon_sparrow);
        waitFor(() -> shows(fromMemory, 60, 40));
        // neither memory, disk nor network: the fallback picture
        final ImageView fallback = new ImageView(app);
        new ImageCache(app).loadImage(url, fallback, null, R.mipmap.icon_sparrow);
        // With no memory, disk or network copy, the view gets the 48 by 48 fallback icon.
        waitFor(() -> shows(fallback, 48, 48));
        // A new backend is started and stored in the field, replacing the one this test stopped.
        backend = Backend.start(0);
    }
}
