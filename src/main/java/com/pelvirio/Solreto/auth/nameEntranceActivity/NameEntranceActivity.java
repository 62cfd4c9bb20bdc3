/*
 * Runs the sign-up step where the user enters a name and can pick a profile picture from the
 * camera or the gallery, which is then cropped. On submit, the name goes to NameEntrancePresenter,
 * and if a cropped "user.jpg" exists in the offline cache directory it is uploaded at once as
 * well. The presenter reports back through the NameEntranceView methods at the bottom:
 * showNameSaved clears the pending flag and asks for the current user, and showMainActivity opens
 * MainActivity as a new cleared task. onActivityResult chains the camera (request 0) or the
 * gallery (request 1) into the crop screen, and the crop result updates the avatar view.
 */
package com.pelvirio.Solreto.auth.nameEntranceActivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.utils.PermissionHelper;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.shamanland.fonticon.FontIconDrawable;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import dagger.android.support.DaggerAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

public class NameEntranceActivity extends DaggerAppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, NameEntranceView {
    /**
     * Has to be set before onCreate runs, since onCreate calls attachView on it.
     */
    NameEntrancePresenter presenter;
    private EditText nameEditText;
    private View progressBar;
    private Button submitButton;
    private CircleImageView profilePictureView;
    private FloatingActionButton uploadButton;
    private TextView statusTextView;
    private Activity activity = this;
    private static final String TAG = LogUtils.getTag(NameEntranceActivity.class);
    public boolean busy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_entrance_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Comes after setSupportActionBar, which installs the toolbar that getSupportActionBar
        // returns.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Saved so that a restart resumes sign-up here; the Up handler stores 0 again.
        PreferenceData.setActivity(getApplicationContext(), 2);
        nameEditText = (EditText) findViewById(R.id.codeEditText);
        progressBar = findViewById(R.id.verificationProgressBar);
        submitButton = (Button) findViewById(R.id.verificationButton);
        submitButton.setOnClickListener(this);
        SolretoApplication.setCurrentActivity(this);

        statusTextView = (TextView) findViewById(R.id.verificationTextView);
        profilePictureView = (CircleImageView) findViewById(R.id.userProfilePicture);
        profilePictureView.setOnClickListener(this);
        uploadButton = (FloatingActionButton) findViewById(R.id.userImageUploadButton);
        uploadButton.setImageDrawable(FontIconDrawable.inflate(this, R.xml.icon_camera));
        nameEditText.setOnEditorActionListener(this);
        // Attached only after every view is found, so presenter callbacks can use them.
        presenter.attachView(this);

        AnalyticsManager.getSharedInstance().trackScreen(this, "NameEntrance");
    }

    @Override
    protected void onDestroy() {
        // Disposes the presenter's work before detaching, so nothing left running calls back into
        // a destroyed view.
        presenter.dispose();
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Blanks and disables the button while the progress view shows, so a repeat tap can't send a
     * second request.
     */
    private void showProgress() {
        submitButton.setEnabled(false);
        submitButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        submitButton.setEnabled(true);
        submitButton.setText(getString(R.string.submit_button));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verificationButton:
                submitProfile();
                break;
            case R.id.userProfilePicture:
                pickProfileImage();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitProfile();
        }
        return false;
    }

    private void submitProfile() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            // The crop step writes "user.jpg" into the offline cache directory, and this path is
            // expected to be that same file.
            final File file = new File(OfflineCache.getInstance(getApplicationContext()).getCacheDirectory() + "/user.jpg");

            if (nameEditText.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "نام خود را وارد کنید", Toast.LENGTH_LONG).show();
            }else if (file.exists() && getFileSizeKb(file) > 5 * 1024l) {
                Toast.makeText(activity, "حجم فایل عکس باید کمتر از ۵ مگابایت باشد", Toast.LENGTH_LONG).show();
            } else {
                showProgress();
                // The empty check above uses trimmed text, but the untrimmed text is what gets
                // sent.
                presenter.submitName(nameEditText.getText().toString());

                // Checked while the name request is only queued, so the upload starts right away
                // and does not wait for that response.
                if (file.exists()){
                    presenter.uploadAvatar(file.getPath());
                }

            }
        } else {
            // Resets the button even though nothing was loading, then reports the missing network.
            hideProgress();
            Toast.makeText(this, R.string.no_network_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // Request 0 is the camera: the photo went to the Uri saved in SessionData, so that Uri
            // is cropped rather than anything in data.
            case 0:
                if (resultCode == RESULT_OK) {
                    AppUtils.startImageCrop(this, SessionData.getInstance().getSharedUri());
                }

                break;
            // Request 1 is the gallery pick, which returns the chosen image's Uri in data.
            case 1:
                if (resultCode == RESULT_OK) {
                    AppUtils.startImageCrop(this, data.getData());
                }
                break;
        }

        // result of the crop screen
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read from data before the result code is checked.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Setting a null drawable first resets the view's stored Uri, so setImageURI
                // reloads even when the crop returns the same Uri as before.
                profilePictureView.setImageDrawable(null);
                profilePictureView.setImageURI(resultUri);
                LogUtils.logDebug(TAG, resultUri.toString());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                LogUtils.logDebug(TAG, error.toString());

            }
        }
    }


    /**
     * Only reports whether CAMERA is granted and logs it; it requests nothing. checkSelfPermission
     * on an Activity needs API 23, hence TargetApi M.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkCameraPermission() {
        boolean isPermissionGranted = true;
        if (checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {

            isPermissionGranted = true;
            LogUtils.logDebug("solreto_", "Permission is granted");

        } else {

            isPermissionGranted = false;

            LogUtils.logDebug("solreto_", "Permission is revoked");
        }

        return isPermissionGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is looked at, and both branches just log it.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.logDebug(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                LogUtils.logDebug(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Resets the saved resume marker to 0 and restarts InitialActivity on a cleared
                // task, so Up leaves the sign-up flow instead of going back.
                PreferenceData.setActivity(getApplicationContext(), 0);
                getApplicationContext().startActivity(new Intent(getApplicationContext(), InitialActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    /**
     * For a file, returns its length in bytes divided by 1000 with integer division, so 1999 bytes
     * gives 1. For a directory, it adds up the results of its children. The sum is logged before
     * the division.
     */
    public static long getFileSizeKb(File file) {
        long size = 0;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                size += getFileSizeKb(child);
            }
        } else {
            size = file.length();
        }
        LogUtils.logDebug(TAG, "size is :" + size);
        return size /1000l;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors take part in view inflation for
        // this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    private  void pickProfileImage(){
        // Shows the dialog only when requestStoragePermission returns true. Dialog index 0 is the
        // camera and index 1 is the gallery.
        if (PermissionHelper.requestStoragePermission(this, true)) {
            CharSequence colors[] = new CharSequence[]{"دوربین", "گالری"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("انتخاب عکس");
            builder.setItems(colors, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {

                        if (PermissionHelper.requestCameraPermission(NameEntranceActivity.this, true)) {
                            // The camera writes into a fresh MediaStore row, whose Uri is kept in
                            // SessionData for the result, as the side menu's picker does.
                            Uri sharedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                            SessionData.getInstance().setSharedUri(sharedUri);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, sharedUri);
                            // Request code 0 matches the camera branch in onActivityResult.
                            startActivityForResult(intent, 0);

                        }


                    }
                    if (which == 1) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 1 matches the gallery branch in onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                }
            });
            builder.show();
        }
    }


    @Override
    public void showNameSaved() {
        // Clears the pending flag that the sign-up steps set, so the app no
        // longer treats activation as unfinished.
        PreferenceData.setActivationPending(getApplicationContext(), false);
        // Hides the progress view before asking the presenter for the current user.
        hideProgress();
        Toast.makeText(activity, "فعالسازی حساب کاربری شما با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
        presenter.loadCurrentUser();
    }

    @Override
    public void showNameError() {
        // Restores the button so the user can submit again.
        hideProgress();
        Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(boolean isLoading) {
        // Maps the presenter's loading state onto the same button and progress toggles that the
        // submit path uses.
        if (isLoading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens MainActivity as a new cleared task once the current user is loaded, and clears the
     * pending flag so the app no longer treats activation as unfinished.
     */
    @Override
    public void showMainActivity() {
        hideProgress();
        getApplicationContext().startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        PreferenceData.setActivationPending(getApplicationContext(), false);
    }

}
