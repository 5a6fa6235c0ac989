/*
 * Base of the app's Robolectric tests: each test starts a local API server, points the app at it
 * and opens MainActivity with a title id, a title and an entry type as intent extras. The helpers
 * wait on views instead of sleeping, since loading is asynchronous, and read text, list rows and
 * started intents back out for assertions.
 */
package com.solbetia.yoteshindownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbetia.yoteshindownloader.Activity.MainActivity;
import com.solbetia.yoteshindownloader.Util.Constant_Api;
import com.solbetia.yoteshindownloader.Util.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.Host;

// Runs the app as its host does: MainActivity opened on a title of the API server's replacement.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash over one.
        server = ApiServer.start(0);
        // Set before any activity is built, so the app's first request already goes to this
        // server.
        Constant_Api.url = server.url();
        // Reset because the static flag outlives each test and the login tests set it.
        Method.loginBack = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected MainActivity open(String id, String title, String type) {
        Intent intent = new Intent(app(), MainActivity.class).putExtra("id", id).putExtra("title", title).putExtra("type", type);
        // The activity's setup is bracketed by the server's hold and release; the wait below then
        // takes a gone progress bar as the end of the title's load.
        server.hold();
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        server.release();
        Host.waitFor(() -> activity.findViewById(R.id.progressbar_md).getVisibility() == View.GONE);
        return activity;
    }

    /** Opens the title and waits for its episode rows. */
    protected MainActivity openWithEpisodes(String id, String title) {
        open(id, title, "home");
        Host.waitFor(() -> ((LinearLayout) activity.findViewById(R.id.hostOne)).getChildCount() > 0);
        return activity;
    }

    protected void logIn() {
        Method method = new Method(activity);
        // Writes the same keys the app reads for a logged-in user; apply updates the in-memory
        // preferences at once, so the next read already sees them.
        method.pref.edit().putBoolean(method.pref_login, true).putString(method.profileId, "1")
                .putString(method.userName, "Demo User").apply();
    }

    protected String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    protected View item(Activity in, int recyclerView, int position) {
        RecyclerView list = in.findViewById(recyclerView);
        // A RecyclerView returns null here until the row has been laid out and bound.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String itemText(Activity in, int recyclerView, int position, int textView) {
        return ((TextView) item(in, recyclerView, position).findViewById(textView)).getText().toString();
    }

    protected Intent waitForStarted(Class<?> activityClass) {
        Intent[] started = new Intent[1];
        Host.waitFor(() -> {
            // Each call removes the next started intent from the queue, so intents for other
            // activities are discarded while waiting.
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(activityClass.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }
}
