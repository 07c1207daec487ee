/*
 * Shows each sub-benefit as one row inflated from benefits_list_description_recyclerview, and each
 * row displays only the item's description. The list passed to the constructor is the single
 * source for both the row count and the binding of each position.
 */
package com.gartalin.devicebee.Dashboard.Benefits.BenefitListDescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.R;

import java.util.List;

public class BenefitListDescriptionCustomAdapter extends RecyclerView.Adapter<BenefitListDescriptionCustomAdapter.ViewHolder> {

    /**
     * Holds the reference it was given rather than a copy, so the caller's list decides what is
     * counted and bound.
     */
    private List<BenefitDescriptionListData> subBenefitList;


    public BenefitListDescriptionCustomAdapter(List<BenefitDescriptionListData> subBenefitsList) {
        this.subBenefitList = subBenefitsList;

    }

    @Override
    public BenefitListDescriptionCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.benefits_list_description_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BenefitListDescriptionCustomAdapter.ViewHolder holder, final int position) {
        final BenefitDescriptionListData data = subBenefitList.get(position);
        // Only the description is written into the row; no other item field is shown.
        holder.desc.setText(subBenefitList.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return subBenefitList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView desc;
        public TextView limit;
        public CardView cardView;
        public LinearLayout linearlayout;


        public ViewHolder(View itemView) {

            super(itemView);
            // Only the description view is looked up, so desc is the only holder field given a
            // view here.
            desc = itemView.findViewById(R.id.desc);
        }
    }

}
