/*
 * Shows a dialog where the signed-in user edits their profile and sends the changes as a PUT to
 * users/profile. onCreateDialog must run first: it loads the cached user JSON from PreferenceData,
 * creates the ApiClient, finds the views and fills them from user.profile. The gender and
 * birth-date fields take no keyboard input; a touch or a focus change opens a popup menu or a
 * Persian date picker. The isGenderMenu and isDatePickerUp flags stop the focus listeners from
 * opening a second picker while one is up. On a successful save, onClick writes the sent values
 * back into the same user JSON, stores it, and refreshes MainActivity's sliding menu.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * These views are only found in onCreateDialog, so every method that uses them relies on that
     * having run first.
     */
    EditText firstname, lastname, birthDateEditText, email, mobileNumber, genderEditText;
    Button saveProfileButton, cancelSaveProfileButton;
    View saveProfileProgressBar;
    /**
     * Cached user object from PreferenceData; the success handler edits it in place and writes it
     * back, so the local cache follows what the server accepted.
     */
    private JSONObject user;
    private ApiClient client;
    /**
     * Last picked date in dash form, e.g. 1370-03-07; the request reads the slash-form text of
     * birthDateEditText instead.
     */
    private String userBirthDate = "";
    /**
     * True from picker.show() until a date is picked or the picker is dismissed; the birth-date
     * focus listener opens a picker only while it is false.
     */
    private boolean isDatePickerUp = false;
    /**
     * Same guard for the gender popup; set before show() and cleared by the popup's dismiss
     * listener.
     */
    private boolean isGenderMenu = false;

    /**
     * Builds a new string char by char, turning each '-' into '/', e.g. "1370-03-07" becomes
     * "1370/03/07". An empty input gives an empty result.
     */
    private String customizeBirthDate(String birthDate) {
        String result = "";
        for (int i = 0; i < birthDate.length(); i++) {
            if (birthDate.charAt(i) == '-') {
                result += "/";
            } else {
                result += birthDate.charAt(i);
            }
        }
        return result;
    }

    /**
     * Maps the stored gender code to its label: "m" gives Male, "f" gives FeMale, and anything
     * else, including a missing key (optString returns ""), gives Unknown. The user JSON must
     * contain a "profile" object, because optJSONObject returns null otherwise.
     */
    private String getValueForGenderEditText() {
        JSONObject userProfile =user.optJSONObject("profile");
        String gender = userProfile.optString("gender");

        switch (gender) {
            case "m":
                return  getContext().getResources().getString(R.string.gender_Male);
            case "f":

                return getContext().getResources().getString(R.string.gender_FeMale);

            default :
                return getContext().getResources().getString(R.string.gender_Unknown);
        }

    }

    /**
     * The picker opens at 1370/1/1, limited to years 1300 to 1400, with no today button. Its
     * confirm and cancel labels and its action colour come from resource ids.
     */
    private void popUpPersianDatePicker() {
        PersianCalendar initialDate = new PersianCalendar();
        initialDate.setPersianDate(1370,1,1);
        final PersianDatePickerDialog picker = new PersianDatePickerDialog(getActivity());
        picker.setConfirmText(getActivity().getString(2131624314));
        picker.setCancelText(getActivity().getString(2131624049));
        picker.setTodayButtonVisible(false);
        picker.setInitialDate(initialDate);
        picker.setMaxYear(1400);
        picker.setMinYear(1300);
        picker.setActionTextColor(getResources().getColor(2131099677));
        picker.setCallback(new Listener() {
            @Override
            public void onDateSelected(PersianCalendar picker) {
                String selectedDate;
                // Month and day are zero-padded to two digits: year 1370, month 3, day 7 gives
                // "1370/03/07", and month 11, day 12 gives "1370/11/12".
                selectedDate =  picker.getPersianYear() +
                                (picker.getPersianMonth() >= 10 ? "/" : "/0")+
                                picker.getPersianMonth() +
                                (picker.getPersianDay() < 10 ? "/0" : "/") +
                                picker.getPersianDay();

                birthDateEditText.setText(selectedDate);
                // Same date with '-' separators, the form that customizeBirthDate turns back into
                // slashes.
                userBirthDate = picker.getPersianYear() +
                                (picker.getPersianMonth() >= 10 ? "-" : "-0")+
                                picker.getPersianMonth() +
                                (picker.getPersianDay() < 10 ? "-0" : "-") +
                                picker.getPersianDay();
                // Clearing the flag here and in onDismissed lets a later focus on the field open
                // the picker again.
                isDatePickerUp = false;
            }

            @Override
            public void onDismissed() {
                isDatePickerUp = false;
            }
        });
        // Set before show() so a focus change caused by the picker appearing doesn't open a second
        // one.
        isDatePickerUp = true;
        picker.show();
    }

    /**
     * Writes the same mapping as getValueForGenderEditText straight into the field. onCreateDialog
     * then sets the field again from that method, with the same result.
     */
    private void setValueOfGenderEditText() {
        JSONObject userProfile =user.optJSONObject("profile");
        String gender = userProfile.optString("gender");
        switch (gender) {
            case "m":
                genderEditText.setText( getContext().getResources().getString(R.string.gender_Male));
                break;
            case "f":
                genderEditText.setText( getContext().getResources().getString(R.string.gender_FeMale));

                break;
            default :

                genderEditText.setText( getContext().getResources().getString(R.string.gender_Unknown));
                break;
        }
    }

    /**
     * Reads the current label back into a code to pre-check the matching item: "f" selects id 1,
     * "m" selects id 2, and null (Unknown or any other text) keeps id 0. Item ids 0, 1 and 2 stand
     * for Unknown, FeMale and Male, and the click handler uses the same ids to turn the choice
     * back into a label.
     */
    private void showGenderPopUp(View selectedView) {
        int clickedItemId = 0;
        String previousValue = getValueForUserJason();
        if (previousValue != null) {
            if (getValueForUserJason().equals("f")) {
                clickedItemId = 1;
            } else if (getValueForUserJason().equals("m")) {
                clickedItemId = 2;
            } else {
                clickedItemId = 0;
            }
        }
        final PopupMenu popup = new PopupMenu(getActivity(), selectedView, Gravity.RIGHT);

        Menu menu = popup.getMenu();
        // Menu Item 1
        menu.add(Menu.FIRST, 0, Menu.NONE, R.string.gender_Unknown).setChecked(clickedItemId == 0);

        // Menu Item 2
        menu.add(Menu.FIRST, 1, Menu.NONE,R.string.gender_FeMale).setChecked(clickedItemId == 1);

        // Menu Item 3
        menu.add(Menu.FIRST, 2, Menu.NONE ,R.string.gender_Male).setChecked(clickedItemId == 2);


        // Exclusive checkable group, so only the pre-selected item shows as checked.
        menu.setGroupCheckable(Menu.FIRST, true, true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int selectedItem = item.getItemId();
                switch (selectedItem) {
                    case 0:
                        genderEditText.setText( getContext().getResources().getString(R.string.gender_Unknown));
                        break;
                    case 1:
                        genderEditText.setText( getContext().getResources().getString(R.string.gender_FeMale));
                        break;
                    case 2:
                        genderEditText.setText( getContext().getResources().getString(R.string.gender_Male));
                        break;
                }
                // Dismissing here also fires the dismiss listener, which clears isGenderMenu.
                popup.dismiss();
                return true;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                isGenderMenu = false;
            }
        });
        // Set before show() so the focus listener sees a menu already up.
        isGenderMenu = true;
        popup.show();
    }

    /**
     * Reverse of the label mapping: the Male label gives "m", the FeMale label gives "f", and
     * anything else gives null. put() with a null value leaves "gender" out of the request, so
     * after a successful save the stored gender becomes "" and is shown as Unknown.
     */
    public String getValueForUserJason() {
        String gender = genderEditText.getText().toString();
        if (gender.equals(getContext().getResources().getString(R.string.gender_Male))) {
            return "m";
        } else if(gender.equals(getContext().getResources().getString(R.string.gender_FeMale))){
            return "f";
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the save and cancel buttons are wired to this listener; any other id falls through
        // and nothing happens.
        switch (v.getId()) {
            case R.id.save_profile_button:
                // The network check runs before validation, so while offline no field is checked
                // and only the connectivity toast is shown.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // A first name is required. Email is optional, but when present it must pass
                    // AppUtils.isValidEmail.
                    if (AppUtils.isTextEmpty(firstname)) {
                        Toast.makeText(getActivity(), "نام خود را وارد کنید", Toast.LENGTH_LONG).show();
                    } else if (!AppUtils.isTextEmpty(email) && !AppUtils.isValidEmail(email.getText().toString())) {
                        Toast.makeText(getActivity(), "ایمیل صحیح نیست", Toast.LENGTH_LONG).show();

                    }
                    else {
                        try {
                            mobileNumber.getText().toString();
                            // Disables the button and swaps its text for the progress view until a
                            // callback restores it, so a second tap can't send a duplicate
                            // request.
                            saveProfileButton.setEnabled(false);
                            saveProfileButton.setText("");
                            saveProfileProgressBar.setVisibility(View.VISIBLE);

                            final JSONObject request = new JSONObject();
                            request.put("email", email.getText().toString());
                            final JSONObject profile = new JSONObject();
                            profile.put("firstName", firstname.getText().toString());
                            profile.put("lastName", lastname.getText().toString());
                            // jBirthDate is sent only when the field has text, and it is sent in
                            // the displayed slash form.
                            if(!birthDateEditText.getText().toString().isEmpty())
                                profile.put("jBirthDate", birthDateEditText.getText().toString());
                            profile.put("gender", getValueForUserJason());
                            request.put("profile", profile);
                            // The callbacks arrive asynchronously and may run after the dialog is
                            // gone, so each one checks isAdded() before it touches views or the
                            // activity.
                            client.sendPutJson("users/profile", request.toString(), new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] content) {
                                    if(isAdded()) {
                                        dismiss();
                                        saveProfileButton.setEnabled(true);
                                        saveProfileButton.setText(getString(R.string.save_changes));
                                        saveProfileProgressBar.setVisibility(View.GONE);

                                        try {
                                            // Copies the sent fields into the cached profile. If
                                            // no birth date was sent, optString returns "" and the
                                            // stored jBirthDate becomes "". displayName is rebuilt
                                            // as first and last name joined by one space, e.g.
                                            // "Sara Ahmadi".
                                            JSONObject userProfile = user.optJSONObject("profile");
                                            userProfile.put("firstName", profile.optString("firstName"));
                                            userProfile.put("lastName", profile.optString("lastName"));
                                            userProfile.put("jBirthDate", profile.optString("jBirthDate"));
                                            userProfile.put("gender", profile.optString("gender"));
                                            user.put("displayName", profile.optString("firstName") + " " + profile.optString("lastName"));
                                            user.put("email", request.optString("email"));
                                            user.put("profile", userProfile);
                                            // Push identifiers, time-zone offset and build flavour
                                            // are refreshed on the cached user at the same time.
                                            user.put("onesignalPushToken", SolretoApplication.getOneSignalPushToken());
                                            user.put("onesignalPlayerId", SolretoApplication.getOneSignalPlayerId());
                                            user.put("timezone", AppUtils.getTimeZoneOffsetSeconds());
                                            user.put("store", BuildFlavor.getFlavor());
                                            // Persists the merged user; the next line casts the
                                            // host, so this dialog must be shown from a
                                            // MainActivity.
                                            PreferenceData.setCurrentUser(getActivity(), user.toString());
                                            ((MainActivity) getActivity()).updateSlidingMenu();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(getActivity(), "ذخیره سازی اطلاعات با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                                    }
                                }
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
                                    if(isAdded()) {
                                        saveProfileButton.setEnabled(true);
                                        saveProfileButton.setText(getString(R.string.save_changes));
                                        saveProfileProgressBar.setVisibility(View.GONE);
                                        try {
                                            // A null body becomes "", which makes the JSONObject
                                            // constructor throw, so the generic error toast is
                                            // shown. A body without "messageFa" shows an empty
                                            // toast.
                                            JSONObject response = new JSONObject(content != null ? new String(content) : "");
                                            String errorMessage = response.optString("messageFa");
                                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                                        } catch (JSONException | Resources.NotFoundException e) {
                                            Toast.makeText(getActivity(),
                                                    "در فرایند ذخیره سازی اطلاعات خطایی رخ داده است",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Offline path: hides the progress view and reports that there is no
                    // connection.
                    saveProfileProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.cancel_save_profile_button:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.edit_profile_dialog_fragment, null);
        client = new ApiClient(getActivity());
        // Must be loaded before the fields below are filled from it.
        user = PreferenceData.getCurrentUser(getActivity());


        firstname = (EditText) view.findViewById(R.id.firstname_edit_text);
        lastname = (EditText) view.findViewById(R.id.lastname_edit_Text);
        birthDateEditText = (EditText) view.findViewById(R.id.birth_date_EditText);
        email = (EditText) view.findViewById(R.id.email);
        mobileNumber = (EditText) view.findViewById(2131296669);
        saveProfileButton = (Button) view.findViewById(R.id.save_profile_button);
        saveProfileProgressBar = view.findViewById(R.id.save_profile_progress_bar);
        cancelSaveProfileButton = (Button) view.findViewById(R.id.cancel_save_profile_button);
        genderEditText = (EditText) view.findViewById(R.id.gender);

        email.setTypeface(Typeface.SANS_SERIF);
        firstname.setText(user.optJSONObject("profile").optString("firstName"));
        lastname.setText(user.optJSONObject("profile").optString("lastName"));
        // The stored email may be the literal text "null", which is kept out of the field.
        if(!user.optString("email").equals("null"))
            email.setText(user.optString("email"));
        mobileNumber.setText(user.optJSONObject("profile").optString("mobile"));
        // Stored dates use '-' and are shown with '/'.
        birthDateEditText.setText(customizeBirthDate(user.optJSONObject("profile").optString("jBirthDate")));
        setValueOfGenderEditText();
        genderEditText.setText(getValueForGenderEditText());
        // TYPE_NULL keeps the soft keyboard away, so the value changes only through the popup.
        genderEditText.setInputType(InputType.TYPE_NULL);
        genderEditText.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens on finger-up and returns false so the EditText still takes focus. The
                // focus listener then sees isGenderMenu set and doesn't open a second menu.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showGenderPopUp(v);
                }
                return false;
            }
        });
        genderEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Opens the gender menu when the gender field gains focus while no gender menu is
                // up.
                if (hasFocus && !isGenderMenu) {
                    showGenderPopUp(v);
                }
            }
        });
        saveProfileButton.setOnClickListener(this);
        cancelSaveProfileButton.setOnClickListener(this);

        birthDateEditText.setInputType(InputType.TYPE_NULL);
        birthDateEditText.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    popUpPersianDatePicker();
                }

                // Returning true consumes the touch, so a tap opens only the picker and doesn't
                // focus the field. The focus listener covers focus that arrives some other way.
                return true;
            }
        });
        birthDateEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !isDatePickerUp) {
                popUpPersianDatePicker();
                }
            }
        });

        builder.setTitle("اطلاعات شخصی");

        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() already exists here because DialogFragment builds it in onCreateDialog
        // before onCreateView. Tapping outside dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Resets both guards whenever the fragment resumes, so a flag left true can't stop the
        // focus listeners from opening a picker.
        isDatePickerUp = false;
        isGenderMenu = false;
        super.onResume();
    }
}
