/*
 * Signs a user in through a chain of server calls and then opens the main screen. A tap runs
 * signIn, and its success starts getRole; the role's success starts getUserAccount, and that
 * success starts getColumnsVisibility, which opens MainActivity. Each step starts only after the
 * one before it has succeeded. Every request carries TAG, so onPause can cancel whichever one is
 * running, and every failure goes to SignInErrorListener. While onboarding is due, none of this
 * runs.
 */
package io.belrero.project2812.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.belrero.project2812.R;
import io.belrero.project2812.model.AuthResponse;
import io.belrero.project2812.model.UserRoleResponse;
import io.belrero.project2812.model.VisibleFields;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.requests.GetColumnsVisibilityRequest;
import io.belrero.project2812.network.requests.GetUserAccountRequest;
import io.belrero.project2812.network.requests.GetUserRoleRequest;
import io.belrero.project2812.network.requests.SignInRequest;
import io.belrero.project2812.ui.views.NetworkErrorDialog;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.Utils;
import io.intercom.android.sdk.Intercom;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The launcher. Shows onboarding first while it is due. Signs in, then stores the user's role,
 * account and visible columns and opens the main screen, staying below it so that logging out
 * comes back here.
 */
public class SignInActivity extends BaseActivity {

    /**
     * All requests in the chain share this tag, so a single cancelAll in onPause stops whichever
     * step is in flight.
     */
    private static final String TAG = "SignInActivity";

    private EditText etEmail;
    private EditText etPassword;
    private Button btnSignIn;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return is needed: without it, this finishing activity would still inflate its layout
        // and wire its views after handing over to onboarding.
        if (GlobalValues.isShowOnboarding(this)) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_sign_in);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnSignIn = findViewById(R.id.btnSignIn);
        pb = findViewById(R.id.pb);

        // The fields are pre-filled with what the last successful sign-in stored, since the
        // success callback saves both values.
        etEmail.setText(GlobalValues.getEmail(this));
        etPassword.setText(GlobalValues.getPassword(this));
        btnSignIn.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // Only the e-mail is trimmed. Spaces in the password are sent exactly as typed.
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            etEmail.setError(getString(R.string.please_enter_value));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            etPassword.setError(getString(R.string.please_enter_value));
            return;
        }
        Utils.hideKeyboard(this);
        // This disables the button so a second tap can't start a second chain. It is undone by the
        // last step, by any error, by onPause or by the encoding failure below.
        showProgress(true);
        try {
            SignInRequest<AuthResponse> request = new SignInRequest<>(email, password, AuthResponse.class,
                    response -> {
                        // The e-mail goes first: the visible fields are stored under it.
                        GlobalValues.setEmail(email, this);
                        GlobalValues.setPassword(password, this);
                        // getRole and getUserAccount get the token as an argument, but the columns
                        // request is given only this activity. It therefore relies on the values
                        // stored here.
                        GlobalValues.setAuth(response.getToken(), this);
                        getRole(response.getToken());
                    }, new SignInErrorListener());
            request.setTag(TAG);
            API.getInstance(this).addToRequestQueue(request);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure only gives the button back; no message is shown.
            showProgress(false);
        }
    }

    private void getRole(final String auth) {
        GetUserRoleRequest<UserRoleResponse> request = new GetUserRoleRequest<>(auth, UserRoleResponse.class,
                response -> {
                    // The first matching flag decides the role. A user who is both asset manager
                    // and asset assigner gets ASSET_MANAGER_ROLE, and a user with no flag stays a
                    // customer.
                    String role = GlobalValues.CUSTOMER_ROLE;
                    if (response.isGroupAdministrator()) {
                        role = GlobalValues.GROUP_ADMINISTRATOR_ROLE;
                    } else if (response.isAssetManager()) {
                        role = GlobalValues.ASSET_MANAGER_ROLE;
                    } else if (response.isAssetAssigner()) {
                        role = GlobalValues.ASSET_ASSIGNER_ROLE;
                    }
                    GlobalValues.setRole(role, this);
                    getUserAccount(auth);
                }, new SignInErrorListener());
        request.setTag(TAG);
        API.getInstance(this).addToRequestQueue(request);
    }

    private void getUserAccount(String auth) {
        GetUserAccountRequest<Map> request = new GetUserAccountRequest<>(auth, Map.class, response -> {
            // The account arrives as a raw map, and each value is cast to String. A key the
            // response lacks gives null.
            GlobalValues.setUserId((String) response.get("userId"), this);
            GlobalValues.setUserFirstName((String) response.get("firstName"), this);
            GlobalValues.setUserLastName((String) response.get("lastName"), this);
            GlobalValues.setUserEmail((String) response.get("email"), this);
            GlobalValues.setUserPhone((String) response.get("phone"), this);
            GlobalValues.setCompanyId((String) response.get("companyId"), this);
            GlobalValues.setCompanyName((String) response.get("companyName"), this);
            GlobalValues.setMembershipLevel((String) response.get("membershipLevel"), this);
            GlobalValues.setCompanyMembership((String) response.get("companyMembership"), this);
            getColumnsVisibility();
        }, new SignInErrorListener());
        request.setTag(TAG);
        API.getInstance(this).addToRequestQueue(request);
    }

    private void getColumnsVisibility() {
        GetColumnsVisibilityRequest<VisibleFields> request = new GetColumnsVisibilityRequest<>(this,
                VisibleFields.class, response -> {
            GlobalValues.setVisibleFields(response, this);
            // The sign-in event is logged only once every step of the chain has succeeded.
            Intercom.client().logEvent(GlobalValues.SIGN_IN_INTERCOM_EVENT);
            showProgress(false);
            startActivity(new Intent(this, MainActivity.class));
        }, new SignInErrorListener());
        request.setTag(TAG);
        API.getInstance(this).addToRequestQueue(request);
    }

    private void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so the bar takes no space when it is hidden.
        pb.setVisibility(show ? View.VISIBLE : View.GONE);
        btnSignIn.setEnabled(!show);
    }

    /**
     * A refused sign-in answers 401, which here means wrong credentials: the screen stays and says
     * so, rather than start itself again as DefaultErrorListener would.
     */
    private class SignInErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            showProgress(false);
            // A missing networkResponse means no HTTP answer came at all, for example no
            // connection or a timeout. That case gets the network dialog instead of a status
            // message.
            if (error.networkResponse == null) {
                NetworkErrorDialog.show(SignInActivity.this);
                return;
            }
            // A 401 shows the wrong-credentials text. Any other status is put into the server
            // message: a 500 is formatted with the number 500.
            String message = error.networkResponse.statusCode == 401
                    ? getString(R.string.sign_in_error_message)
                    : String.format(getString(R.string.server_error_message), error.networkResponse.statusCode);
            AlertDialog dialog = new AlertDialog.Builder(SignInActivity.this)
                    .setTitle(R.string.error)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            // The answer can arrive after the activity has started finishing, and then the dialog
            // is not shown.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling by tag covers the whole chain, so a sign-in left half done is simply not
        // resumed. The user taps again.
        API.getInstance(this).getRequestQueue().cancelAll(TAG);
        // A cancelled request calls neither listener, so the progress is undone here.
        showProgress(false);
    }
}
