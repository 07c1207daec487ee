/*
 * Renders a mixed list of appointment rows in a RecyclerView, where each AppointmentGroupModel's
 * type field picks between a section-heading row and an appointment-detail row. getItemViewType
 * reads that type, onCreateViewHolder inflates the matching layout and holder subclass, and
 * onBindViewHolder casts the holder back by the same type and copies the model's strings into its
 * text views. The data list is held by reference, so the item count follows whatever list the
 * caller passed in.
 */
package com.gartalin.devicebee.Dashboard.Appointments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.gartalin.devicebee.R;

import java.util.ArrayList;

public class AppointmentCustomAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller without copying; getItemCount, getItemViewType and onBindViewHolder
     * all index into it by adapter position.
     */
    private ArrayList<AppointmentGroupModel> dataSet;

    ViewPager viewPager;
    private Appointments context;
    int total_types;

    public AppointmentCustomAdapter(ArrayList<AppointmentGroupModel> data, Appointments context) {
        this.dataSet = data;
        this.context = context;
        total_types = dataSet.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder viewHolder = null;
        // The viewType argument is whatever getItemViewType returned for a position, so these
        // cases must mirror the constants handled there: type 0 inflates request_type for a
        // heading, and type 1 inflates appointment_recyclerview for a full appointment row.
        switch (viewType) {
            case AppointmentGroupModel.REQUEST_TEXT_TYPE:
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_type, parent, false);
                viewHolder = new RequestTypeViewHolder(v0);
                break;

            case AppointmentGroupModel.REQUEST_LAYOUT_TYPE:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_recyclerview, parent, false);
                viewHolder = new RequestLayoutTypeViewHolder(v1);
                break;
        }
        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        // Maps the model's type straight through to a view type, so a position holding type 1 gets
        // view type 1 and is later built with RequestLayoutTypeViewHolder.
        switch (dataSet.get(position).type) {
            case AppointmentGroupModel.REQUEST_TEXT_TYPE:
                return AppointmentGroupModel.REQUEST_TEXT_TYPE;
            case AppointmentGroupModel.REQUEST_LAYOUT_TYPE:
                return AppointmentGroupModel.REQUEST_LAYOUT_TYPE;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {

        AppointmentGroupModel object = dataSet.get(listPosition);
        if (object != null) {
            switch (object.type) {
                // A heading row shows only proName, which in the list built by Appointments holds
                // a section label such as Today or Upcoming; the other strings are empty for such
                // rows.
                case AppointmentGroupModel.REQUEST_TEXT_TYPE:
                    ((RequestTypeViewHolder) holder).txtleavetype.setText(object.proName);

                    break;
                // The cast holds because RecyclerView hands this position a holder created for the
                // view type derived from this same type value, and type 1 builds a
                // RequestLayoutTypeViewHolder; fromTo carries the date text and proDest the
                // designation.
                case AppointmentGroupModel.REQUEST_LAYOUT_TYPE:
                    ((RequestLayoutTypeViewHolder) holder).proName.setText(object.proName);
                    ((RequestLayoutTypeViewHolder) holder).appointmentDate.setText(object.fromTo);
                    ((RequestLayoutTypeViewHolder) holder).dest.setText(object.proDest);
                    ((RequestLayoutTypeViewHolder) holder).specialist.setText(object.specialist);

                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Viewholder declaration starts here
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtday;
        public TextView txtdatewithtime;
        public LinearLayout linearlayout;
        public LinearLayout dotLinear;
        public TextView proName;
        public TextView appointmentDate;
        public TextView dest;
        public TextView specialist;

        PorterShapeImageView imgprofile;

        /**
         * Every row runs these lookups, including heading rows; if the inflated layout lacks one
         * of these ids, findViewById leaves that field null, and heading rows never write to these
         * fields.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            proName = itemView.findViewById(R.id.proName);
            appointmentDate = itemView.findViewById(R.id.appointmentDate);
            dest = itemView.findViewById(R.id.dest);
            specialist = itemView.findViewById(R.id.specialist);


        }
    }


    /**
     * Viewholder declaration starts here
     */
    public static class RequestTypeViewHolder extends ViewHolder {
        TextView txtleavetype, txtleavereqnum;

        public RequestTypeViewHolder(View itemView) {
            super(itemView);

            // A heading row needs only this label; txtleavereqnum is never assigned here.
            this.txtleavetype = itemView.findViewById(R.id.txtleavetype);
        }
    }


    /**
     * Viewholder declaration starts here
     */
    public static class RequestLayoutTypeViewHolder extends ViewHolder {
        ImageView imgprofile;
        public TextView txtday;
        public TextView txtdatewithtime;
        public TextView proName;
        public TextView appointmentDate;
        public TextView dest;
        public TextView specialist;


        /**
         * Assigns this subclass's own proName, appointmentDate, dest and specialist, which hide
         * the same-named fields of ViewHolder; onBindViewHolder writes through these after its
         * cast, so the base-class copies are not the ones it uses.
         */
        public RequestLayoutTypeViewHolder(View itemView) {
            super(itemView);

            proName = itemView.findViewById(R.id.proName);
            appointmentDate = itemView.findViewById(R.id.appointmentDate);
            dest = itemView.findViewById(R.id.dest);
            specialist = itemView.findViewById(R.id.specialist);


        }
    }

}
