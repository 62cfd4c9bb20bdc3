/*
 * Collects a mobile number and a country code picked from a list read from the countries.txt
 * asset, then posts them as JSON to users/profile/mobile through ApiClient. A reply with a body
 * that parses as JSON has its fields saved to PreferenceData, opens VerificationActivity with
 * those values and marks activation as pending. A failure reply shows the server's messageFa text
 * or a generic error. The countries array is filled on each tap of the country field and shared
 * with the menu callback, which finds the tapped entry by its order. showLoading and hideLoading
 * switch the button and progress view around the request.
 */
package com.pelvirio.Solreto.Initial;

import util.AppUtils;
import util.Logger;
import util.StoreHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.c_2;
import android.support.v7.widget.aw;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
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
import com.pelvirio.Solreto.DB.PreferenceData;
import com.pelvirio.Solreto.Global.Solreto;

import SDK.network.ApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends c_2 implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText phoneEditText;
    private Button registerButton;
    private ApiClient client;
    private View progressBar;
    private static final String TAG = Logger.tag(RegisterActivity.class);
    private String udid;
    private EditText countryCodeEditText;
    /**
     * Parsed again from the asset on each tap of the country field; the menu callback indexes it
     * by item order, so it must be the same array the menu was built from.
     */
    private JSONArray countries = null;
    /**
     * Holds the last reply body parsed in the response callback; only that callback reads it.
     */
    private JSONObject response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f().a(true);
        setContentView(R.layout.register_activity);
        client = new ApiClient(getApplicationContext(), false);
        progressBar = findViewById(R.id.registerProgressBar);
        registerButton = (Button) findViewById(R.id.registerButton);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        countryCodeEditText = (EditText) findViewById(R.id.countryCodeEditText);
        countryCodeEditText.setOnClickListener(this);
        // With no key listener the country field can't be typed into, so its text comes only from
        // the menu, while taps still reach onClick.
        countryCodeEditText.setKeyListener(null);
        registerButton.setOnClickListener(this);
        udid = AppUtils.getUdid(getApplicationContext());
        Solreto application = (Solreto) getApplication();
        Solreto.setCurrentActivity(this);

        g_2 mTracker = ((Solreto) getApplication()).getTracker();
        mTracker.a("Register");
        mTracker.a(new d_2.d_3().a());


    }

    /**
     * Blanks and disables the button while the progress view shows, so another tap can't send a
     * second request until hideLoading runs.
     */
    private void showLoading() {
        registerButton.setEnabled(false);
        registerButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        registerButton.setEnabled(true);
        registerButton.setText(getString(R.string.login_button));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The button and the country field share this listener: the switch handles the button, and
        // the if below handles the country field.
        switch (v.getId()) {
            case R.id.registerButton:
                submitPhone();
                break;
        }

        if (v.getId() == R.id.countryCodeEditText) {


            final aw popupMenu=new aw(this, v, Gravity.RIGHT);
            Menu menu=popupMenu.a();
            // readAssetText returns an empty string on an IOException, which makes the JSONArray
            // parse fail; countries then keeps its earlier value, which is null on the first tap.
            String json_string=readAssetText("countries.txt");

            try {
                countries = new JSONArray(json_string);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i=0;i<countries.length();i++){
                try {
                    // Each item's order is its index in the array, which the callback uses to find
                    // the code; for example, the third entry gets order 2. The title is the
                    // entry's nameFa, or empty if it has none.
                    MenuItem item = menu.add(Menu.FIRST,Menu.NONE,i,countries.getJSONObject(i).optString("nameFa"));
                    item.setChecked(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Makes group Menu.FIRST checkable with exclusive selection, so at most one country
            // shows as checked.
            menu.setGroupCheckable(Menu.FIRST, true, true);

            popupMenu.a(new aw.b_2() {

                @Override
                public boolean a(MenuItem item) {
                    // Every item is added with Menu.NONE as its id, so ids can't tell items apart;
                    // only the default branch runs and the order picks the country.
                    switch (item.getItemId()) {
                        default:
                            try {
                                // Writes the code of the entry at the item's order; for example,
                                // tapping the item with order 4 writes countries[4].code into the
                                // field.
                                countryCodeEditText.setText(countries.getJSONObject(item.getOrder()).optString("code"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            popupMenu.c();
                            return true;
                    }
                }
            });
            popupMenu.b();
        }


    }

    /**
     * Sizes one buffer from available(), reads it in a single call and decodes it with the
     * platform default charset; a missing asset or an IOException gives an empty string.
     */
    private String readAssetText(String fileName) {
        InputStream json=null;
        String jsonString = "";
        try {
            json = getAssets().open(fileName);
            int size = json.available();
            byte[] buffer = new byte[size];

            json.read(buffer);
            json.close();
            jsonString = new String(buffer);
        } catch (IOException e) {
        }
         return jsonString;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitPhone();
        }
        return false;
    }

    /**
     * Checks the network, rejects an empty or short number, then posts the number, the country
     * code and the store; the reply is handled in the callbacks below.
     */
    private void submitPhone() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            if (phoneEditText != null && AppUtils.isEmpty(phoneEditText)) {
                Toast.makeText(this, "شماره تلفن همراه خود را وارد کنید", Toast.LENGTH_LONG).show();
            } else if (AppUtils.isValidNumber(phoneEditText.getText().toString()) && phoneEditText.getText().toString().length() < 5) {
                Toast.makeText(this, "شماره تلفن همراه وارد شده صحیح نیست", Toast.LENGTH_LONG).show();
            } else {
                try {
                    showLoading();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobileNumber", phoneEditText.getText().toString().trim());
                    // The plus sign is stripped, so "+44" is sent as "44".
                    jsonObject.put("countryCode", countryCodeEditText.getText().toString().trim().replace("+", ""));
                    jsonObject.put("store", StoreHelper.getStore());
                    client.post("users/profile/mobile", jsonObject.toString(), new com.h.a.a.c_2() {
                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody) {
                            hideLoading();
                            // With no body nothing is stored and the verification screen isn't
                            // opened.
                            if (responseBody == null) {
                                Toast.makeText(getApplicationContext(), getString(R.string.fetch_data_error), Toast.LENGTH_LONG).show();
                            } else {
                                String response = new String(responseBody);
                                try {
                                    RegisterActivity.this.response = new JSONObject(response);
                                    PreferenceData.setMobileNumber(getApplicationContext(), phoneEditText.getText().toString().trim());
                                    // Stored without the plus sign, in the same form that was
                                    // sent.
                                    PreferenceData.setCountryCode(getApplicationContext(), countryCodeEditText.getText().toString().replace("+", "").trim());
                                    PreferenceData.setHashCode(getApplicationContext(), RegisterActivity.this.response.optString("hashCode"));
                                    PreferenceData.setMobileVerified(getApplicationContext(), RegisterActivity.this.response.optBoolean("mobileVerified"));
                                    PreferenceData.setUserRegistered(getApplicationContext(), RegisterActivity.this.response.optBoolean("registered"));
                                    // Set to true on every parsed reply, whatever the reply
                                    // contains.
                                    PreferenceData.setOldUserWithEmail(getApplicationContext(), true);
                                    // Started from the application context, which needs
                                    // FLAG_ACTIVITY_NEW_TASK. The extras send registered as true
                                    // and mobileVerified as false whatever the reply says, and the
                                    // country code keeps its plus sign here.
                                    getApplicationContext().startActivity(new Intent(getApplicationContext(), VerificationActivity.class)
                                            .putExtra("mobileNumber", phoneEditText.getText().toString().trim())
                                            .putExtra("hashCode", RegisterActivity.this.response.optString("hashCode"))
                                            .putExtra("registered", true)
                                            .putExtra("countryCode", countryCodeEditText.getText().toString().trim())
                                            .putExtra("codeLength", RegisterActivity.this.response.optInt("codeLength"))
                                            .putExtra("mobileVerified", false)
                                            .putExtra("old_user_with_email", true)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                                    // Set after the verification screen is launched;
                                    // NameEntranceActivity's callbacks clear it later.
                                    PreferenceData.setActivationPending(getApplicationContext(), true);
                                    Toast.makeText(getApplicationContext(), "پیامک حاوی کد فعالسازی برای شما ارسال شد", Toast.LENGTH_LONG).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Restores the button before any parsing, so it comes back even when
                            // the body can't be read.
                            hideLoading();
                            try {
                                if (responseBody != null) {
                                    JSONObject errorJson = new JSONObject(new String(responseBody));
                                    Logger.e(TAG, statusCode + " : " + new String(responseBody) + " : " + error.getMessage());
                                    // optString gives an empty string when messageFa is absent,
                                    // and the toast then shows that empty text.
                                    String response = errorJson.optString("messageFa");
                                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.fetch_data_error, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException | Resources.NotFoundException e) {
                                Toast.makeText(getApplicationContext(), R.string.fetch_data_error, Toast.LENGTH_LONG).show();
                            }


                        }
                    });
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Exceptions while building the body or calling post are only printed.
                    e.printStackTrace();
                }


            }
        } else {
            // Resets the button even though nothing was loading, then reports the missing network.
            hideLoading();
            Toast.makeText(getApplicationContext(), R.string.no_network_error, Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        switch (item.getItemId()) {
            case android.R.id.home: // Respond to the action bar's Up/Home button
                // Up acts like Back and returns to the previous screen.
                onBackPressed();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g.a.a.a.b_2.a(newBase));
    }
}
