/*
 * Shows BenefitsListData entries as cards and sends taps to the matching screen. Each holder binds
 * the title, subtitle and icon of the entry at its position. The click listener is attached once
 * per holder and compares the displayed title with fixed English and Arabic labels. A match opens
 * benefit limits, the insurance card, the health certificate, or the PDF viewer for the table of
 * benefits. A title that matches none of the labels does nothing when tapped.
 */
package com.gartalin.devicebee.Dashboard.Benefits;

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

import com.gartalin.devicebee.Dashboard.Benefits.BenefitsLimits.BenefitsLimits;
import com.gartalin.devicebee.Dashboard.Benefits.HealthCertificate.HealthCertificate;
import com.gartalin.devicebee.Dashboard.Benefits.InsuranceCard.InsuranceCard;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.R;

public class BenefitsCustomAdapter extends RecyclerView.Adapter<BenefitsCustomAdapter.ViewHolder> {

    /**
     * The array is kept as given, and its length is the item count.
     */
    private BenefitsListData[] listdata;
    private Context context;
    ViewPager viewPager;

    public BenefitsCustomAdapter(BenefitsListData[] listdata) {
        this.listdata = listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.benefits_recyclerview, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BenefitsListData myListData = listdata[position];
        holder.txtleave.setText(listdata[position].getLeave());
        holder.txtupdate.setText(listdata[position].getUpdate());
        holder.imgleave.setImageResource(listdata[position].getHomeimg());
    }


    @Override
    public int getItemCount() {
        return listdata.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgleave, imgbatch;
        public TextView txtleave;
        public TextView txtupdate;
        public LinearLayout linearlayout;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgleave = itemView.findViewById(R.id.leaveimg);
            this.txtleave = itemView.findViewById(R.id.textleave);
            this.txtupdate = itemView.findViewById(R.id.textupdate);
            this.cardView = itemView.findViewById(R.id.card_view2);
            // The card background is set once, when the holder is created, not on each bind.
            cardView.setBackgroundResource(R.drawable.cardview_bg_light_white);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is read at click time, so a recycled holder goes to whatever row
                    // it currently shows.
                    String s = txtleave.getText().toString();
                    if (s.equals("Benefit Limit") || s.equals("حد تغطية المنافع")) {
                        v.getContext().startActivity(new Intent(v.getContext(), BenefitsLimits.class));
                    }
                    if (s.equals("Insurance Card") || s.equals("بطاقة التامين")) {
                        v.getContext().startActivity(new Intent(v.getContext(), InsuranceCard.class));
                    }
                    if (s.equals("Health Certificate") || s.equals("شهادة صحية")) {
                        v.getContext().startActivity(new Intent(v.getContext(), HealthCertificate.class));
                    }
                    // The labels are all different, so at most one of these separate checks
                    // matches.
                    if (s.equals("Table of Benefits") || s.equals("جدول المنافع")) {
                        Intent intent = new Intent(v.getContext(), PdfActivity.class);
                        // The localized title is passed as "activityName" for the PDF screen to
                        // use.
                        intent.putExtra("activityName", v.getResources().getString(R.string.table_of_benefits));
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
