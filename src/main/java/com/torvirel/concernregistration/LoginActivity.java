/*
 * Checks at start for a stored user token and, if there is one, goes straight to MainActivity;
 * otherwise it shows the sign-in form. A login click checks the two fields, shows a spinner, and
 * runs the SOAP authentication on an io thread. The reply comes back on the main thread, where
 * loginResult either shows an alert or stores the user id, password and display name in shared
 * preferences before opening MainActivity. Later screens read those stored values to call the
 * gateway.
 */
package com.torvirel.concernregistration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvirel.concernregistration.Utils.Alert;
import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.constant.Constants;
import com.torvirel.concernregistration.service.ConcernSoaphelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The app's start: signs the user in against the gateway and opens MainActivity. A stored
 * USER_TOKEN skips the form until logout clears it.
 */
public class LoginActivity extends AppCompatActivity {

    EditText userIdView;
    EditText passwordView;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the preference read below needs a context.
        context = this;
        // Trimming means a token made only of spaces counts as no token, so the form is shown.
        if (CommonUtils.readSharedPreference(Constants.USER_TOKEN, context).trim().length() > 0) {
            startActivity(new Intent(context, MainActivity.class));
            // finish plus return leaves no login screen behind MainActivity and skips inflating
            // the form.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        userIdView = findViewById(R.id.user_id);
        passwordView = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(view -> login());
    }

    private void login() {
        String userId = userIdView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // The user id is trimmed before it is used. The password is trimmed only for this
        // emptiness check and is sent as typed, so "  " is rejected but " pw " keeps its spaces.
        if (userId.length() == 0 || password.trim().length() == 0) {
            Toast.makeText(context, "Please enter User ID and Password", Toast.LENGTH_LONG).show();
            return;
        }
        ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the form can't be submitted again while a request is in flight.
        progress.setCancelable(false);
        progress.setMessage("Signing in....");
        progress.show();
        Observable.fromCallable(() -> authenticate(userId, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    progress.dismiss();
                    loginResult(result, userId, password);
                });
    }

    /**
     * Sends the credentials as call arguments, with userId also as the one property; the method
     * constant is passed both as the operation and as the last argument.
     */
    private String authenticate(String userId, String password) {
        PropertyInfo info = new PropertyInfo();
        info.setName("userId");
        info.setValue(userId);
        info.setType(String.class);
        List<PropertyInfo> propertyInfoList = new ArrayList<>();
        propertyInfoList.add(info);
        return ConcernSoaphelper.callSOAP_LoginService(userId, password, Constants.METHOD_USER_AUTHENTICATION, propertyInfoList, 60000, Constants.METHOD_USER_AUTHENTICATION);
    }

    /**
     * The reply is JSON carrying the user's display name under "UserName"; the helper's codes
     * become alerts and any other text is shown as it came.
     */
    private void loginResult(String result, String userId, String password) {
        // A reply that showForResultCode turns into an alert stops here, and so does a missing
        // reply, so nothing is stored.
        if (result == null || Alert.showForResultCode(result, getSupportFragmentManager())) {
            return;
        }
        try {
            String userName = new JSONObject(result).getString("UserName");
            // The user id itself becomes the token that onCreate checks on the next start, until
            // logout clears it.
            CommonUtils.saveSharedPreference(Constants.USER_TOKEN, userId, context);
            CommonUtils.saveSharedPreference(Constants.USER_PASSWORD, password, context);
            CommonUtils.saveSharedPreference(Constants.USER_NAME, userName, context);
            startActivity(new Intent(context, MainActivity.class));
            // Called only after all three preferences are written, so MainActivity never starts
            // without a stored display name.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Alert.newInstance(result).show(getSupportFragmentManager(), "alert");
        }
    }
}
