/*
 * Binds a fixed array of hospital entries into search_appointment_recyclerview rows, all of one
 * view type. onCreateViewHolder inflates a row and builds a ViewHolder, whose constructor both
 * looks up the text views and attaches the row's click handlers; onBindViewHolder only copies the
 * entry's name, address and code into those views. Each row therefore carries its click behaviour
 * from creation: tapping the doctor section opens DoctorsDetails, and tapping the detail section
 * toggles the options panel.
 */
package com.gartalin.devicebee.Dashboard.Appointments.CreateAppointment;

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

import com.gartalin.devicebee.Dashboard.Appointments.DoctorsDetail.DoctorsDetails;
import com.gartalin.devicebee.R;

public class CreateAppointmentCustomAdapter extends RecyclerView.Adapter<CreateAppointmentCustomAdapter.ViewHolder> {

    private CreateAppointmentListData[] listdata;

    ViewPager viewPager;
    private Context context;


    /**
     * Keeps the caller's array by reference; getItemCount returns its length, so an empty array
     * shows no rows.
     */
    public CreateAppointmentCustomAdapter(CreateAppointmentListData[] listdata) {
        this.listdata = listdata;
    }

    @Override
    public CreateAppointmentCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout parameters suited
        // to the RecyclerView while leaving the actual attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_appointment_recyclerview, parent, false);
        CreateAppointmentCustomAdapter.ViewHolder viewHolder = new CreateAppointmentCustomAdapter.ViewHolder(view);
        return viewHolder;
    }//end of onCreateViewHolder


    @Override
    public void onBindViewHolder(CreateAppointmentCustomAdapter.ViewHolder holder, int position) {
        final int listPosition = position;
        final CreateAppointmentListData myListData = listdata[listPosition];
        // The position indexes the array directly; RecyclerView only asks for positions from 0 to
        // getItemCount minus one, so the index stays in range.
        holder.hosName.setText(listdata[position].getHos_name());
        holder.hosAddr.setText(listdata[position].getHos_addr());
        holder.hosCode.setText(listdata[position].getHos_code());
    }


    @Override
    public int getItemCount() {
        return listdata.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView hosName;
        public TextView hosAddr;
        public TextView hosCode;
        public ImageView imgleave;
        public ImageView imgbatch;
        /**
         * Tracks whether optionLayout is shown; it starts true, so the first tap on detailLayout
         * hides optionLayout and the next tap shows it again.
         */
        private boolean layoutIsVisible = true;
        public LinearLayout linearlayout, optionLayout,doctorLayout;
        public LinearLayout detailLayout;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.hosName = itemView.findViewById(R.id.hosName);
            this.hosAddr = itemView.findViewById(R.id.hosAddr);
            this.hosCode = itemView.findViewById(R.id.hosCode);
            this.optionLayout = itemView.findViewById(R.id.optionLayout);
            this.doctorLayout = itemView.findViewById(R.id.doctorLayout);
            this.detailLayout = itemView.findViewById(R.id.detailLayout);
            doctorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the context from the clicked view because this static holder keeps no
                    // reference to an activity.
                    Context context = view.getContext();
                    Intent i = new Intent(context, DoctorsDetails.class);
                    context.startActivity(i);
                }
            });

            detailLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The else-if test is the negation of the first, so each tap takes exactly one
                    // branch and flips the flag together with the visibility.
                    if (layoutIsVisible){
                        optionLayout.setVisibility(View.GONE);
                        layoutIsVisible = false;
                    }else if (!layoutIsVisible){
                        optionLayout.setVisibility(View.VISIBLE);
                        layoutIsVisible = true;
                    }


                }
            });

        }
    }
}
