/*
 * Binds health tips into a RecyclerView and provides a Filter that narrows the list to tips
 * containing the search text and highlights the matches. The constructor snapshots the full list.
 * performFiltering always starts from that snapshot and records the search key in newString.
 * publishResults then rewrites the displayed list in place and refreshes it, and onBindViewHolder
 * checks newString to decide whether to wrap matches in a coloured font tag.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthTips;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HealthTipsCustomAdapter extends RecyclerView.Adapter<HealthTipsCustomAdapter.ViewHolder> implements Filterable {
    /**
     * This is the caller's list reference; publishResults clears and refills it, so the caller
     * sees the filtered contents too.
     */
    private List<HealthTipsListData> tipsList;
    String searchText;
    /**
     * Holds the trimmed, lowercased search key. It is set only when an item matches and is cleared
     * to null for an empty query.
     */
    String newString;
    /**
     * A copy taken at construction, so each filter pass searches every original tip regardless of
     * earlier filtering.
     */
    private List<HealthTipsListData> tipsListFull;
    public HealthTipsCustomAdapter(List<HealthTipsListData> tipsList) {
        this.tipsList = tipsList;
        tipsListFull = new ArrayList<>(tipsList);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView content,desc;
        public CardView cardView;
        public LinearLayout linearlayout;
        public ViewHolder(View view) {
            super(view);
            // Only content is looked up; desc, cardView and linearlayout stay null.
            content = view.findViewById(R.id.content);
        }


    }

    @Override
    public HealthTipsCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tips_recyclerview, viewGroup, false);
        return new ViewHolder((view));

    }

    @Override
    public void onBindViewHolder(@NonNull HealthTipsCustomAdapter.ViewHolder viewHolder, int i) {
        final HealthTipsListData heading = tipsList.get(i);

        // With key "water", "Drink water daily" becomes "Drink <font color='#AA0535'>water</font>
        // daily" before Html.fromHtml. Pattern.quote makes the key literal, quoteReplacement
        // protects $ and \, and the match is case-sensitive against the lowercased key.
        if (newString != null) {
            // Wrap the matched search text in a highlight colour
            viewHolder.content.setText(Html.fromHtml(heading.getContent().replaceAll(Pattern.quote(newString), Matcher.quoteReplacement("<font color='" + "#AA0535" + "'>" + newString + "</font>"))));
        } else {
            viewHolder.content.setText((tipsList.get(i).getContent()));
        }

    }

    @Override
    public int getItemCount() {
        return tipsList.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<HealthTipsListData> filteredList = new ArrayList<>();

            // A null or empty query restores every tip and turns highlighting off.
            if (constraint == null || constraint.length() == 0) {
                newString = null;
                filteredList.addAll(tipsListFull);
            } else {
                // Both sides are lowercased and the query is trimmed, so "  Sleep" matches both
                // "Good sleep" and "SLEEP early".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (HealthTipsListData item : tipsListFull) {
                    if (item.getContent().toLowerCase().contains(filterPattern)) {

                        String key = filterPattern.toString();
                        newString = key;

                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; clear followed by addAll keeps the same list instance, and
            // notifyDataSetChanged rebinds every row so the highlighting updates.
            tipsList.clear();
            tipsList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
