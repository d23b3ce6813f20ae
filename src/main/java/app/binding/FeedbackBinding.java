/*
 * Gives the feedback screen typed access to its scroll view, two text input layouts, send button
 * and text view, all under a DrawerLayout root. inflate builds the tree from the feedback layout
 * and hands it to bind. bind looks up five ids in a fixed order and either returns a binding or
 * throws, naming the first id that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;

public final class FeedbackBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ScrollView layout;

    /**
     * Same object as the private rootView, reachable both here and through getRoot.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final TextInputLayout emailField;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextInputLayout userInput;

    private FeedbackBinding(@NonNull DrawerLayout rootView, @NonNull ScrollView layout,
        @NonNull DrawerLayout drawerLayout, @NonNull TextInputLayout emailField,
        @NonNull Button sendButton, @NonNull TextView text, @NonNull TextInputLayout userInput) {
        this.rootView = rootView;
        this.layout = layout;
        this.drawerLayout = drawerLayout;
        this.emailField = emailField;
        this.sendButton = sendButton;
        this.text = text;
        this.userInput = userInput;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches the root. Attachment, when requested, happens through
        // addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so a break always leaves it naming the view that
        // failed. For example, if the first three lookups pass but the send button is missing, the
        // message ends in id/feedback_send_button.
        missingId: {
            id = R.id.activity_feedback_layout;
            ScrollView layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }
            // The cast follows the scroll view lookup. A root that is not a DrawerLayout therefore
            // throws ClassCastException only once that view has been found.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            id = R.id.feedback_email_text;
            // findViewById infers its return type from the variable, so a view under this id that
            // is not a TextInputLayout throws ClassCastException instead of reaching the null
            // check.
            TextInputLayout emailField = rootView.findViewById(id);
            if (emailField == null) {
                break missingId;
            }
            id = R.id.feedback_send_button;
            Button sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }
            id = R.id.feedback_text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }
            id = R.id.feedback_user_input;
            TextInputLayout userInput = rootView.findViewById(id);
            if (userInput == null) {
                break missingId;
            }

            return new FeedbackBinding((DrawerLayout) rootView, layout, drawerLayout, emailField,
                    sendButton, text, userInput);
        }
        // Builds the message from the resource name of whichever id was current at the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
