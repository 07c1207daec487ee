/*
 * Lists medication-reminder rows of two kinds, taken from GroupModel: header rows (type 0) and
 * entry rows (type 1). getItemViewType maps each model's type to a view type. onCreateViewHolder
 * inflates the request_type or medicine_remainder_recyclerview layout with the matching holder.
 * onBindViewHolder casts the holder according to the same model type and writes proName, plus
 * fromTo for entries. The list is held by reference, so changes the caller makes to it show after
 * a refresh.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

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

public class GroupAdapter extends RecyclerView.Adapter {

    ViewPager viewPager;

    private ArrayList<GroupModel> dataSet;
    private MedicationRemainder context;
    /**
     * Counted once in the constructor; getItemCount reads dataSet.size() directly instead.
     */
    int total_types;


    public GroupAdapter(ArrayList<GroupModel> data, MedicationRemainder context) {
        this.dataSet = data;
        this.context = context;
        total_types = dataSet.size();


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tablet, time;
        public TextView specialist, txtday, txtdatewithtime;
        public TextView dest;
        public LinearLayout linearlayout, dotLinear;
        PorterShapeImageView imgprofile;

        /**
         * Looks up text_tablet and text_time in whichever layout was inflated; both subclasses run
         * this through super.
         */
        public ViewHolder(View v) {
            super(v);
            tablet = v.findViewById(R.id.text_tablet);
            time = v.findViewById(R.id.text_time);
        }

    }

    public static class RequestLayoutTypeViewHolder extends ViewHolder {
        /**
         * These redeclare the base class fields and hide them. The constructor fills both sets,
         * and onBindViewHolder reads these through the subclass cast.
         */
        public TextView tablet, time;
        public TextView specialist, txtday, txtdatewithtime;
        public TextView dest;

        ImageView imgprofile;

        public RequestLayoutTypeViewHolder(View v) {
            super(v);
            tablet = v.findViewById(R.id.text_tablet);
            time = v.findViewById(R.id.text_time);

        }
    }


    public static class RequestTypeViewHolder extends ViewHolder {
        TextView txtleavetype, txtleavereqnum;

        /**
         * Holder for header rows; only txtleavetype is bound.
         */
        public RequestTypeViewHolder(View itemView) {
            super(itemView);
            this.txtleavetype = itemView.findViewById(R.id.txtleavetype);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The constants equal 0 and 1, so for these two values the view type is the model's type
        // unchanged.
        switch (dataSet.get(position).type) {
            case 0:
                return GroupModel.REQUEST_TEXT_TYPE;
            case 1:
                return GroupModel.REQUEST_LAYOUT_TYPE;
            default:
                return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // The layout and holder class chosen here must agree with the casts in onBindViewHolder.
        switch (viewType) {
            case GroupModel.REQUEST_TEXT_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_type, parent, false);
                viewHolder = new RequestTypeViewHolder(v);
                break;
            }
            case GroupModel.REQUEST_LAYOUT_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_remainder_recyclerview, parent, false);
                viewHolder = new RequestLayoutTypeViewHolder(v);
                break;
            }
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupModel object = dataSet.get(position);
        if (object != null) {
            // Switching on the model's type is valid because getItemViewType derived the holder's
            // view type from this same field, so each cast matches.
            switch (object.type) {
                case GroupModel.REQUEST_TEXT_TYPE:

                    ((GroupAdapter.RequestTypeViewHolder) holder).txtleavetype.setText(object.proName);
                    break;
                case GroupModel.REQUEST_LAYOUT_TYPE:
                    ((GroupAdapter.RequestLayoutTypeViewHolder) holder).tablet.setText(object.proName);
                    ((GroupAdapter.RequestLayoutTypeViewHolder) holder).time.setText(object.fromTo);
                    break;

            }

        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
