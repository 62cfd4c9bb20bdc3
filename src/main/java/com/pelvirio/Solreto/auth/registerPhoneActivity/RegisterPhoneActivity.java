/*
 * Drives the phone-number entry screen. The user picks a country code from a popup built from a
 * bundled JSON asset and types a number. The continue button or the keyboard action then hands
 * both to the presenter, but only after a network check passes. The presenter answers through
 * showLoading, showMessage and showVerificationActivity, and the last of these starts
 * VerificationActivity with the response details as extras. The presenter is attached in onResume
 * and disposed and detached in onDestroy. countriesArray is shared between the popup builder and
 * the selection handler, which looks up entries by menu item order.
 */
package com.pelvirio.Solreto.auth.registerPhoneActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTouch;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.auth.verificationActivity.VerificationActivity;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import dagger.android.support.DaggerAppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class RegisterPhoneActivity extends DaggerAppCompatActivity implements RegisterPhoneView {
    private static final String TAG = LogUtils.getTag(RegisterPhoneActivity.class);


    /**
     * PresenterInjector fills this field, not ButterKnife; onResume and onDestroy dereference it,
     * so it must be set before the activity resumes.
     */
    RegisterPhonePresenter presenter;

    @BindView(R.id.activity_named_main_edit_text_phone)
    EditText phone;
    @BindView(R.id.activity_register_phone_continue_button)
    Button registerButton;
    @BindView(R.id.activity_register_phone_progress_bar)
    View registerProgressBar;
    @BindView(R.id.activity_register_phone_country_code)
    EditText countryCodeEditText;
    private ActionBar actionBar;
    /**
     * Holds the country list parsed when the popup was last opened; onCountrySelected reads entry
     * i, where i is the order its menu item was added with.
     */
    private JSONArray countriesArray = null;


    /**
     * Hides the soft keyboard when the phone field loses focus; if there is no InputMethodManager,
     * nothing happens.
     */
    private void handleFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Maps the chosen item back to its JSON entry by order, so order 3 copies the code of entry 3
     * into the country field. On a JSON error the field is left unchanged, but the popup still
     * closes and the click counts as handled.
     */
    private boolean onCountrySelected(PopupMenu popup, MenuItem menuItem) {
        try {
            countryCodeEditText.setText(countriesArray.getJSONObject(menuItem.getOrder()).optString("code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        popup.dismiss();
        return true;
    }

    /**
     * Sizes the buffer from the stream's available() count, reads once, and decodes with the
     * platform default charset; an IOException gives an empty string.
     */
    private String loadData(String fileName) {
        String json = "";
        try {
            InputStream is = getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer);

        } catch (IOException ex) {

            return json;

        }
        return json;
    }

    /**
     * Trims the country code and removes every plus sign, so " +44 " becomes "44". The phone text
     * is passed unmodified because the presenter validates it. With no network, the loading state
     * is reset and a toast shown, and the presenter is not called.
     */
    private void updateMobileNumber() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            String countryCode = countryCodeEditText.getText().toString().trim().replace("+", "");
            String mobileNumber = phone.getText().toString();
            presenter.sendVerificationCode(countryCode, mobileNumber);
        } else {
            showLoading(false);
            Toast.makeText(this, R.string.text_network_problem, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so layout inflation passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @OnClick({R.id.activity_register_phone_continue_button})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_register_phone_continue_button) {
            updateMobileNumber();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_named_main_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        // home-as-up and show title
        supportActionBar.setDisplayOptions(12);
        this.actionBar.setTitle(2131624440);
        // Binding must come after setContentView, since it looks up views in the inflated layout,
        // and before the listener setup below that uses phone.
        ButterKnife.bind(this);
        phone.setOnFocusChangeListener((view, hasFocus) ->
            handleFocusChange(view, hasFocus));
        // A null key listener blocks typing in the country field, so it gets its value from the
        // popup selection.
        countryCodeEditText.setKeyListener(null);
        AnalyticsManager.getSharedInstance().trackScreen(this, "Register");
    }

    @Override
    protected void onDestroy() {
        presenter.dispose();
        presenter.detachView();
        super.onDestroy();
    }

    @OnEditorAction({R.id.activity_register_phone_country_code})
    public boolean onEditorAction(int actionId) {
        // IME_ACTION_GO
        if (actionId == 2) {
            updateMobileNumber();
        }
        // Returning false lets the editor also carry out its default handling of the action.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching here gives the presenter this view again each time the screen comes back to
        // the foreground.
        presenter.attachView(this);
    }

    @OnTouch({R.id.activity_register_phone_country_code})
    boolean onTouch(MotionEvent event) {
        if (1 == event.getAction()) {
            final PopupMenu popup = new PopupMenu(this, countryCodeEditText, 5);
            Menu menu = popup.getMenu();
            // The asset is re-read and countriesArray replaced each time this branch runs, so the
            // popup always reflects a fresh parse.
            String jsonString = loadData("countries.txt");

            try {
                countriesArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < countriesArray.length(); i++) {
                try {
                    // Every item uses group 1 and id 0 and differs only by order i, which is how
                    // onCountrySelected finds its entry; the label is the entry's nameFa string.
                    menu.add(1, 0, i, countriesArray.getJSONObject(i).optString("nameFa")).setChecked(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Makes group 1 exclusively checkable, so at most one country item shows as checked.
            menu.setGroupCheckable(1, true, true);

            popup.setOnMenuItemClickListener(item ->
                onCountrySelected(popup, item));
            popup.show();
        }
        // Returning false leaves the touch unconsumed, so the field keeps its normal touch
        // handling.
        return false;
    }

    public void setPresenter(RegisterPhonePresenter presenter) {
    }

    @Override
    public void showLoading(boolean loading) {
        // Loading disables the button and blanks its text while the progress view shows; clearing
        // it restores the enter label and hides the progress view.
        if (loading) {
            registerButton.setEnabled(false);
            registerButton.setText("");
            registerProgressBar.setVisibility(View.VISIBLE);
        } else {
            registerButton.setEnabled(true);
            registerButton.setText(getString(R.string.enter));
            registerProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showVerificationActivity(String mobileNumber, String countryCode, int codeLength,
                                         boolean mobileVerified, boolean oldUserWithEmail,
                                         String numbers, int secondsToCall, int secondsToResend) {
        Context applicationContext = getApplicationContext();
        // The activity is started from the application context, which is why the new-task flag is
        // set on the intent.
        Intent intent = new Intent(getApplicationContext(), VerificationActivity.class);
        applicationContext.startActivity(intent
            .putExtra("mobileNumber", mobileNumber)
            .putExtra("countryCode", countryCode)
            .putExtra("codeLength", codeLength)
            .putExtra("mobileVerified", mobileVerified)
            .putExtra("old_user_with_email", oldUserWithEmail)
            .putExtra("numbers", numbers)
            .putExtra("secondsToCall", secondsToCall)
            .putExtra("secondsToResend", secondsToResend)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
