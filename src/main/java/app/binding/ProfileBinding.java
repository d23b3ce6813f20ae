/*
 * Collects the profile screen's views, ten found by id plus the DrawerLayout root itself, into one
 * object so each needs no further lookup. inflate builds the tree from the profile layout and
 * forwards it to bind. bind casts the root to DrawerLayout first, then searches the ids in a fixed
 * order. The first id not found ends the search and is reported in a NullPointerException with its
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvevio.biblejourney.R;

public final class ProfileBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * The same object as the private rootView. bind passes its one cast root into both parameters.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * Typed as a LinearLayout rather than a Button. The view under profile_button_sign_out must be
     * a LinearLayout, or the typed findViewById in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayout signOutButton;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView lastSyncText;

    @NonNull
    public final LinearLayout mainContent;

    @NonNull
    public final TextView mostFavBookText;

    @NonNull
    public final TextView numOfCoinsText;

    @NonNull
    public final TextView numOfFavsText;

    @NonNull
    public final TextView numOfFinishedBooksText;

    @NonNull
    public final TextView numOfNotesText;

    @NonNull
    public final TextView usernameText;

    private ProfileBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
        @NonNull LinearLayout signOutButton, @NonNull TextView emailText,
        @NonNull TextView lastSyncText, @NonNull LinearLayout mainContent,
        @NonNull TextView mostFavBookText, @NonNull TextView numOfCoinsText,
        @NonNull TextView numOfFavsText, @NonNull TextView numOfFinishedBooksText,
        @NonNull TextView numOfNotesText, @NonNull TextView usernameText) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.signOutButton = signOutButton;
        this.emailText = emailText;
        this.lastSyncText = lastSyncText;
        this.mainContent = mainContent;
        this.mostFavBookText = mostFavBookText;
        this.numOfCoinsText = numOfCoinsText;
        this.numOfFavsText = numOfFavsText;
        this.numOfFinishedBooksText = numOfFinishedBooksText;
        this.numOfNotesText = numOfNotesText;
        this.usernameText = usernameText;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the root unattached. addView attaches it when attachToParent is
        // true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        // The cast precedes all ten lookups. A root that is not a DrawerLayout therefore throws
        // ClassCastException before any missing view could be reported.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        int id;
        // The labeled block lets any of the ten null checks jump straight to the error path. For
        // example, if only the username text is missing, nine lookups succeed and the break leaves
        // id at profile_username_text.
        missingId: {
            id = R.id.profile_button_sign_out;
            LinearLayout signOutButton = rootView.findViewById(id);
            if (signOutButton == null) {
                break missingId;
            }
            id = R.id.profile_email_text;
            TextView emailText = rootView.findViewById(id);
            if (emailText == null) {
                break missingId;
            }
            id = R.id.profile_last_sync_text;
            TextView lastSyncText = rootView.findViewById(id);
            if (lastSyncText == null) {
                break missingId;
            }
            id = R.id.profile_layout_main_content;
            LinearLayout mainContent = rootView.findViewById(id);
            if (mainContent == null) {
                break missingId;
            }
            id = R.id.profile_most_fav_book_text;
            TextView mostFavBookText = rootView.findViewById(id);
            if (mostFavBookText == null) {
                break missingId;
            }
            id = R.id.profile_num_of_coins_text;
            TextView numOfCoinsText = rootView.findViewById(id);
            if (numOfCoinsText == null) {
                break missingId;
            }
            id = R.id.profile_num_of_favs_text;
            TextView numOfFavsText = rootView.findViewById(id);
            if (numOfFavsText == null) {
                break missingId;
            }
            id = R.id.profile_num_of_finished_books_text;
            TextView numOfFinishedBooksText = rootView.findViewById(id);
            if (numOfFinishedBooksText == null) {
                break missingId;
            }
            id = R.id.profile_num_of_notes_text;
            TextView numOfNotesText = rootView.findViewById(id);
            if (numOfNotesText == null) {
                break missingId;
            }
            id = R.id.profile_username_text;
            TextView usernameText = rootView.findViewById(id);
            if (usernameText == null) {
                break missingId;
            }

            // rootView and drawerLayout receive the same object. The other ten arguments follow
            // the order in which they were looked up.
            return new ProfileBinding((DrawerLayout) rootView, drawerLayout, signOutButton,
                    emailText, lastSyncText, mainContent, mostFavBookText, numOfCoinsText,
                    numOfFavsText, numOfFinishedBooksText, numOfNotesText, usernameText);
        }
        // getResourceName renders the failed id as package:id/name, so the message names the exact
        // view missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
