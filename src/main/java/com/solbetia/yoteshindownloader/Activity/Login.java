/*
 * Checks that both fields are filled, then posts a user_login request to Constant_Api.url with the
 * JSON base64-encoded in the "data" field. A non-cancelable progress dialog stays up until one of
 * the callbacks dismisses it. On success, the stored login flag, id, name and image are the same
 * preference values AllComment reads when posting a comment. A refusal or an unreadable reply ends
 * in an alert.
 */
package com.solbetia.yoteshindownloader.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solbetia.yoteshindownloader.R;
import com.solbetia.yoteshindownloader.Util.API;
import com.solbetia.yoteshindownloader.Util.Constant_Api;
import com.solbetia.yoteshindownloader.Util.Method;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

// Logs the user in with email and password; on success the user is kept in Method's preferences
// and, when a title opened this screen (Method.loginBack), the screen closes back to it.
public class Login extends AppCompatActivity {

    private Method method;
    private EditText editText_email, editText_password;
    /**
     * One dialog per screen, shown by login() and dismissed by both HTTP callbacks.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        method = new Method(this);
        progressDialog = new ProgressDialog(this);
        editText_email = findViewById(R.id.editText_email_login);
        editText_password = findViewById(R.id.editText_password_login);
        Button button = findViewById(R.id.button_login);

        button.setOnClickListener(v -> {
            // Old errors are cleared first, so only the field that is wrong on this tap is
            // flagged.
            editText_email.setError(null);
            editText_password.setError(null);
            String email = editText_email.getText().toString();
            String password = editText_password.getText().toString();

            // Email is checked before password, so with both empty only the email field gets focus
            // and an error.
            if (email.isEmpty()) {
                editText_email.requestFocus();
                editText_email.setError(getResources().getString(R.string.please_enter_email));
            } else if (password.isEmpty()) {
                editText_password.requestFocus();
                editText_password.setError(getResources().getString(R.string.please_enter_password));
            } else if (method.isNetworkAvailable()) {
                login(email, password);
            } else {
                method.alertBox(getResources().getString(R.string.internet_connection));
            }
        });
    }

    private void login(String email, String password) {

        // setCancelable(false) keeps the back key from closing the dialog while the request runs,
        // so only the callbacks close it.
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        JsonObject jsonObject = new Gson().toJsonTree(new API(), API.class).getAsJsonObject();
        jsonObject.addProperty("method_name", "user_login");
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("password", password);
        // Same request shape as the other calls: the JSON string, base64-encoded, in the one
        // "data" field.
        params.put("data", API.toBase64(jsonObject.toString()));

        client.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Dismissed first, so the dialog closes on every path, including a JSON error.
                progressDialog.dismiss();
                try {
                    JSONObject c = new JSONObject(new String(bytes)).getJSONArray(Constant_Api.tag).getJSONObject(0);
                    String msg = c.getString("msg");
                    if (c.getString("success").equals("1")) {
                        // apply() writes to disk in the background, but the in-memory preferences
                        // change at once, so a screen returned to right after finish() already
                        // sees the user as logged in.
                        method.pref.edit()
                                .putBoolean(method.pref_login, true)
                                .putString(method.profileId, c.getString("user_id"))
                                .putString(method.userName, c.getString("name"))
                                .putString(method.userImage, c.getString("user_image"))
                                .apply();
                        Toast.makeText(Login.this, msg, Toast.LENGTH_SHORT).show();
                        // loginBack is reset before finishing, so a later login that no title
                        // asked for stays on this screen. When the flag is false, the screen stays
                        // open after a successful login.
                        if (Method.loginBack) {
                            Method.loginBack = false;
                            finish();
                        }
                    } else {
                        // A refusal shows the server's own "msg" in an alert rather than a toast.
                        method.alertBox(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported the same way as a network failure.
                    method.alertBox(getResources().getString(R.string.failed_try_again));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                progressDialog.dismiss();
                method.alertBox(getResources().getString(R.string.failed_try_again));
            }
        });
    }
}
