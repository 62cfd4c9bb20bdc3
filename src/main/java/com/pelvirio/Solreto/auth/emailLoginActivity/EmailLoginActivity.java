package com.pelvirio.Solreto.auth.emailLoginActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.auth.emailForgotPassActivity.EmailForgotPassActivity;
import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntranceActivity;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import dagger.android.support.DaggerAppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Sign-in with email and password, opened from the initial screen. It also leads to the
 * forgotten-password screen.
 */
public class EmailLoginActivity extends DaggerAppCompatActivity implements LoginView {

    /**
     * DaggerAppCompatActivity fills this through LoginPresenterInjector during super.onCreate,
     * before onCreate reads it.
     */
    LoginPresenter presenter;

    private EditText emailEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private View progressBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets ViewPump intercept every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        emailEditText = findViewById(R.id.email_login_email);
        passwordEditText = findViewById(R.id.email_login_password);
        loginButton = findViewById(R.id.email_login_button);
        progressBar = findViewById(R.id.email_login_progress_bar);

        loginButton.setOnClickListener(v -> login());
        // Goes through the presenter, which calls back showForgotPassPage.
        findViewById(R.id.email_login_forgot_button).setOnClickListener(v -> presenter.openForgotPassPage());
        passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            // The GO key submits just like the button. Returning false leaves the event
            // unconsumed, so the keyboard's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                login();
            }
            return false;
        });

        // Attached only after the views are found, because the presenter's callbacks touch them.
        presenter.attachView(this);
        AnalyticsManager.getSharedInstance().trackScreen(this, "EmailLogin");
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before the view is dropped, so no late result reaches a destroyed
        // activity.
        presenter.disposeRequests();
        presenter.detachView();
        super.onDestroy();
    }

    private void login() {
        // The email is trimmed, but the password is kept exactly as typed, spaces included.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // Checks run in order: network, then email, then password. Only the first failure is
        // shown.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.offline_app_message, Toast.LENGTH_LONG).show();
        } else if (email.isEmpty()) {
            showMessage(getString(R.string.email_login_enter_email));
        } else if (password.isEmpty()) {
            showMessage(getString(R.string.email_login_enter_password));
        } else {
            presenter.login(email, password);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            loginButton.setEnabled(false);
            loginButton.setText("");
            progressBar.setVisibility(View.VISIBLE);
        } else {
            loginButton.setEnabled(true);
            loginButton.setText(getString(R.string.email_login_button));
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMainActivity() {
        // Clearing the task keeps Back from returning to sign-in.
        startActivity(new Intent(getApplicationContext(), MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void showNameEntrancePage() {
        startActivity(new Intent(getApplicationContext(), NameEntranceActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void showForgotPassPage() {
        Intent intent = new Intent(this, EmailForgotPassActivity.class);
        // The trimmed address is always passed, even when empty, and the next screen sets it as
        // is.
        intent.putExtra(EmailForgotPassActivity.EXTRA_EMAIL, emailEditText.getText().toString().trim());
        startActivity(intent);
    }
}
