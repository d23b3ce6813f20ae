/*
 * Fills a ranking list with rows of rank, user name and value, taken from a JourneyStatsOutput
 * through a StatsColumn. The list holds as many rows as there are coin stats entries, plus one
 * extra row at the end when the user's rank falls outside those entries. The row that matches the
 * user's rank, or that extra row, is marked as personal: it shows the user's own rank, reads its
 * texts with the personal flag set, and is drawn bold italic in the error color.
 */
package com.jalvevio.biblejourney.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.rest.output.JourneyStatsOutput;

public class JourneyStatsAdapter extends BaseAdapter {
    private final ReliappActivity activity;
    private final StatsColumn column;
    private final JourneyStatsOutput stats;
    /**
     * Computed once in the constructor, so later changes to the coin stats list do not change the
     * row count.
     */
    private final int coinCount;

    public JourneyStatsAdapter(ReliappActivity activity, JourneyStatsOutput stats, StatsColumn column) {
        this.activity = activity;
        this.stats = stats;
        this.column = column;
        this.coinCount = stats.getCoinStats().size();
    }

    /**
     * Ranks are treated as 1-based: with 10 entries, rank 10 is inside the list and rank 11 is
     * not.
     */
    private boolean isUserWithinCoins() {
        return column.getRank(stats) <= coinCount;
    }

    @Override
    public int getCount() {
        // Example: 10 entries and a rank of 15 give 11 rows, with the user's row appended as the
        // 11th at position 10.
        return isUserWithinCoins() ? coinCount : coinCount + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void applyTextColor(TextView columnView, int colorResId) {
        columnView.setTextColor(ContextCompat.getColor(activity, colorResId));
    }

    private void styleRow(TextView rankColumn, TextView usernameColumn, TextView coinsColumn, boolean personal) {
        // Highlight the user's own row
        int typeStyle = personal ? Typeface.BOLD | Typeface.ITALIC : Typeface.NORMAL;
        // A plain row is set back to normal style on every call, because a recycled view may still
        // carry the highlight from an earlier personal row.
        int textColor = personal ? R.color.color_error : R.color.color_almost_black;
        rankColumn.setTypeface(null, typeStyle);
        usernameColumn.setTypeface(null, typeStyle);
        coinsColumn.setTypeface(null, typeStyle);
        applyTextColor(rankColumn, textColor);
        applyTextColor(usernameColumn, textColor);
        applyTextColor(coinsColumn, textColor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bible_journey_stats_item, parent, false);
        }

        TextView rankColumn = convertView.findViewById(R.id.bible_journey_stats_rank_column);
        TextView usernameColumn = convertView.findViewById(R.id.bible_journey_stats_user_column);
        TextView coinsColumn = convertView.findViewById(R.id.bible_journey_stats_number_column);

        // Check simple condition whether the user shall be highlighted
        boolean personal = column.getRank(stats) == position + 1
                || !isUserWithinCoins() && position == getCount() - 1;

        // The user's row shows the user's own rank; it is appended at the end if the user is not in the list
        if (personal) {
            // The appended row shows the real rank, such as 15, and not position + 1, which would
            // be 11.
            rankColumn.setText(String.valueOf(column.getRank(stats)));
            usernameColumn.setText(column.getRowUsername(stats, position, true));
            coinsColumn.setText(column.getRowValue(stats, position, true));
        } else {
            // Rows inside the list take their rank from the position, so position 0 shows 1.
            rankColumn.setText(String.valueOf(position + 1));
            usernameColumn.setText(column.getRowUsername(stats, position, false));
            coinsColumn.setText(column.getRowValue(stats, position, false));
        }
        // Styling runs after the texts are set, in both branches, so every reused view is styled
        // again.
        styleRow(rankColumn, usernameColumn, coinsColumn, personal);

        return convertView;
    }

}
