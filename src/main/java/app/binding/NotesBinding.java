/*
 * Exposes the notes screen's fragment container and root container, both found under a
 * DrawerLayout root. inflate builds the tree from the notes layout and hands it to bind. bind
 * finds both containers, then casts the root and returns the binding, or throws naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvevio.biblejourney.R;

public final class NotesBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final LinearLayout rootContainer;

    /**
     * Same object as the private rootView, filled from the same cast.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    private NotesBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout fragmentContainer,
        @NonNull LinearLayout rootContainer, @NonNull DrawerLayout drawerLayout) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.rootContainer = rootContainer;
        this.drawerLayout = drawerLayout;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The root is inflated detached. addView below attaches it only on request and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_notes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotesBinding bind(@NonNull View rootView) {
        int id;
        // If both containers are absent, id still holds the fragment container's id at the first
        // break, so only that one is reported.
        missingId: {
            id = R.id.activity_notes_fragment_container;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.activity_notes_root_container;
            LinearLayout rootContainer = rootView.findViewById(id);
            if (rootContainer == null) {
                break missingId;
            }
            // The cast happens after both lookups. Missing views are therefore reported before a
            // wrong root type causes ClassCastException.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            return new NotesBinding((DrawerLayout) rootView, fragmentContainer, rootContainer,
                    drawerLayout);
        }
        // Turns the failed id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
