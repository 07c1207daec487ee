/*
 * Binds doctor rows to a RecyclerView and filters them by search text. The list passed in is kept
 * by reference and shown directly, while a copy taken once in the constructor is the fixed source
 * that every search runs against. A search runs performFiltering on a worker thread, matching a
 * lowercased pattern against name, facility and licence type, then publishResults refills the
 * shown list in place, refreshes the view and reports the new size to DoctorsDetails.filterCount.
 * The literal string null marks a field as absent and hides it on screen.
 */
package com.gartalin.devicebee.Dashboard.Appointments.DoctorsDetail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorsDetailsCustomAdapter extends RecyclerView.Adapter<DoctorsDetailsCustomAdapter.ViewHolder> implements Filterable {
    /**
     * The caller's own list; publishResults clears and refills it, so the caller sees the filtered
     * rows too.
     */
    private List<DoctorsDetailsListData> listData;
    Context context;
    private List<DoctorsDetailsListData> listDataFull;//full copy used as the source for filtering

    public DoctorsDetailsCustomAdapter(List<DoctorsDetailsListData> listData, Context context) {
        this.listData = listData;
        // Copied before any filtering, so later clears of listData never shrink the search source;
        // rows added to the caller's list after construction are not searchable.
        listDataFull = new ArrayList<>(listData);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctors_list_recyclerview, parent, false);
        return new DoctorsDetailsCustomAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DoctorsDetailsCustomAdapter.ViewHolder holder, final int position) {

        // Each field is hidden when it holds the null placeholder and shown otherwise; VISIBLE
        // must be set again every time because recycled holders keep the visibility of the row
        // they showed before.
        if (!listData.get(position).getProName().equals("null") && !listData.get(position).getProName().equals(null))
        {
            holder.proName.setText(listData.get(position).getProName());
            holder.proName.setVisibility(View.VISIBLE);
        }else {
            holder.proName.setVisibility(View.GONE);
        }

        if (!listData.get(position).getProDest().equals("null") && !listData.get(position).getProDest().equals(null))
        {
            holder.dest.setText(listData.get(position).getProDest());
            holder.dest.setVisibility(View.VISIBLE);
        }else {
            holder.dest.setVisibility(View.GONE);
        }

        if (!listData.get(position).getSpecialist().equals("null") && !listData.get(position).getSpecialist().equals(null))
        {
            holder.specialist.setText(listData.get(position).getSpecialist());
            holder.specialist.setVisibility(View.VISIBLE);
        }else {
            holder.specialist.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results  = new FilterResults();
            try {
                List<DoctorsDetailsListData> filteredList = new ArrayList<>();
                // An empty or cleared box restores every row from the full copy.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(listDataFull);
                } else {
                    // Matching is a case-insensitive substring test after trimming, so the text "
                    // Card " matches a licence type of Cardiology.
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (DoctorsDetailsListData item : listDataFull) {
                        // Fields holding the placeholder are left out of the test: with all three
                        // present any may match, a missing licence type leaves name and facility,
                        // a missing facility leaves name and licence type, and a missing name
                        // falls to the last branch, which tests facility and licence type.
                        if (!(item.getProName().equals("null")) && !(item.getProName().equals(null)))
                        {
                            if (!(item.getProDest().equals("null")) && !(item.getProDest().equals(null)))
                            {
                                if (!(item.getSpecialist().equals("null")) && !(item.getSpecialist().equals(null)))
                                {
                                    if (item.getProName().toLowerCase().contains(filterPattern) || item.getProDest().toLowerCase().contains(filterPattern) || item.getSpecialist().toLowerCase().contains(filterPattern) ) {
                                        filteredList.add(item);
                                    }
                                }else {
                                    if (item.getProName().toLowerCase().contains(filterPattern) || item.getProDest().toLowerCase().contains(filterPattern)) {
                                        filteredList.add(item);
                                    }
                                }

                            }else {
                                if (item.getProName().toLowerCase().contains(filterPattern) || item.getSpecialist().toLowerCase().contains(filterPattern)) {
                                    filteredList.add(item);
                                }
                            }

                        }
                        else {
                            if ((item.getProDest().toLowerCase().contains(filterPattern) || item.getSpecialist().toLowerCase().contains(filterPattern))) {
                                filteredList.add(item);
                            }
                        }
                    }
                }
                results.values = filteredList;
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(e.getLocalizedMessage())
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        pDialog.show();
                        pDialog.setCancelable(false);
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                    }
                });
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values == null) return;   // the filter failed: the list stays as it was
            listData.clear();
            listData.addAll((List) results.values);
            notifyDataSetChanged();
            // Only a DoctorsDetails context gets the new count; the size is read after the refill,
            // so two matches give 2 Doctor(s).
            if (context instanceof DoctorsDetails) {
                ((DoctorsDetails) context).filterCount(listData.size());

            }
        }
    };
    /**
     * Only proName, dest, specialist, detailLayout and appointmentButton are looked up from the
     * row layout; the other view fields stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgbatch,imgleave;
        public TextView proName,dest,specialist,rate;
        public CardView cardView;
        public LinearLayout linearlayout,doctorLayout,optionLayout,detailLayout;
        Button appointmentButton;
        private boolean layoutIsVisible = true;
        public ViewHolder(View itemView) {
            super(itemView);
            proName = itemView.findViewById(R.id.proName);
            dest = itemView.findViewById(R.id.dest);
            specialist = itemView.findViewById(R.id.specialist);
            detailLayout = itemView.findViewById(R.id.detailLayout);
            appointmentButton = itemView.findViewById(R.id.appointmentButton);

        }
    }
}
