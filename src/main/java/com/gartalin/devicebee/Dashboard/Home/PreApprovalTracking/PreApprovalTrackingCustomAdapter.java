/*
 * Binds pre-approval rows to list cards and filters them by a search phrase. The adapter displays
 * listData, the list object the caller passed in. It also keeps listDataFull, a copy taken at
 * construction that every filter pass searches. Android's Filter runs performFiltering to build
 * the matching sublist off the UI thread, then publishResults refills listData in place and
 * refreshes the list. Applied dates are held as epoch-millisecond text and formatted in the
 * device's default locale, with time for display and without time for matching.
 */
package com.gartalin.devicebee.Dashboard.Home.PreApprovalTracking;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PreApprovalTrackingCustomAdapter extends RecyclerView.Adapter<PreApprovalTrackingCustomAdapter.ViewHolder> implements Filterable {


    /**
     * Same object as the caller's list, so filter results also change the caller's list contents.
     */
    private List<PreApprovalTrackingListData> listData;
    /**
     * Snapshot of all rows at construction; later changes to listData do not reach it, so every
     * search starts from the full set.
     */
    private List<PreApprovalTrackingListData> listDataFull;
    Context context;

    public PreApprovalTrackingCustomAdapter(List<PreApprovalTrackingListData> listData, Context context) {

        this.listData = listData;
        listDataFull = new ArrayList<>(listData);
        this.context = context;
    }

    /**
     * Looks up each card's views once per inflated row so binding only sets text and colors.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgbatch, claimImage;
        public CardView cardView;
        public TextView memberName, claimID, claimValue, approveStatus, submissionDate, providerName;
        public LinearLayout linearlayout, submissionDateLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            claimImage = itemView.findViewById(R.id.claimImage);
            claimID = itemView.findViewById(R.id.claimID);

            approveStatus = itemView.findViewById(R.id.approveStatus);
            claimValue = itemView.findViewById(R.id.claimValue);
            memberName = itemView.findViewById(R.id.memberName);
            submissionDate = itemView.findViewById(R.id.submissionDate);
            providerName = itemView.findViewById(R.id.providerName);
            submissionDateLayout = itemView.findViewById(R.id.submissionDateLayout);

        }
    }

    @Override
    public PreApprovalTrackingCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pre_approval_tracking_recyclerview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PreApprovalTrackingCustomAdapter.ViewHolder holder, final int position) {

        holder.claimID.setText(listData.get(position).getClaimID());
        holder.approveStatus.setText(listData.get(position).getApproveStatus());
        holder.claimValue.setText(listData.get(position).getClaimValue());
        holder.memberName.setText(listData.get(position).getMemberName());
        holder.providerName.setText(listData.get(position).getProviderName());
        // The status text picks a color below by exact, case-sensitive match. Any unlisted status,
        // including the text "null", gets the same red as Rejected.
        String claimStatus = listData.get(position).getApproveStatus();


        // A date stored as the text "null" hides both the date text and its layout; any other
        // value must parse as a long.
        if (listData.get(position).getSubmissionDate().equals("null") || listData.get(position).getSubmissionDate().equals(null)) {
            holder.submissionDate.setVisibility(View.GONE);
            holder.submissionDateLayout.setVisibility(View.GONE);
        } else {
            holder.submissionDate.setVisibility(View.VISIBLE);
            holder.submissionDateLayout.setVisibility(View.VISIBLE);
            // Dividing by 1000 here and multiplying by 1000 in GetHumanReadableDate drops
            // sub-second digits. For example, 1234567 ms becomes 1234 s and then 1234000 ms.
            long submissionTime = Long.parseLong(listData.get(position).getSubmissionDate());
            String formattedDate = PreApprovalTrackingCustomAdapter.GetHumanReadableDate(submissionTime / 1000, "dd MMM yyyy hh:mm a");
            holder.submissionDate.setText(formattedDate);

        }
        //Color
        if (claimStatus.equals("Approved")) {
            holder.approveStatus.setTextColor(Color.parseColor("#036A64"));

        } else if (claimStatus.equals("Partial Approved")) {
            holder.approveStatus.setTextColor(Color.parseColor("#FFDA0D"));

        } else if (claimStatus.equals("Appealed")) {
            holder.approveStatus.setTextColor(Color.parseColor("#323133"));


        } else if (claimStatus.equals("Addl Info Req.")) {
            holder.approveStatus.setTextColor(Color.parseColor("#A90635"));


        } else if (claimStatus.equals("Intimated")) {
            holder.approveStatus.setTextColor(Color.parseColor("#767479"));


        } else if (claimStatus.equals("Rejected")) {
            holder.approveStatus.setTextColor(Color.parseColor("#F80D1F"));


        } else if (claimStatus.equals("In Progress")) {
            holder.approveStatus.setTextColor(Color.parseColor("#1292FF"));


        } else {
            holder.approveStatus.setTextColor(Color.parseColor("#F80D1F"));
        }


    }


    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Takes seconds, not milliseconds, and formats in the device's default locale and time zone.
     * For example, 1234 becomes the instant 1234000 ms after the epoch before formatting.
     */
    public static String GetHumanReadableDate(long timeStamp, String dateFormat) {
        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return format.format(date);

    }


    @Override
    public Filter getFilter() {
        return exampleFilter;
    }


    /**
     * One filter instance per adapter, returned by getFilter; it always searches listDataFull and
     * writes into listData.
     */
    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            try {
                List<PreApprovalTrackingListData> filteredList = new ArrayList<>();
                // A null or empty phrase restores every row from listDataFull.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(listDataFull);
                } else {
                    // Matching is a case-insensitive substring test against the lowercased,
                    // trimmed phrase.
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (PreApprovalTrackingListData item : listDataFull) {
                        // Only the first branch whose field holds the text "null" applies, and
                        // that branch leaves out just that one field. Fields that are "null"
                        // further down the chain are still searched, so a phrase like "nul" can
                        // match them. The date is matched as "dd MMM yyyy", without the time shown
                        // on the card.
                        if (item.getSubmissionDate().equals("null") || item.getSubmissionDate().equals(null))
                        {
                            if (item.getClaimID().toLowerCase().contains(filterPattern) || item.getMemberName().toLowerCase().contains(filterPattern) || item.getApproveStatus().toLowerCase().contains(filterPattern) || item.getProviderName().toLowerCase().contains(filterPattern) || item.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        } else if (item.getClaimID().equals("null") || item.getClaimID().equals(null)) {
                            long submissionTime = Long.parseLong(item.getSubmissionDate());
                            String formattedDate = GetHumanReadableDate(submissionTime / 1000, "dd MMM yyyy");
                            if (formattedDate.toLowerCase().contains(filterPattern) || item.getMemberName().toLowerCase().contains(filterPattern) || item.getApproveStatus().toLowerCase().contains(filterPattern) || item.getProviderName().toLowerCase().contains(filterPattern) || item.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        } else if (item.getMemberName().equals("null") || item.getMemberName().equals(null)) {
                            long submissionTime = Long.parseLong(item.getSubmissionDate());
                            String formattedDate = GetHumanReadableDate(submissionTime / 1000, "dd MMM yyyy");
                            if (formattedDate.toLowerCase().contains(filterPattern) || item.getClaimID().toLowerCase().contains(filterPattern) || item.getApproveStatus().toLowerCase().contains(filterPattern) || item.getProviderName().toLowerCase().contains(filterPattern) || item.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        } else if (item.getApproveStatus().equals("null") || item.getApproveStatus().equals(null)) {
                            long submissionTime = Long.parseLong(item.getSubmissionDate());
                            String formattedDate = GetHumanReadableDate(submissionTime / 1000, "dd MMM yyyy");
                            if (formattedDate.toLowerCase().contains(filterPattern) || item.getClaimID().toLowerCase().contains(filterPattern) || item.getMemberName().toLowerCase().contains(filterPattern) || item.getProviderName().toLowerCase().contains(filterPattern) || item.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        } else if (item.getProviderName().equals("null") || item.getProviderName().equals(null)) {
                            long submissionTime = Long.parseLong(item.getSubmissionDate());
                            String formattedDate = GetHumanReadableDate(submissionTime / 1000, "dd MMM yyyy");
                            if (formattedDate.toLowerCase().contains(filterPattern) || item.getClaimID().toLowerCase().contains(filterPattern) || item.getMemberName().toLowerCase().contains(filterPattern) || item.getApproveStatus().toLowerCase().contains(filterPattern) || item.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        } else if (item.getClaimValue().equals("null") || item.getClaimValue().equals(null)) {
                            long submissionTime = Long.parseLong(item.getSubmissionDate());
                            String formattedDate = GetHumanReadableDate(submissionTime / 1000, "dd MMM yyyy");
                            if (formattedDate.toLowerCase().contains(filterPattern) || item.getClaimID().toLowerCase().contains(filterPattern) || item.getMemberName().toLowerCase().contains(filterPattern) || item.getApproveStatus().toLowerCase().contains(filterPattern) || item.getProviderName().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                            }
                        } else if (!item.getSubmissionDate().isEmpty()) {
                            long submissionTime = Long.parseLong(item.getSubmissionDate());
                            String formattedDate = GetHumanReadableDate(submissionTime / 1000, "dd MMM yyyy");
                            Log.v("getDate", "getDate : " + formattedDate);

                            if (formattedDate.toLowerCase().contains(filterPattern) || item.getClaimID().toLowerCase().contains(filterPattern) || item.getMemberName().toLowerCase().contains(filterPattern) || item.getApproveStatus().toLowerCase().contains(filterPattern) || item.getProviderName().toLowerCase().contains(filterPattern) || item.getClaimValue().toLowerCase().contains(filterPattern)) {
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
                        final SweetAlertDialog  pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("Error")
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
            // A failed pass leaves the currently shown rows untouched.
            if (results.values == null) return;
            // Refills the existing list rather than replacing it, so the reference the caller
            // holds keeps matching what is shown.
            listData.clear();
            listData.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

}
