/*
 * Shows a fixed array of HomeListData as cards, each with a title, a subtitle and an image. A tap
 * routes by the card's displayed title: it opens Claims, Benefits, Providers or
 * PreApprovalTracking when the title exactly matches that screen's English label or its Arabic
 * text. A title matching none of these does nothing. The item count is the array length.
 */
package com.gartalin.devicebee.Dashboard.Home;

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

import com.gartalin.devicebee.Dashboard.Benefits.Benefits;
import com.gartalin.devicebee.Dashboard.Home.Claims.Claims;
import com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking.PreApprovalTracking;
import com.gartalin.devicebee.Dashboard.Providers.Providers;
import com.gartalin.devicebee.R;

public class HomeCustomAdapter extends RecyclerView.Adapter<HomeCustomAdapter.ViewHolder>  {

    private HomeListData[] listdata;
    private Context context;
    ViewPager viewPager;

    /**
     * Keeps the array reference as given, so changes to its elements appear on the next bind.
     */
    public HomeCustomAdapter(HomeListData[] listdata) {
        this.listdata = listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the item view itself.
        View listItem= layoutInflater.inflate(R.layout.home_recyclerview, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeListData myListData = listdata[position];
        // Fills the holder's three views from the item at this position.
        holder.txtleave.setText(listdata[position].getLeave());
        holder.txtupdate.setText(listdata[position].getUpdate());
        holder.imgleave.setImageResource(listdata[position].getHomeimg());

    }

    @Override
    public int getItemCount() {
        return listdata.length;
    }

    /**
     * The click listener is set once, when the holder is created. It reads the title at click
     * time, so a recycled holder routes by whatever item is currently bound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgleave, imgbatch;
        public TextView txtleave, txtupdate;
        public CardView cardView;
        public LinearLayout linearlayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgleave = itemView.findViewById(R.id.leaveimg);
             this.txtleave = itemView.findViewById(R.id.textleave);
            this.txtupdate = itemView.findViewById(R.id.textupdate);
            cardView = itemView.findViewById(R.id.card_view2);
            // Set in code, so this background applies to every card whatever the layout declares.
            cardView.setBackgroundResource(R.drawable.cardview_bg_light_white);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exact, case-sensitive comparison. The four ifs are independent, but their
                    // labels differ, so at most one screen opens per tap.
                    String title = txtleave.getText().toString();
                    if(title.equals("Claims") || title.equals("المطالبات") )
                    {
                        // Uses the clicked view's context, since this static nested class cannot
                        // reach the adapter's fields.
                        Context context = v.getContext();
                        Intent intent = new Intent(context, Claims.class);
                        context.startActivity(intent);

                    }
                    if(title.equals("Benefits") || title.equals("منافع") )
                   {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, Benefits.class);
                        context.startActivity(intent);
                    }
                    if(title.equals("Provider Search") || title.equals("بحث عن مقدمي الخدمة") )
                    {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, Providers.class);
                        context.startActivity(intent);
                    }
                    if(title.equals("Pre-Approval Tracking") || title.equals("تتبع الموافقة") )
                    {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, PreApprovalTracking.class);
                        context.startActivity(intent);
                    }
                }
            });

        }
    }
}
