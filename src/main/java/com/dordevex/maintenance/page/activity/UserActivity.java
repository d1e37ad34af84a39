/*
 * Shows and edits the signed-in user's profile: phone, name, sex and avatar. loadData fills the
 * views from UserSession and SpUtils; clicks open a sex menu, an avatar source menu or the name
 * editor. Sex changes go to the update_info request, avatar images from the gallery or camera are
 * compressed and sent to the upload request, and the name comes back from NameChangeActivity
 * through onActivityResult. Successful changes set infoChanged, and photoFile links takePhoto to
 * the camera result.
 */
package com.dordevex.maintenance.page.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dordevex.maintenance.AppConstants;
import com.dordevex.maintenance.FileUtils;
import com.dordevex.maintenance.R;
import com.dordevex.maintenance.UserSession;
import com.dordevex.maintenance.bean.HeadChangedBean;
import com.dordevex.maintenance.callback.menu.MenuDialog;
import com.dordevex.maintenance.okhttp.RequestManager;
import com.dordevex.maintenance.okhttp.http.DialogCallback;
import com.dordevex.maintenance.okhttp.http.RequestException;
import com.dordevex.maintenance.util.SpUtils;
import com.dordevex.maintenance.util.ToolbarUtils;
import com.dordevex.maintenance.util.account.StatusChecker;

import de.hdodenhof.circleimageview.CircleImageView;

import image.compress.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserActivity extends BaseActivity {
    @BindView(R.id.cover)
    ImageView coverImageView;// 用户头像（模糊版）
    @BindView(R.id.avatar)
    CircleImageView avatarImageView;// 用户头像
    @BindView(R.id.et_name)
    TextView et_name;// 用户姓名
    @BindView(R.id.text_sex)
    TextView text_sex;//用户性别
    @BindView(R.id.et_phone)
    TextView et_phone;//用户电话号码

    private StatusChecker statusChecker;
    /**
     * Set by takePhoto before the camera starts and read back when result 114 arrives, both for
     * the upload and for the media scan.
     */
    private File photoFile;
    /**
     * Set to true after a successful sex update, avatar upload or returned name; nothing in this
     * class resets it.
     */
    private boolean infoChanged = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_self;//与此页面对应的布局文件
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolbarUtils.setupToolbar(this, getResources().getString(R.string.user_theirself), R.mipmap.icon_goto_left);
    }

    @Override
    protected void loadData() {
        showUserInfo();
    }

    private void showUserInfo() {
        // Masks all but the first three and last three characters, e.g. 12345678901 becomes
        // 123*****901; the phone must have at least three characters for both substrings to
        // succeed.
        et_phone.setText(UserSession.getPhone().substring(0,3)+"*****"+UserSession.getPhone().substring(UserSession.getPhone().length()-3,UserSession.getPhone().length()));
        et_name.setText(SpUtils.getString("save_user_name"));
        // Sex code 1 shows the boy label and 2 the girl label; any other stored value leaves the
        // text as set in the layout.
        switch (SpUtils.getInt("save_user_sex")){
            case 1:
                text_sex.setText(getResources().getString(R.string.sex_boy));
                break;
            case 2:
                text_sex.setText(getResources().getString(R.string.sex_girl));
                break;
        }
        // Loads the stored avatar url into both the round avatar and the cover image in one call.
        AppConstants.imageCache.loadImage(SpUtils.getString("save_picture_head"),avatarImageView,coverImageView,R.mipmap.icon_sparrow);

    }

    @OnClick({R.id.menu_left,R.id.avatar,R.id.et_sex,R.id.Relativelayout_name})
    public void click(View v){
        // Every view bound to this method routes here; the view id picks the action.
        switch(v.getId()){
            case R.id.menu_left:
                back();
                break;
            case R.id.avatar:
                showAvatarPicker();
                break;
            case R.id.et_sex:
                showSexPicker();
                break;
            case R.id.Relativelayout_name:
                openNameChange();
                break;
        }
    }

    // 上传头像
    private void uploadAvatar(int userId, String token, File file, int type, boolean showDialog) {
        // Id and Sig identify the user, files carries the image and Type is passed as given;
        // compressAndUpload sends 2.
        Map<String, Object> params = new HashMap<>();
        params.put("Id", userId);
        params.put("Sig", token);
        params.put("files", file);
        params.put("Type", type);
        RequestManager.getInstance().request(this, "upload", 15, params, new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String json) {
                // The returned Url goes under "save_picture_head", the key showUserInfo reads, so
                // the new avatar still shows when the page is reopened.
                infoChanged = true;
                // 上传成功后保存图片url到SP，此url代表当前用户头像url
                HeadChangedBean headChangedBean = new Gson().fromJson(json,HeadChangedBean.class);
                SpUtils.putString("save_picture_head",headChangedBean.Response.Url);
                // Reloads both images from the new url at once, so the change shows without
                // reopening the page.
                AppConstants.imageCache.loadImage(headChangedBean.Response.Url,avatarImageView,coverImageView,R.mipmap.icon_sparrow);
            }

            @Override
            public void onError(int errorCode, RequestException exception) {
                AppConstants.toastHelper.showShort(exception.getMessage());
            }
        }, true, showDialog);
    }

    private void showSexPicker() {
        final MenuDialog popup = new MenuDialog(this);

        popup.setMenu(R.menu.menu_sex_person);
        popup.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int itemId) {
                switch (itemId){
                    case R.id.action_pick_sex_boy:
                        // Only switching to the other sex sends a request: picking the sex already
                        // shown, or any choice while the label shows neither sex, does nothing.
                        if(text_sex.getText().toString().trim().equals(getResources().getString(R.string.sex_girl)))
                        updateUserInfo(UserSession.getUserId(), UserSession.getToken(), et_name.getText().toString(),getResources().getString(R.string.sex_boy), true);
                        break;
                    case R.id.action_pick_sex_girl:
                        if(text_sex.getText().toString().trim().equals(getResources().getString(R.string.sex_boy)))
                        updateUserInfo(UserSession.getUserId(), UserSession.getToken(), et_name.getText().toString(),getResources().getString(R.string.sex_girl), true);
                        break;
                }
                // The menu is dismissed after any item, whether or not a request was sent.
                popup.dismiss();
                return false;
            }
        });

        popup.show();
    }

    // 更新性别信息
    private void updateUserInfo(int userId, String token, String name, final String sex,boolean showDialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", userId);
        params.put("Sig", token);
        params.put("Name", name);
        final int sexCode;
        // The label text is mapped back to the code read by showUserInfo: the boy string gives 1,
        // any other string gives 2.
        if(sex.equals(getResources().getString(R.string.sex_boy))){
            sexCode = 1;
        }else{
            sexCode = 2;
        }
        params.put("Sex", sexCode);
        RequestManager.getInstance().request(this, "update_info", 15, params, new DialogCallback<String>(this) {
            @Override
            public void onSuccess(String json) {
                infoChanged = true;
                // 更新成功后保存性别信息和性别代号到SP
                text_sex.setText(sex);
                SpUtils.putInt("save_user_sex",sexCode);
            }

            @Override
            public void onError(int errorCode, RequestException exception) {
                AppConstants.toastHelper.showShort(exception.getMessage());
            }
        }, true, showDialog);
    }

    private void openNameChange() {
        Intent intent = new Intent(this,NameChangeActivity.class);
        // The current name and sex labels go out as extras; the edited name comes back under the
        // et_name extra with request code 150.
        intent.putExtra("et_name",et_name.getText().toString().trim());
        intent.putExtra("et_sex",text_sex.getText().toString().trim());
        startActivityForResult(intent,150);
    }

    private void showAvatarPicker() {
        final MenuDialog popup = new MenuDialog(this);

        popup.setMenu(R.menu.menu_pick_image);
        popup.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int itemId) {
                switch (itemId) {
                    case R.id.action_pick_from_gallery:
                        pickFromGallery();
                        break;
                    case R.id.action_pick_from_camera:
                        // Without the camera permission this only asks for it with code 113; the
                        // photo is then taken from onRequestPermissionsResult once it is granted.
                        if (ContextCompat.checkSelfPermission(UserActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            AppConstants.toastHelper.showShort("您还没有开启拍照权限");
                            ActivityCompat.requestPermissions(UserActivity.this, new String[]{Manifest.permission.CAMERA}, 113);
                            ActivityCompat.shouldShowRequestPermissionRationale(UserActivity.this, Manifest.permission.READ_CONTACTS);
                        } else {
                            takePhoto();
                        }
                        break;
                }

                popup.dismiss();
                return false;
            }
        });

        popup.show();
    }

    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 115);
    }

    private void takePhoto() {
        // Kept in the field because the camera app writes to this path and the result callback
        // needs it again.
        photoFile = new File(buildPhotoPath()[0], buildPhotoPath()[1]);
        // The file Uri is passed as EXTRA_OUTPUT, so the capture is saved into photoFile rather
        // than returned in the result Intent.
        Uri imageUri = Uri.fromFile(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 114);
    }

    private String[] buildPhotoPath() {
        // The directory comes from FileUtils.getAppDir and the name is the current time in the
        // time_picture_style pattern followed by the picture_style suffix.
        SimpleDateFormat df = new SimpleDateFormat(getResources().getString(R.string.time_picture_style));
        String filePath = FileUtils.getAppDir("头像");
        String fileName = df.format(new Date()) + getResources().getString(R.string.picture_style);
        return new String[] {
                filePath, fileName
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 114:
                    // Compresses and uploads the captured file, then broadcasts its Uri to the
                    // media scanner so the media store indexes it.
                    compressAndUpload(this, photoFile);
                    scanMedia(this);
                    break;
                case 115:
                    if(data!=null){
                        // The picked content Uri is turned into a file before compressing.
                        compressAndUpload(this, getFileFromUri(this, data.getData()));
                    }

                    break;
                case 150:
                    infoChanged = true;
                    // Shows the name returned by NameChangeActivity; the value is not written to
                    // SpUtils here.
                    et_name.setText(data.getStringExtra("et_name"));
                    break;
            }
        }
    }

    private void scanMedia(Activity ctx) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(photoFile));
        ctx.sendBroadcast(intent);
    }

    /**
     * The compressed copy is uploaded with Type 2. Nothing is sent if compress returns null, and
     * an IOException is toasted.
     */
    private void compressAndUpload(Activity ctx, File file) {
        try {
            ImageCompressor compressor = new ImageCompressor(ctx);
            File desFile = compressor.compress(file);
            if (desFile != null) {
                uploadAvatar(UserSession.getUserId(), UserSession.getToken(), desFile, 2, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppConstants.toastHelper.showShort("图片处理失败，请重试");
        }
    }

    /**
     * Maps a content Uri to a file path through the DATA column, using the first row. When the
     * query returns null, no row or no path, the Uri's own path is used.
     */
    private File getFileFromUri(Activity ctx, Uri uri) {
        String path = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        // Queries only the DATA column, which holds a file system path for media store images.
        Cursor actualImageCursor = ctx.getContentResolver().query(uri, proj, null, null, null);
        if (actualImageCursor == null) {
            path = uri.getPath();
        } else {
            if (actualImageCursor.moveToFirst()) {
                path = actualImageCursor.getString(actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed whether or not a row was found.
            actualImageCursor.close();
        }
        return new File(path == null ? uri.getPath() : path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request 113 is handled; the photo is taken once every requested
        // permission is granted.
        if (requestCode == 113 && allGranted(grantResults)) {
            takePhoto();
        }
    }

    private boolean allGranted(int[] grantResults) {
        // Returns true on an empty result array, since the loop never runs.
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to back(), the same action as the toolbar's left
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
