/*
 * Binds each PolicyStatusListData to a policy_list_items card and styles the card by its status
 * text. Tapping a card writes that policy's JSON to the store_details preferences, then opens
 * DashboardActivity. The constructor keeps the caller's list reference, so rows are read from it
 * at bind time. Whether the status is exactly "Active" decides both the styling and which
 * preference key receives the object.
 */
package com.gartalin.devicebee.PolicyStatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.R;

import java.util.List;

public class PolicyStatusCustomAdapter extends RecyclerView.Adapter<PolicyStatusCustomAdapter.ViewHolder>{

    private List<PolicyStatusListData> policyList;
    Context context;
    public PolicyStatusCustomAdapter(List<PolicyStatusListData> policyList, Context context) {
        this.policyList = policyList;
        this.context = context;
    }

    @Override
    public PolicyStatusCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.policy_list_items, parent, false);

        PolicyStatusCustomAdapter.ViewHolder viewHolder = new PolicyStatusCustomAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PolicyStatusCustomAdapter.ViewHolder holder, final int position) {

        final PolicyStatusListData policyListData = policyList.get(position);

        holder.policyValue.setText(policyList.get(position).getPolicyValue());
        holder.policyCount.setText(policyList.get(position).getPolicyCount());
        holder.policyStatus.setText(policyList.get(position).getPolicyStatus());
        // Exactly "Active" gets active_bg and green text; every other status, including
        // "In-Active", gets appeal_bg and dark grey text.
        if(holder.policyStatus.getText().equals("Active")){
            holder.activeLayout.setBackgroundResource(R.drawable.active_bg);
            holder.policyStatus.setTextColor(Color.parseColor("#14BF70"));
        }
        else {
            holder.activeLayout.setBackgroundResource(R.drawable.appeal_bg);
            holder.policyStatus.setTextColor(Color.parseColor("#323133"));
        }
        holder.memberValue.setText(policyList.get(position).getMemberValue());
        holder.validityDate.setText(policyList.get(position).getValidity());
        holder.claimImage.setImageResource(policyList.get(position).getClaimImage());

        // Rows are recycled, so a listener is set on every bind; the new one replaces the listener
        // from the row's previous use and captures this bind's position.
        holder.active_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.policyStatus.getText().equals("Active")){
                    final SharedPreferences pref1 = v.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref1.edit();
                    // String.valueOf yields the object's JSON text, or "null" if none was set.
                    // Active and In-Active policies are stored under separate keys, active_object
                    // and in_active_object, and policy_status records which of the two was
                    // written.
                    editor1.putString("active_object",String.valueOf(policyList.get(position).getPolicyObject()));
                    editor1.putString("policy_status","Active");
                    editor1.putString("multiple_policy","true");
                    // commit() writes synchronously, so these values are stored before the
                    // dashboard is started.
                    editor1.commit();
                    // The intent is built with the adapter's context but started from the tapped
                    // view's context.
                    Intent i =new Intent(context, DashboardActivity.class);
                    v.getContext().startActivity(i);
                }
                else {
                    final SharedPreferences pref1 = v.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putString("in_active_object",String.valueOf(policyList.get(position).getPolicyObject()));
                    editor1.putString("policy_status","In-Active");
                    editor1.putString("multiple_policy","true");
                    editor1.commit();
                    Intent i =new Intent(context, DashboardActivity.class);
                    v.getContext().startActivity(i);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return policyList.size();
    }

    /**
     * Looks up the row's views once per inflated item so later binds reuse them instead of
     * searching again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView policyValue,policyCount,policyStatus,memberValue,validityDate;
        public ImageView claimImage;
        public LinearLayout activeLayout;
        public CardView active_card;
        public ViewHolder(View itemView) {
            super(itemView);
            policyValue = itemView.findViewById(R.id.act_policyValue);
            claimImage = itemView.findViewById(R.id.claimImage);
            policyCount = itemView.findViewById(R.id.policyCount);
            policyStatus = itemView.findViewById(R.id.policyStatus);
            memberValue = itemView.findViewById(R.id.act_memberValue);
            validityDate = itemView.findViewById(R.id.act_validityDate);
            active_card = itemView.findViewById(R.id.active_card);
            activeLayout = itemView.findViewById(R.id.activeLayout);
        }
    }
}
