/*
 * Shows the comments passed in through the intent and lets a logged-in user add one. A tap on the
 * send icon sends a guest to Login, flags an empty text, or posts the text to Constant_Api.url as
 * a base64-encoded JSON request. When the reply reports success, the new comment is inserted at
 * the top of the shared list. The adapter draws straight from that list, and the comment is also
 * announced as the class comment describes.
 */
package com.solbetia.yoteshindownloader.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solbetia.yoteshindownloader.Adapter.CommentAdapter;
import com.solbetia.yoteshindownloader.Item.CommentList;
import com.solbetia.yoteshindownloader.R;
import com.solbetia.yoteshindownloader.Util.API;
import com.solbetia.yoteshindownloader.Util.Constant_Api;
import com.solbetia.yoteshindownloader.Util.Events;
import com.solbetia.yoteshindownloader.Util.GlobalBus;
import com.solbetia.yoteshindownloader.Util.Method;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import cz.msebera.android.httpclient.Header;

// Every comment of the title "videoId" ("array"); a comment added here is posted on the bus as
// Events.Comment, so that the title's detail screen shows it too.
public class AllComment extends AppCompatActivity {

    private Method method;
    private String videoId;
    /**
     * The list passed in as "array". CommentAdapter keeps this same list object, so comment() adds
     * to it and then only has to notify the adapter.
     */
    private List<CommentList> commentLists;
    private CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);

        method = new Method(this);
        videoId = getIntent().getStringExtra("videoId");
        //noinspection unchecked
        commentLists = (List<CommentList>) getIntent().getSerializableExtra("array");

        RecyclerView recyclerView = findViewById(R.id.recyclerView_all_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(this, commentLists);
        recyclerView.setAdapter(commentAdapter);

        EditText editText = findViewById(R.id.editText_all_comment);
        ImageView imageViewSend = findViewById(R.id.imageView_all_comment);
        imageViewSend.setOnClickListener(v -> {
            // Not logged in: setting loginBack makes Login finish after a successful login, which
            // returns the user here instead of leaving them on the login screen.
            if (!method.pref.getBoolean(method.pref_login, false)) {
                Method.loginBack = true;
                startActivity(new Intent(AllComment.this, Login.class));
                return;
            }
            editText.setError(null);
            String text = editText.getText().toString();
            if (text.isEmpty()) {
                editText.requestFocus();
                editText.setError(getResources().getString(R.string.please_enter_comment));
            } else if (method.isNetworkAvailable()) {
                // The box is cleared as soon as the request is sent, not when the server accepts
                // the comment.
                editText.setText("");
                comment(text);
            } else {
                method.alertBox(getResources().getString(R.string.internet_connection));
            }
        });
    }

    private void comment(String comment_text) {

        // Read at send time. The same user_id goes to the server and into the local CommentList,
        // so the entry shown matches what was posted.
        String user_id = method.pref.getString(method.profileId, null);

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        // The request starts from the fields of a default API object serialized by Gson, then adds
        // this call's method name and parameters. The whole JSON string is base64-encoded and sent
        // as the single form field "data".
        JsonObject jsonObject = new Gson().toJsonTree(new API(), API.class).getAsJsonObject();
        jsonObject.addProperty("method_name", "add_comment");
        jsonObject.addProperty("comment_text", comment_text);
        jsonObject.addProperty("user_id", user_id);
        jsonObject.addProperty("movie_id", videoId);
        params.put("data", API.toBase64(jsonObject.toString()));

        client.post(Constant_Api.url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    // Only the first object of the reply's Constant_Api.tag array is read. Its
                    // "msg" is shown whether or not "success" is "1".
                    JSONObject c = new JSONObject(new String(bytes)).getJSONArray(Constant_Api.tag).getJSONObject(0);
                    Toast.makeText(AllComment.this, c.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (c.getString("success").equals("1")) {
                        String user_name = method.pref.getString(method.userName, null);
                        String user_image = method.pref.getString(method.userImage, "");
                        // The date does not come from the server: a new comment is labelled with
                        // the localized "today" string.
                        String date = getResources().getString(R.string.today);
                        // Index 0 puts the new comment at the top of the list.
                        commentLists.add(0, new CommentList(user_id, user_name, user_image, videoId, comment_text, date));
                        commentAdapter.notifyDataSetChanged();
                        GlobalBus.getBus().post(new Events.Comment(user_id, user_name, user_image, comment_text, date));
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is only logged: the user sees no
                    // message and the list stays unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                method.alertBox(getResources().getString(R.string.failed_try_again));
            }
        });
    }
}
