/*
 * Turns the favorites layout into one object with typed references to its views. Either inflate
 * builds the view tree and passes it to bind, or a caller passes an existing tree to bind
 * directly. bind checks the required ids in a fixed order and also builds the nested favorites
 * binding. It throws an exception naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvevio.biblejourney.R;

/**
 * Binds the favorites screen: a root container plus a nested FavoritesListBinding built over the
 * view with id favorites.
 */
public final class FavoritesBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final LinearLayout rootContainer;

    /**
     * Holds the same object as the private rootView, since bind fills both from casts of the one
     * root view.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FavoritesListBinding favorites;

    private FavoritesBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout rootContainer,
        @NonNull DrawerLayout drawerLayout, @NonNull FavoritesListBinding favorites) {
        this.rootView = rootView;
        this.rootContainer = rootContainer;
        this.drawerLayout = drawerLayout;
        this.favorites = favorites;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FavoritesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout params against it, while false
        // keeps the root detached. When attachToParent is true, parent must be non-null, because
        // addView is then called on it.
        View root = inflater.inflate(R.layout.activity_favorites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavoritesBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view that was
        // missing, so the lines after the block report exactly that view.
        missingId: {
            id = R.id.activity_favorites_root_container;
            LinearLayout rootContainer = rootView.findViewById(id);
            if (rootContainer == null) {
                break missingId;
            }
            // The cast comes only after the root container is found. A missing container is
            // therefore reported before a root of the wrong type throws ClassCastException.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            id = R.id.favorites;
            View favorites = rootView.findViewById(id);
            if (favorites == null) {
                break missingId;
            }
            // The favorites view itself is handed to FavoritesListBinding.bind, not the screen
            // root.
            FavoritesListBinding binding_favorites = FavoritesListBinding.bind(favorites);

            return new FavoritesBinding((DrawerLayout) rootView, rootContainer, drawerLayout,
                    binding_favorites);
        }
        // getResourceName turns the numeric id back into its package:type/name form, for example
        // ending in id/favorites, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
