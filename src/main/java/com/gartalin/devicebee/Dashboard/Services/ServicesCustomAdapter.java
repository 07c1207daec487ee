/*
 * Binds an array of ServicesListData to service cards in a RecyclerView, with each row showing the
 * title, subtitle and icon of one entry. Navigation is wired once per view holder when it is
 * created. On a click, the holder reads the title currently shown on the card and starts the
 * activity whose English or Arabic literal matches it. The titles come from string resources in
 * ServicesFragment, so a card opens a screen only if its resource text equals one of these
 * literals exactly.
 */
package com.gartalin.devicebee.Dashboard.Services;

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

import com.gartalin.devicebee.Dashboard.Services.BMI.BMI;
import com.gartalin.devicebee.Dashboard.Services.EmergencyNumber.EmergencyNumber;
import com.gartalin.devicebee.Dashboard.Services.HealthRecords.HealthRecords;
import com.gartalin.devicebee.Dashboard.Services.HealthTips.HealthTips;
import com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder.NewMedicineRemainder;
import com.gartalin.devicebee.R;

public class ServicesCustomAdapter extends RecyclerView.Adapter<ServicesCustomAdapter.ViewHolder> {
    /**
     * Held by reference; the item count is fixed at the array's length.
     */
    private ServicesListData[] listdata;
    ViewPager viewPager;
    private Context context;

    public ServicesCustomAdapter(ServicesListData[] listdata) {
        this.listdata = listdata;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself.
        View listItem= layoutInflater.inflate(R.layout.service_recyclerview, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;

    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ServicesListData myListData = listdata[position];
        // leave is shown as the title, update as the subtitle, and homeimg is a drawable resource
        // id.
        holder.txtleave.setText(listdata[position].getLeave());
        holder.txtupdate.setText(listdata[position].getUpdate());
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
        public ImageView imgbatch;
        public LinearLayout linearlayout;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.imgleave = itemView.findViewById(R.id.leaveimg);

            this.txtleave = itemView.findViewById(R.id.textleave);

            this.txtupdate = itemView.findViewById(R.id.textupdate);

            this.cardView = itemView.findViewById(R.id.card_view2);

            // Runs once per holder, not once per bind, so every recycled card keeps this
            // background.
            this.cardView.setBackgroundResource(R.drawable.cardview_bg_light_white);

            // Opens the service screen matching the card title (English or Arabic)
            this.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Holders are recycled, so the text is read at click time to get the title of
                    // the entry currently bound, not the one bound when the holder was created.
                    String myword = txtleave.getText().toString();
                    // These are separate if tests, but at most one can match because the titles
                    // differ. A title that matches none does nothing.
                    if(myword.equals("Medication Reminder") || myword.equals("التذكير بالدواء")){
                        Intent myIntent = new Intent(v.getContext(), NewMedicineRemainder.class);
                        v.getContext().startActivity(myIntent);
                    }

                    if((myword.equals("Health Tips") || myword.equals("نصائح صحية"))){
                        Intent myIntent = new Intent(v.getContext(), HealthTips.class);
                        v.getContext().startActivity(myIntent);
                    }


                    if((myword.equals("Emergency Numbers") || myword.equals("رقم الطواريء"))){
                        Intent myIntent = new Intent(v.getContext(), EmergencyNumber.class);
                        v.getContext().startActivity(myIntent);
                    }

                    if((myword.equals("BMI Calculator") || myword.equals("حساب مؤشر كتلة الجسم"))){
                        Intent myIntent = new Intent(v.getContext(), BMI.class);
                        v.getContext().startActivity(myIntent);
                    }

                    if((myword.equals("Health Records") || myword.equals("السجلات الصحية"))){
                        Intent myIntent = new Intent(v.getContext(), HealthRecords.class);
                        v.getContext().startActivity(myIntent);
                    }



                    }

            });
        }
    }

}
