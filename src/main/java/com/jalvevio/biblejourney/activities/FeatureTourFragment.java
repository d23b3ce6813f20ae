/*
 * One page of a feature tour, showing an image and a description that are both given as resource
 * ids. newInstance stores the ids in the argument bundle, onCreate reads them back into fields,
 * and onCreateView binds them into the inflated layout. The static showTitle flag is shared by all
 * pages and decides whether the title view is made visible.
 */
package com.jalvevio.biblejourney.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvevio.biblejourney.R;

public class FeatureTourFragment extends Fragment {
    private static boolean showTitle;

    private int imageResId;
    private int descriptionResId;

    /**
     * Passing the ids through arguments lets the framework recreate the page with the same ids
     * after a restart.
     */
    private static FeatureTourFragment buildFragment(int imageResId, int descriptionResId) {
        FeatureTourFragment fragment = new FeatureTourFragment();

        Bundle args = new Bundle();
        args.putInt("drawableId", imageResId);
        args.putInt("descId", descriptionResId);
        fragment.setArguments(args);
        return fragment;
    }

    public static FeatureTourFragment newInstance(int imageResId, int descriptionResId) {
        return buildFragment(imageResId, descriptionResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in buildFragment.
        if (getArguments() != null) {
            imageResId = getArguments().getInt("drawableId");
            descriptionResId = getArguments().getInt("descId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tour, container, false);

        if (showTitle) {
            rootView.findViewById(R.id.feature_tour_title)
                    .setVisibility(View.VISIBLE);
        }

        TextView descView = rootView.findViewById(R.id.description);
        ImageView image = rootView.findViewById(R.id.image);
        descView.setText(getString(descriptionResId));
        image.setImageResource(imageResId);

        return rootView;
    }
}
