// The start: serves the API server's replacement, opens MainActivity under Robolectric (the app's
// host here) on the title id given as -Did=N, waits for the answer, prints what the screen shows
// and saves a PNG of it as target/start-N.png. Run it with the README's start command.
package apiserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solbetia.yoteshindownloader.Activity.MainActivity;
import com.solbetia.yoteshindownloader.R;
import com.solbetia.yoteshindownloader.Util.Constant_Api;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1300dp")
public class Start {

    @Test
    public void start() throws Exception {
        String id = System.getProperty("id", "1");
        ApiServer server = ApiServer.start(0);
        Constant_Api.url = server.url();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("id", id).putExtra("title", "").putExtra("type", "start");
            server.hold();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            server.release();
            Host.waitFor(() -> activity.findViewById(R.id.progressbar_md).getVisibility() == View.GONE);
            Host.runFor(1500);

            System.out.println("=== Title " + id + " ===");
            System.out.println("Toolbar: " + MainActivity.toolbar.getTitle());
            Menu menu = MainActivity.toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("Menu: " + menu.getItem(i).getTitle());
            }
            print(activity.getWindow().getDecorView());

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = "target/start-" + id + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as " + file);
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof RatingBar) {
            System.out.println("Rating bar: " + ((RatingBar) view).getRating());
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            System.out.println("Description: " + Jsoup.parse(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data).body().text());
        } else if (view instanceof ViewGroup) {
            if (view.getId() == R.id.hostOne) {
                System.out.println("Episode rows: " + ((LinearLayout) view).getChildCount());
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
