/*
 * Runs the sign-in start screen: it takes a phone number and a country code chosen from a popup,
 * and asks the presenter for a verification code. It also starts a token sign-in when the activity
 * is opened by a tlogin link, either in onResume or in onNewIntent. The presenter is attached on
 * each resume and detached and disposed in onDestroy. It calls back through the InitialView
 * methods at the end to toggle the loading state or to open the email login, verification or main
 * screen. If the user is already logged in, onCreate goes straight to the main screen.
 */
package com.pelvirio.Solreto.auth.initialActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTouch;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.auth.emailLoginActivity.EmailLoginActivity;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationActivity;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.PermissionHelper;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import dagger.android.support.DaggerAppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class InitialActivity extends DaggerAppCompatActivity implements InitialView {

    private static final String TAG = LogUtils.getTag(InitialActivity.class);

    /**
     * Held so that lambdas and helpers can use this activity as their Context for toasts and the
     * popup.
     */
    private Activity activity = this;

    InitialPresenter presenter;

    @BindView(R.id.register_progress_bar)
    View registerProgressBar;
    @BindView(R.id.phone)
    EditText phoneEditText;
    @BindView(R.id.countryCode)
    EditText countryCodeEditText;
    @BindView(R.id.register)
    Button registerButton;
    @BindView(R.id.emailLogin)
    Button emailLoginButton;
    @BindView(R.id.tLogin)
    Button tLoginButton;

    /**
     * Default dialing code; the popup pre-checks the menu entry whose "code" equals it, and it is
     * replaced when the user picks an entry.
     */
    private int countryCode = 98;
    private JSONArray countriesArray = null;
    /**
     * Device Android ID read in onCreate and sent with every verification-code request.
     */
    private String udid;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation through ViewPump before any layout is
        // inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void handleNewIntent(Intent intent) {
        if (intent != null) {
            String tLoginToken = "";
            Uri data = intent.getData();
            if (data != null) {
                List<String> params = data.getPathSegments();
                if (data.getHost().equals("tlogin")) {
                    tLoginToken = params.get(0);
                } else {
                    if (params.size() == 2 && params.get(0).equals("tlogin")) {
                        tLoginToken = params.get(1);
                    }
                }
                presenter.signInWithToken(tLoginToken,
                        AppUtils.getScreenSizeLabel(activity));
                // The link is used once, so a later resume does not send its hash again.
                intent.setData(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_initial);
        // Views must be bound before anything below touches the EditTexts.
        ButterKnife.bind(this);
        presenter.initialize();
        udid = AppUtils.getAndroidId(getApplicationContext());

        if (BuildFlavor.hideCountryCode) {
            countryCodeEditText.setVisibility(View.GONE);
        }

        // With no key listener the field cannot be typed into, so its value only changes through
        // the country popup.
        countryCodeEditText.setKeyListener(null);

        // A logged-in user skips this screen entirely; finish() removes it from the back stack.
        if (PreferenceData.isLoggedIn(getApplicationContext())) {
            startActivity(
                    new Intent(InitialActivity.this,
                            MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }
        AnalyticsManager.getSharedInstance().trackScreen(this, "Initial");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate so the typeface is applied to views that already exist.
        AppUtils.applyTypefaceToActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are disposed before the view is detached, so none of them reports back
        // to a destroyed activity.
        presenter.disposeRequests();
        presenter.detachView();
        super.onDestroy();
    }

    @OnEditorAction({R.id.phone})
    boolean onEditorAction(int i) {
        if (i == EditorInfo.IME_ACTION_GO) {
            register();
        }
        // Returning false leaves the IME action unconsumed, so the default editor handling still
        // runs after register().
        return false;
    }

    @OnFocusChange({R.id.phone})
    void onFocusChange(boolean isFocused) {
        if (!isFocused) {
            // Losing focus on the phone field hides the soft keyboard tied to that field's window.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
            }
        }
    }

    @OnClick({R.id.tLogin, R.id.register, R.id.emailLogin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                register();
                break;
            case R.id.emailLogin:
                presenter.openLoginPage();
                break;
            case R.id.tLogin:
                AnalyticsManager.getSharedInstance().track(AnalyticsEvent.loggedInWithTelegram());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://t.me/AppLoginBot?start=androidMobileApp"));
                startActivity(browserIntent);
                break;
        }
    }

    /**
     * The menu is built only on ACTION_UP, so a single tap opens one popup. The country list is
     * re-read from the asset on each tap. Returning false lets the touch reach the EditText as
     * usual.
     */
    @OnTouch({R.id.countryCode})
    boolean onTouch(MotionEvent e) {
        if (MotionEvent.ACTION_UP == e.getAction()) {

            final PopupMenu popupMenu = new PopupMenu(activity, countryCodeEditText, Gravity.RIGHT);
            Menu menu = popupMenu.getMenu();

            String json = loadData("countries.txt");
            try {
                countriesArray = new JSONArray(json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            for (int i = 0; i < countriesArray.length(); i++) {

                try {
                    // Each item's id is its array index, which lets the click listener look the
                    // country up again by getItemId().
                    menu.add(1, i, 0,
                            countriesArray.getJSONObject(i).optString("nameFa") + " (" +
                                    countriesArray.getJSONObject(i).optString("code") + "+)")
                            .setChecked(countriesArray.getJSONObject(i).optInt("code")
                                    == countryCode);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            // Group 1 is made exclusive, so only one country shows as checked.
            menu.setGroupCheckable(1, true, true);

            popupMenu.setOnMenuItemClickListener(item -> {
                try {
                    // Picking an entry whose code is 44 sets countryCode to 44 and the field text
                    // to "+44".
                    countryCode = countriesArray.getJSONObject(item.getItemId()).optInt("code");
                    countryCodeEditText.setText("+" + String.valueOf(countryCode));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                popupMenu.dismiss();
                return true;
            });
            popupMenu.show();
        }
        return false;
    }

    /**
     * Reads the whole asset with one read into a buffer sized by available(), decoded with the
     * default charset. Any IOException yields an empty string.
     */
    private String loadData(String inFile) {
        String tContents = "";

        try {
            InputStream stream = getAssets().open(inFile);

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (IOException ignored) {
        }
        return tContents;
    }

    /**
     * Offline, only a toast is shown. Online, the "+" is stripped, so "+98" is sent as "98". When
     * hasSmsPermission is true, the request is sent only if requestSmsPermission returns true;
     * when it is false, the request goes out at once.
     */
    private void register() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (PermissionHelper.hasSmsPermission(this)) {
                if (PermissionHelper.requestSmsPermission(this, true)) {
                    presenter.requestVerificationCode(phoneEditText.getText().toString().trim(),
                            countryCodeEditText.getText().toString().replace("+", "").trim(),
                            AppUtils.getScreenSizeLabel(getApplicationContext()),
                            udid, BuildFlavor.getFlavor());
                }
            } else {
                presenter.requestVerificationCode(phoneEditText.getText().toString().trim(),
                        countryCodeEditText.getText().toString().replace("+", "").trim(),
                        AppUtils.getScreenSizeLabel(getApplicationContext()),
                        udid, BuildFlavor.getFlavor());
            }
        } else {
            Toast.makeText(activity,
                    R.string.offline_app_message,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link delivered to an already running instance is handled here, because getIntent()
        // would still return the old intent.
        handleNewIntent(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The view is attached before the intent is handled, so callbacks from signInWithToken can
        // reach this activity.
        presenter.attachView(this);
        handleNewIntent(getIntent());
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whether the permission was granted or denied only changes what is logged.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.logDebugNoop(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }

            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                LogUtils.logDebugNoop(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        }
        // The verification request is sent after any permission result, including a denial or an
        // empty result.
        presenter.requestVerificationCode(phoneEditText.getText().toString().trim(),
                countryCodeEditText.getText().toString().replace("+", "").trim(),
                AppUtils.getScreenSizeLabel(getApplicationContext()),
                udid, BuildFlavor.getFlavor());
    }

    @Override
    public void showLoading(boolean isLoading) {
        // While loading, the button is disabled and its text cleared so the progress bar can show
        // in its place. The register label is restored afterwards.
        if (isLoading) {
            registerButton.setEnabled(false);
            registerButton.setText("");
            registerProgressBar.setVisibility(View.VISIBLE);
        } else {
            registerButton.setEnabled(true);
            registerButton.setText(getString(R.string.register));
            registerProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginPage() {
        startActivity(new Intent(
                InitialActivity.this,
                EmailLoginActivity.class));
    }

    @Override
    public void showMainActivity() {
        Log.i("VerificationPage", "showMainActivity: ");
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the activities
        // above it, and finish() closes this screen.
        startActivity(
                new Intent(getApplicationContext(),
                        MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void showVerificationPage(String mobileNumber, String countryCode, int codeLength, String prefix, String numbers, int secondsToCall, int secondsToResend) {
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start an activity from it. The phone, country code, code length, prefix, numbers and
        // both timers travel as extras under these key names.
        getApplicationContext().startActivity(new Intent(
                getApplicationContext(), VerificationActivity.class)
                .putExtra("mobileNumber", mobileNumber)
                .putExtra("countryCode", countryCode)
                .putExtra("codeLength", codeLength)
                .putExtra("prefix", prefix)
                .putExtra("numbers", numbers)
                .putExtra("secondsToCall", secondsToCall)
                .putExtra("secondsToResend", secondsToResend)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    public void setPresenter(InitialPresenter presenter) {
    }

    public void setPresenter(InitialPresenterImpl presenter) {
    }

}
