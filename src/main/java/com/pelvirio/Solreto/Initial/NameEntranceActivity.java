package com.pelvirio.Solreto.Initial;

import util.AppUtils;
import util.Logger;
import util.StoreHelper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.c_2;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.nvk.Solreto.R;

import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.g_2;
import com.h.a.a.q;
import com.pelvirio.Solreto.DB.PreferenceData;
import com.pelvirio.Solreto.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.Global.Solreto;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import SDK.storage.DownloadStore;
import SDK.permission.PermissionHelper;
import SDK.session.SessionManager;
import SDK.network.ApiClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where a newly verified user enters a first name and optionally picks, crops and uploads a
 * profile picture before the current user is loaded and the main screen opens.
 */
public class NameEntranceActivity extends c_2 implements View.OnClickListener, TextView.OnEditorActionListener {
    private ApiClient client;
    private EditText nameEditText;
    private View progressBar;
    private Button submitButton;
    private CircleImageView profilePictureView;
    private FloatingActionButton uploadButton;
    private TextView statusTextView;
    private Activity activity = this;
    private static final String TAG = Logger.tag(NameEntranceActivity.class);
    private String udid;
    public boolean busy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the action bar Up button, which onOptionsItemSelected sends back to
        // InitialActivity with a cleared task.
        f().a(true);
        setContentView(R.layout.name_entrance_activity);
        client = new ApiClient(this);
        nameEditText = (EditText) findViewById(R.id.codeEditText);
        progressBar = findViewById(R.id.verificationProgressBar);
        submitButton = (Button) findViewById(R.id.verificationButton);
        submitButton.setOnClickListener(this);
        Solreto application = (Solreto) getApplication();
        Solreto.setCurrentActivity(this);

        statusTextView = (TextView) findViewById(R.id.verificationTextView);
        profilePictureView = (CircleImageView) findViewById(R.id.userProfilePicture);
        profilePictureView.setOnClickListener(this);
        uploadButton = (FloatingActionButton) findViewById(R.id.userImageUploadButton);
        uploadButton.setImageDrawable(com.shamanland.fonticon.b_2.a(this, R.xml.icon_camera));
        nameEditText.setOnEditorActionListener(this);
        // Cached here because loadCurrentUser sends it as the udid query parameter.
        udid = AppUtils.getUdid(getApplicationContext());

        g_2 mTracker = ((Solreto) getApplication()).getTracker();
        mTracker.a("NameEntrance");
        mTracker.a(new d_2.d_3().a());
    }

    /**
     * The button text is cleared so only the progress bar shows, and disabling it stops a second
     * submit while a request is in flight.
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
        // Returning false lets the default editor action run as well as the submit.
        return false;
    }

    /**
     * Sends the name first and then, if a cropped picture exists, uploads it as a separate
     * request. The two requests run independently, so a failed upload does not undo a successful
     * name update.
     */
    private void submitProfile() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            File sdCard = Environment.getExternalStorageDirectory();
            // The crop step writes to "user.jpg" through DownloadStore, and this path is expected
            // to be that same file.
            final File file = new File(sdCard + "/solreto/user.jpg");

            if (AppUtils.isEmpty(nameEditText)) {
                Toast.makeText(this, "نام خود را وارد کنید", Toast.LENGTH_LONG).show();
            }else if (file.exists() && getFileSizeKb(file) > 5 * 1024l) {
                Toast.makeText(activity, "حجم فایل عکس باید کمتر از ۵ مگابایت باشد", Toast.LENGTH_LONG).show();
            } else {
                showProgress();
                JSONObject jsonObject = new JSONObject();
                JSONObject profile = new JSONObject();
                try {
                    profile.put("firstName", nameEditText.getText().toString());
                    jsonObject.put("profile", profile);
                    jsonObject.put("store", StoreHelper.getStore());
                    client.post("users/profile", jsonObject.toString(), new com.h.a.a.c_2() {
                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody) {
                            // Clears the pending flag that RegisterActivity sets, so the app no
                            // longer treats activation as unfinished.
                            PreferenceData.setActivationPending(getApplicationContext(), false);
                            hideProgress();
                            Toast.makeText(activity, "فعالسازی حساب کاربری شما با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                            // Progress is hidden here but shown again by nothing, and
                            // loadCurrentUser hides it once more before moving on.
                            loadCurrentUser();
                        }

                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            hideProgress();
                            Toast.makeText(activity, R.string.fetch_data_error, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (JSONException e) {
                    hideProgress();
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    hideProgress();
                    e.printStackTrace();
                }

                // Checked again after the name request is only queued, so the upload starts right
                // away and does not wait for that response.
                File file1 = new File(sdCard + "/solreto/user.jpg");
                if (file1.exists()){
                    q params = new q();
                    try {
                        params.a("file",file1);
                    } catch (FileNotFoundException e) {
                    }

                    client.upload("users/profile/avatar", params, new com.h.a.a.c_2() {
                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody) {
                            Logger.d("solreto_","upload success");
                        }

                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Logger.d("solreto_","upload failed" + (responseBody != null ? new String(responseBody) : ""));
                        }
                    });
                }

            }
        } else {
            // No progress was shown on this path, so this only resets the button state.
            hideProgress();
            Toast.makeText(this, R.string.no_network_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes 0 (camera) and 1 (gallery) match those used in pickProfileImage. Both feed
        // the chosen image URI into the cropper.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    startImageCrop(data.getData());
                }

                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    startImageCrop(data.getData());
                }
                break;
        }

        // result of the crop screen
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.a(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.a();
                // Cleared first because the URI is the same file each time, and setting an
                // identical URI again may not reload the image.
                profilePictureView.setImageDrawable(null);
                profilePictureView.setImageURI(resultUri);
                Logger.d(TAG, resultUri.toString());
            } else if (resultCode == 204) {
                Exception error = result.b();
                Logger.d(TAG, error.toString());

            }
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkCameraPermission() {
        boolean isPermissionGranted = true;
        if (checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {

            isPermissionGranted = true;
            Logger.d("solreto_", "Permission is granted");

        } else {

            isPermissionGranted = false;

            Logger.d("solreto_", "Permission is revoked");
        }

        return isPermissionGranted;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestCameraPermission() {
        // Request code 1 here is separate from the activity-result codes, since it arrives in
        // onRequestPermissionsResult.
        android.support.v4.app.a_2.a(this, new String[]{Manifest.permission.CAMERA}, 1);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array happens when the request is interrupted, so it is skipped.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.d(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Logger.d(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        switch (item.getItemId()) {
            case android.R.id.home:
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
     * Recurses into directories. The result uses 1000 as the divisor, not 1024, so 1,500 bytes
     * gives 1. A directory that cannot be listed makes listFiles return null.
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
        Logger.d(TAG, "size is :" + size);
        return size /1000l;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g.a.a.a.b_2.a(newBase));
    }


    private  void pickProfileImage(){
        if (PermissionHelper.hasPermissions()) {
            // Item index 0 is the camera and 1 is the gallery. The onClick below depends on this
            // order.
            CharSequence colors[] = new CharSequence[]{"دوربین", "گالری"};
            android.support.v7.app.b_2.a_2 builder = new android.support.v7.app.b_2.a_2(this);
            builder.a("انتخاب عکس");
            builder.a(colors, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {

                        if (checkCameraPermission()) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 0);

                        }


                    }
                    if (which == 1) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            builder.c();
        }
    }


    /**
     * Replaces the shared client with one bound to the application context. On success it stores
     * the user in the session, the application and preferences, records a registration conversion,
     * and opens MainActivity as a new cleared task.
     */
    private void loadCurrentUser(){
        client = new ApiClient(getApplicationContext());
        client.get("users/current?vendorName=" + Build.MANUFACTURER.toLowerCase() + "&modelName=" + Build.MODEL.toLowerCase() + "&udid=" + udid + "&csc=" + AppUtils.getCountryCode(getApplicationContext())
                .toLowerCase() + "&store=" + StoreHelper.getStore() + "&timezone=" + AppUtils.getTimezone() + "&onesignalPushToken=" + Solreto
                .getRegistrationId() + "&onesignalPlayerId=" + Solreto.getPlayerId(), new q(), new com.h.a.a.c_2() {
            @Override
            public void a(int statusCode, Header[] headers, byte[] responseBody) {
                // The raw body is also saved as a string below, and the tracker user id is read
                // back from that saved copy.
                NVKCurrentUser nvkCurrentUser = (new com.google.a.g_2()).a().a(new String(responseBody), NVKCurrentUser.class);
                SessionManager.getInstance().setUser(nvkCurrentUser);
                ((Solreto) getApplication()).setCurrentUser(nvkCurrentUser);

                PreferenceData.setCurrentUser(getApplicationContext(), new String(responseBody));
                PreferenceData.setDownloadCount(getApplicationContext(), nvkCurrentUser.getFreeDownloadRemain());
                g_2 mTracker = ((Solreto) getApplication()).getTracker();
                try {
                    mTracker.b(PreferenceData.getCurrentUser(getApplicationContext()).getString("_id"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                mTracker.a(new d_2.a_2()
                        .a("Conversion")
                        .b("Registered")
                        .b(true).a());

                hideProgress();
                getApplicationContext().startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                PreferenceData.setActivationPending(getApplicationContext(), false);
            }

            @Override
            public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                client.handleFailure();

            }
        });
    }


    /**
     * Builds an oval, 1:1 cropper whose output is written to the DownloadStore file "user.jpg",
     * the path that submitProfile later checks and uploads.
     */
    private void startImageCrop(Uri uri){
        if (uri != null) {
            DownloadStore store = new DownloadStore(getApplicationContext());
            DownloadStore.getFile("user.jpg", true, true);
            CropImage.a_2 builder =  CropImage.a(uri)
                    .a(CropImageView.b_2.ON)
                    .a(CropImageView.a_2.OVAL)
                    .a(1,1)
                    .a(true);
            store = new DownloadStore(getApplicationContext());
            builder.a(Uri.fromFile(store.getFile("user.jpg", true, true))).a(this);
        }

    }

}
