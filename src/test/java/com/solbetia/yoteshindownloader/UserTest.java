/*
 * Covers rating, commenting, the login screen that opens when nobody is logged in, and the
 * favourites toggle. Login goes through the test server with a demo account and ends in the shared
 * preferences. Rates and comments go to the server and back onto the detail screen, and a rate
 * also updates the favourites table in the local database.
 */
package com.solbetia.yoteshindownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;

import com.solbetia.yoteshindownloader.Activity.AllComment;
import com.solbetia.yoteshindownloader.Activity.Login;
import com.solbetia.yoteshindownloader.Activity.MainActivity;
import com.solbetia.yoteshindownloader.DataBase.DatabaseHandler;
import com.solbetia.yoteshindownloader.Util.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import apiserver.Host;

// Login, rating, favourites and comments.
public class UserTest extends AppTest {

    private void waitForAlert(String message) {
        // Waits for a showing alert with exactly this message; an earlier alert that is no longer
        // showing does not count.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private Login login(String email, String password) {
        // Builds Login from the intent the app started, so it sees the same extras, then fills
        // both fields and presses the button.
        Login login = Robolectric.buildActivity(Login.class, waitForStarted(Login.class)).setup().get();
        ((EditText) login.findViewById(R.id.editText_email_login)).setText(email);
        ((EditText) login.findViewById(R.id.editText_password_login)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    @Test
    public void ratingLoggedOutOpensLoginWhichSavesTheUserAndReturns() {
        open("1", "", "home");
        activity.findViewById(R.id.imageView_userRating_md).performClick();
        // The flag is already set when the login screen is requested, before Login itself is
        // built.
        assertTrue(Method.loginBack);
        Login login = login("demo@example.com", "demo123");
        // Finishing marks a successful login, and the preferences are checked only after it.
        Host.waitFor(login::isFinishing);
        Method method = new Method(activity);
        assertTrue(method.pref.getBoolean(method.pref_login, false));
        assertEquals("1", method.pref.getString(method.profileId, null));
        assertEquals("Demo User", method.pref.getString(method.userName, null));
        // The stored image ends with the server's user image path.
        assertTrue(method.pref.getString(method.userImage, "").endsWith("/images/user.png"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPair() {
        open("1", "", "home");
        activity.findViewById(R.id.editText_comment_md).performClick();
        // An empty email shows an error on the email field.
        Login login = login("", "demo123");
        assertEquals(app().getString(R.string.please_enter_email), String.valueOf(((EditText) login.findViewById(R.id.editText_email_login)).getError()));
        ((EditText) login.findViewById(R.id.editText_email_login)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.editText_password_login)).setText("");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(app().getString(R.string.please_enter_password), String.valueOf(((EditText) login.findViewById(R.id.editText_password_login)).getError()));
        ((EditText) login.findViewById(R.id.editText_password_login)).setText("wrong");
        // A wrong password is refused with an alert, and Login stays open.
        login.findViewById(R.id.button_login).performClick();
        waitForAlert("Email or password is wrong");
        assertFalse(login.isFinishing());
    }

    @Test
    public void rateShowsTheEarlierRateAndUpdatesTheScreenAndTheFavourite() {
        open("1", "River of Stars", "home");
        logIn();
        // The title is made a favourite first, so that a favourites row exists for the rating to
        // update.
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.fav, 0);
        activity.findViewById(R.id.imageView_userRating_md).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar_rate_dialog);
        // The dialog shows the user's earlier rate of 3 for this title, so the test waits for it
        // before overwriting it.
        Host.waitFor(() -> ratingBar.getRating() == 3f);
        ratingBar.setRating(5);
        dialog.findViewById(R.id.button_rate_dialog).performClick();
        waitForAlert("Thank you for rating");
        // After the rate, the label reads (5/2) and the user's rating bar shows 5.
        assertEquals("(5/2)", text(activity, R.id.textView_user_rating_md));
        assertEquals(5f, ((RatingBar) activity.findViewById(R.id.ratingBar_user_md)).getRating(), 0f);
        // The stored favourite row gets the same new figures, as strings.
        try (Cursor row = new DatabaseHandler(activity).getReadableDatabase().rawQuery("SELECT rate_avg, total_rate FROM favourite WHERE id = ?", new String[]{"1"})) {
            assertTrue(row.moveToFirst());
            assertEquals("5", row.getString(0));
            assertEquals("2", row.getString(1));
        }
    }

    @Test
    public void rateWithoutStarsAlerts() {
        open("2", "", "home");
        logIn();
        activity.findViewById(R.id.imageView_userRating_md).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs the main loop for 300 ms so the dialog settles before it is submitted with zero
        // stars.
        Host.runFor(300);
        dialog.findViewById(R.id.button_rate_dialog).performClick();
        waitForAlert(app().getString(R.string.rating_status));
    }

    @Test
    public void favouriteItemAddsThenRemovesTheTitle() {
        open("2", "", "home");
        DatabaseHandler db = new DatabaseHandler(activity);
        MenuItem fav = MainActivity.toolbar.getMenu().findItem(R.id.fav);
        // The fav icon marks a title that is not yet stored.
        assertEquals(R.drawable.fav, shadowOf(fav.getIcon()).getCreatedFromResId());
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.fav, 0);
        // checkId_Fav returns false while the title is stored and true once it is gone; the icon
        // is fav_hov while the title is stored.
        assertFalse(db.checkId_Fav("2"));
        assertEquals(R.drawable.fav_hov, shadowOf(fav.getIcon()).getCreatedFromResId());
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.fav, 0);
        assertTrue(db.checkId_Fav("2"));
        assertEquals(R.drawable.fav, shadowOf(fav.getIcon()).getCreatedFromResId());
    }

    @Test
    public void commentStandsFirstAndIsStored() {
        open("1", "", "home");
        logIn();
        activity.findViewById(R.id.editText_comment_md).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText editText = dialog.findViewById(R.id.editText_dialogbox_comment);
        dialog.findViewById(R.id.imageView_dialogBox_comment).performClick();
        // An empty comment is refused on the field itself.
        assertEquals(app().getString(R.string.please_enter_comment), String.valueOf(editText.getError()));
        editText.setText("Watched it twice");
        dialog.findViewById(R.id.imageView_dialogBox_comment).performClick();
        // The new comment stands first in the list with the today string as its date, and the
        // button's count goes from 2 to 3. The server has stored it as its first comment.
        Host.waitFor(() -> text(activity, R.id.button_comment_md).equals("View all (3)"));
        assertEquals("Watched it twice", itemText(activity, R.id.recyclerView_comment_md, 0, R.id.textView_comment_adapter));
        assertEquals(app().getString(R.string.today), itemText(activity, R.id.recyclerView_comment_md, 0, R.id.textView_date_comment_adapter));
        assertEquals("Watched it twice", server.get("comments").get(0).getAsJsonObject().get("comment_text").getAsString());
    }

    @Test
    public void commentLoggedOutOpensLogin() {
        open("1", "", "home");
        activity.findViewById(R.id.editText_comment_md).performClick();
        // When logged out, tapping the comment box opens Login and sets the flag to come back.
        waitForStarted(Login.class);
        assertTrue(Method.loginBack);
    }

    @Test
    public void commentAddedInAllCommentReachesTheDetailScreen() {
        open("1", "", "home");
        logIn();
        activity.findViewById(R.id.button_comment_md).performClick();
        // Parcelled, as the system hands an intent on, so that AllComment gets its own list.
        Parcel parcel = Parcel.obtain();
        waitForStarted(AllComment.class).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        AllComment allComment = Robolectric.buildActivity(AllComment.class, intent).setup().get();
        ((EditText) allComment.findViewById(R.id.editText_all_comment)).setText("From all comments");
        // The comment posted in AllComment shows first in its own list and also raises the detail
        // screen's count to 3.
        allComment.findViewById(R.id.imageView_all_comment).performClick();
        Host.waitFor(() -> text(activity, R.id.button_comment_md).equals("View all (3)"));
        assertEquals("From all comments", itemText(allComment, R.id.recyclerView_all_comment, 0, R.id.textView_comment_adapter));
    }
}
