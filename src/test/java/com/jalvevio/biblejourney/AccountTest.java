/*
 * Robolectric tests of the account screens against a stub server started before each test:
 * creating an account, login, Google sign-in, password reset, renaming and sign-out. Static
 * helpers type into a text field's inner EditText, read TextViews, click views and read the class
 * of the next started activity. createAccount and signOutLocally set up a server account with no
 * local user. Assertions check both the screens and the server's stored user JSON, and setUp calls
 * app().initialize() so each test starts from a freshly initialized app.
 */
package com.jalvevio.biblejourney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.jalvevio.biblejourney.activities.CreateAccountActivity;
import com.jalvevio.biblejourney.activities.LoginActivity;
import com.jalvevio.biblejourney.activities.ModifyUserActivity;
import com.jalvevio.biblejourney.activities.ProfileActivity;
import com.jalvevio.biblejourney.activities.ResetPasswordActivity;
import com.jalvevio.biblejourney.activities.SendPasswordResetEmailActivity;

import app.bible.model.BibleAddress;
import app.bible.model.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.JourneyServer;

import static com.jalvevio.biblejourney.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private JourneyServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server from start().
        server = JourneyServer.start();
        app().initialize();
    }

    /**
     * fieldId must name a TextInputLayout, or the cast throws; the text is set on its EditText.
     */
    public static void type(Activity activity, int fieldId, String text) {
        ((TextInputLayout) activity.findViewById(fieldId)).getEditText().setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Returns the class name of the next activity the given one started, so callers compare it
     * with a screen's class name.
     */
    public static String waitForStart(Activity activity) {
        return Screens.nextStarted(activity).getComponent().getClassName();
    }

    /** Creates an account through the create-account screen; the user store then holds it. */
    public static void createAccount(String username, String password, String email) {
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        type(create, R.id.create_account_username_field, username);
        type(create, R.id.create_account_email_field, email);
        type(create, R.id.create_account_password_field, password);
        click(create, R.id.create_account_submit_button);
        // Fails the calling test unless submitting opens the profile screen.
        assertEquals(ProfileActivity.class.getName(), waitForStart(create));
    }

    public static void signOutLocally() {
        // Resets only the app's user; the server account stays, so later steps can log back in.
        app().getSyncManager().resetUser();
    }

    @Test
    public void createAccountSendsTheLocalProgressAndOpensTheProfile() {
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        type(create, R.id.create_account_username_field, "ruth");
        type(create, R.id.create_account_email_field, "ruth@example.org");
        type(create, R.id.create_account_password_field, "12345");
        // A five-character password keeps submit disabled and six characters enable it.
        assertFalse(create.findViewById(R.id.create_account_submit_button).isEnabled());
        type(create, R.id.create_account_password_field, "123456");
        assertTrue(create.findViewById(R.id.create_account_submit_button).isEnabled());
        click(create, R.id.create_account_submit_button);
        assertEquals(ProfileActivity.class.getName(), waitForStart(create));

        // The server stored the local progress, with book ids 1 through 39 comma-joined as
        // uncompleted, and the app took the server's id as its profile id.
        JsonObject stored = server.user("ruth");
        assertEquals("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39",
                stored.get("uncompleted_books").getAsString());
        assertEquals(stored.get("id").getAsInt(), (int) app().getSyncManager().getProfile().getId());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("ruth", text(profile, R.id.profile_username_text));
        assertEquals("ruth@example.org", text(profile, R.id.profile_email_text));
        // A new profile shows 100 coins and zero finished books.
        assertEquals("100", text(profile, R.id.profile_num_of_coins_text));
        assertEquals("0", text(profile, R.id.profile_num_of_finished_books_text));
    }

    @Test
    public void createAccountShowsTheServersMessage() {
        // The first account takes the username, so the second submit below is refused.
        createAccount("naomi", "secret1", "naomi@example.org");
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        type(create, R.id.create_account_username_field, "naomi");
        type(create, R.id.create_account_email_field, "other@example.org");
        type(create, R.id.create_account_password_field, "secret2");
        click(create, R.id.create_account_submit_button);
        Screens.waitUntil(() -> create.findViewById(R.id.create_account_error_text).getVisibility() == View.VISIBLE);
        // The error text is the server's message, shown as received.
        assertEquals("The username is already taken", text(create, R.id.create_account_error_text));
    }

    @Test
    public void loginTakesTheServersUserAndRejectsAWrongPassword() {
        createAccount("boaz", "secret1", "boaz@example.org");
        signOutLocally();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.create_account_username_field, "boaz");
        type(login, R.id.create_account_password_field, "wrong");
        // "wrong" has five characters and keeps login disabled; "wrong12" gets past the length
        // check but not the server.
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        type(login, R.id.create_account_password_field, "wrong12");
        click(login, R.id.login_button);
        Screens.waitUntil(() -> login.findViewById(R.id.login_invalid_credentials_text).getVisibility() == View.VISIBLE);
        // A refused login leaves the local profile without an id.
        assertNull(app().getSyncManager().getProfile().getId());

        type(login, R.id.create_account_password_field, "secret1");
        click(login, R.id.login_button);
        assertEquals(ProfileActivity.class.getName(), waitForStart(login));
        assertEquals("boaz", app().getSyncManager().getProfile().getUsername());
        // A successful login leaves a welcome-back message pending for the next screen.
        assertEquals("Welcome back, boaz!", app().getPendingMessage());
    }

    @Test
    public void googleSignInLogsTheAccountInOnTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The sign-in button's first child takes the click, and the login screen starts the Google
        // sign-in activity with request code 9001, the same code the results below are delivered
        // with.
        assertEquals(9001, shadowOf(login).getNextStartedActivityForResult().requestCode);
        assertTrue(waitForStart(login).endsWith("SignInHubActivity"));

        // The result intent carries a signed-in account built from JSON and a success status,
        // under the extra keys the login screen reads.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(
                "{\"tokenId\":\"token-of-eve\",\"email\":\"eve@example.org\",\"expirationTime\":9999999999,"
                        + "\"obfuscatedIdentifier\":\"eve\",\"grantedScopes\":[]}");
        Intent result = new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        login.onActivityResult(9001, Activity.RESULT_OK, result);
        assertEquals(ProfileActivity.class.getName(), waitForStart(login));
        // The server names the new Google user google1 and the app shows a first-time welcome.
        assertEquals("google1", app().getSyncManager().getProfile().getUsername());
        assertEquals("Welcome, google1!", app().getPendingMessage());

        // The same account signs in again as a returning user.
        login.onActivityResult(9001, Activity.RESULT_OK, result);
        assertEquals(ProfileActivity.class.getName(), waitForStart(login));
        assertEquals("Welcome back, google1!", app().getPendingMessage());
    }

    @Test
    public void passwordResetWithTheIssuedTokenLetsTheNewPasswordLogIn() {
        createAccount("hannah", "secret1", "hannah@example.org");
        signOutLocally();

        SendPasswordResetEmailActivity send = Robolectric.buildActivity(SendPasswordResetEmailActivity.class).setup().get();
        // An unknown email shows the error text and stays on this screen.
        type(send, R.id.email_text, "nobody@example.org");
        click(send, R.id.send_password_reset_email_button);
        Screens.waitUntil(() -> send.findViewById(R.id.send_password_reset_email_error_text).getVisibility() == View.VISIBLE);
        type(send, R.id.email_text, "hannah@example.org");
        click(send, R.id.send_password_reset_email_button);
        assertEquals(ResetPasswordActivity.class.getName(), waitForStart(send));

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // A token the server did not issue is refused with the error text.
        type(reset, R.id.token_text, "not-a-token");
        type(reset, R.id.password_text, "newsecret");
        click(reset, R.id.password_reset_send_button);
        Screens.waitUntil(() -> reset.findViewById(R.id.password_reset_error_text).getVisibility() == View.VISIBLE);
        // The token the server issued for this email resets the password and opens login.
        type(reset, R.id.token_text, server.resetTokenFor("hannah@example.org"));
        click(reset, R.id.password_reset_send_button);
        assertEquals(LoginActivity.class.getName(), waitForStart(reset));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.create_account_username_field, "hannah");
        type(login, R.id.create_account_password_field, "newsecret");
        click(login, R.id.login_button);
        assertEquals(ProfileActivity.class.getName(), waitForStart(login));
    }

    @Test
    public void renameSavesTheNameOnTheServerAndSignOutResetsTheUser() {
        createAccount("jonah", "secret1", "jonah@example.org");
        ModifyUserActivity modify = Robolectric.buildActivity(ModifyUserActivity.class).setup().get();
        // Renaming finishes the screen, and the server then holds the user under the new name.
        type(modify, R.id.modify_username_field, "jonah2");
        click(modify, R.id.modify_user_submit_button);
        Screens.waitUntil(modify::isFinishing);
        assertEquals("jonah2", server.user("jonah2").get("username").getAsString());
        assertEquals("jonah2", app().getSyncManager().getProfile().getUsername());

        // Coins, favorites and notes are changed locally so the sign-out below can be shown to
        // discard them.
        app().getSyncManager().getProfile().setCoins(140);
        BibleAddress verse = new BibleAddress(app().getBible(), 1, 1, 1, 1);
        app().getSyncManager().getProfile().getFavorites().add(verse);
        app().getSyncManager().saveFavorites();
        app().getSyncManager().updateNote(new Note(verse, "Nineveh"));
        app().getSyncManager().saveNotes();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("jonah2", text(profile, R.id.profile_username_text));
        // last_sync is recorded before sign-out so a later sync can be detected.
        long synced = server.user("jonah2").get("last_sync").getAsLong();
        // Cleared so that the latest dialog is the sign-out confirmation.
        ShadowAlertDialog.reset();
        click(profile, R.id.profile_button_sign_out);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirmed sign-out run before its results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = Screens.nextStarted(profile);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries signOutGoogle set to true.
        assertTrue(login.getBooleanExtra("signOutGoogle", false));
        assertNull(app().getSyncManager().getProfile().getId());
        // The local user resets to no id and the 100 starting coins, dropping the 140 set above.
        assertEquals(100, app().getSyncManager().getProfile().getCoins());
        // last_sync moving past the recorded value shows the sign-out caused another sync with the
        // server.
        Screens.waitUntil(() -> server.user("jonah2").get("last_sync").getAsLong() > synced);
        // The signed-out user's favorites and notes stay gone after a restart.
        app().initialize();
        assertTrue(app().getSyncManager().getProfile().getFavorites().isEmpty());
        assertTrue(app().getSyncManager().getProfile().getNotesByAddress().isEmpty());
        // Notes are kept in preferences under "note" plus the address, and that key is gone.
        assertNull(app().getPreferences().getString("note" + verse, null));
    }
}
