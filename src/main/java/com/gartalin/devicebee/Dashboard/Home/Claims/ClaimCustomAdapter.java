/*
 * Binds an array of ClaimListData to card rows in a RecyclerView, and each row shows one entry's
 * title, subtitle and icon. ViewHolder sets up its click listener once, when it is created. At
 * click time the listener reads the title that the last bind put in txtleave, and starts the
 * activity whose English or Arabic title matches that text exactly.
 */
package com.gartalin.devicebee.Dashboard.Home.Claims;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gartalin.devicebee.Dashboard.Home.ClaimExperience.ClaimExperience;
import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTracking;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.ClaimsSubmission;
import com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking.PreApprovalTracking;
import com.gartalin.devicebee.R;

public class ClaimCustomAdapter extends RecyclerView.Adapter<ClaimCustomAdapter.ViewHolder> {
    private ClaimListData[] listdata;
    ViewPager viewPager;
    private Context context;

    /**
     * The array is held by reference and must not be null, because getItemCount reads its length.
     */
    public ClaimCustomAdapter(ClaimListData[] listdata) {
        this.listdata = listdata;
    }
    @Override
    public ClaimCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds and removes row views itself.
        View listItem= layoutInflater.inflate(R.layout.claim_recyclerview, parent, false);
        ClaimCustomAdapter.ViewHolder viewHolder = new ClaimCustomAdapter.ViewHolder(listItem);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ClaimCustomAdapter.ViewHolder holder, int position) {
        final ClaimListData myListData = listdata[position];
        // The title set here is also what the card's click handler compares later, so it decides
        // where a tap leads.
        holder.txtleave.setText(listdata[position].getLeave());
        holder.txtupdate.setText(listdata[position].getUpdate());
        // homeimg must be a valid drawable resource id, or setImageResource fails to load an
        // image.
        holder.imgleave.setImageResource(listdata[position].getHomeimg());
    }
    @Override
    public int getItemCount() {

        return listdata.length;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgleave;
        public TextView txtleave;
        public TextView txtupdate;
        public LinearLayout linearlayout;
        public ImageView imgbatch;
        public CardView cardView;
        public ViewHolder(View itemView) {

            super(itemView);

            this.imgleave = itemView.findViewById(R.id.leaveimg);
            this.txtleave = itemView.findViewById(R.id.textleave);
            this.txtupdate = itemView.findViewById(R.id.textupdate);
            this.cardView = itemView.findViewById(R.id.card_view2);

            // The background is set once per holder, not per bind, so every recycled row keeps the
            // same card style.
            this.cardView.setBackgroundResource(R.drawable.cardview_bg_light_white);

            // Open the screen matching the card title (English or Arabic)
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read when the card is tapped, not when the holder is created, so
                    // a recycled holder navigates by the entry it currently shows.
                    String ClaimTitle=txtleave.getText().toString();
                    // The checks are separate ifs on exact, case-sensitive text. A title that
                    // matches none of the strings starts no activity, and text from string
                    // resources must equal these literals character for character.
                    if (ClaimTitle.equals("Claim Submission")||ClaimTitle.equals("تقديم مطالبة")){
                        v.getContext().startActivity(new Intent(v.getContext(), ClaimsSubmission.class));
                    }
                    if (ClaimTitle.equals("Claims Tracking")||ClaimTitle.equals("متابعة المطالبة")){
                        v.getContext().startActivity(new Intent(v.getContext(), ClaimTracking.class));
                    }
                    if (ClaimTitle.equals("Claims Experience")||ClaimTitle.equals("المطالبات المسبقة")){
                        v.getContext().startActivity(new Intent(v.getContext(), ClaimExperience.class));
                    }
                    if (ClaimTitle.equals("Pre-Approval Tracking")||ClaimTitle.equals("تتبع الموافقة")){
                        v.getContext().startActivity(new Intent(v.getContext(), PreApprovalTracking.class));
                    }
                }
            });

        }
    }

}
