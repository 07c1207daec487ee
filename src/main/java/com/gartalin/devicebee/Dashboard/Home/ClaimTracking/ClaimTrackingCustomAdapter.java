/*
 * Binds claim-tracking rows to a RecyclerView card layout and filters them by a search string. The
 * adapter shows claimList, which is the caller's own list object, and keeps claimListFull as a
 * copy taken at construction. Every filter pass searches that copy and then replaces claimList's
 * contents with the matches before notifying the view. Binding formats the intimation time, colors
 * the status text and shows the appeal option per row. Taps open PdfActivity with the row's ids,
 * or hand the row's appeal ids to the hosting ClaimTracking screen. Text fields equal to the
 * literal string "null" are treated as absent, both when binding and when filtering.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimTracking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.AttachListData;
import com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission.AttachmentCustomAdapter;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements Filterable so a search box can call getFilter().filter(text); results then arrive
 * asynchronously through publishResults.
 */
public class ClaimTrackingCustomAdapter extends RecyclerView.Adapter<ClaimTrackingCustomAdapter.ViewHolder> implements Filterable {

    /**
     * claimList is the same list object the caller passed in and is cleared and refilled by
     * publishResults, so the caller sees the filtered contents too; claimListFull stays the full
     * snapshot that every filter pass reads.
     */
    private List<ClaimTrackingListData> claimList,claimListFull;
    Context context;
    List<AttachListData> addAttachedName = new ArrayList<>();
    List<String> fileType = new ArrayList<>();
    List<String> fileName = new ArrayList<>();
    List<byte[]> byteString = new ArrayList<>();
    private final static int REQUEST_CODE = 2;
    private final static int TAKE_PHOTO = 1;
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    EditText alertRemark;
    TextView attachFile;
    Button submit;
    RecyclerView recyclerView;
    AttachmentCustomAdapter adapter;
    /**
     * Written by the view-detail click handler just before launching PdfActivity, so they hold the
     * ids of the last row opened.
     */
    String empTransId, polLobCode, cbTransId;
    String setType;
    private byte[] fileBytes;
    String resultPath, displayName, byteStr, finalResult;
    String cbBatchId, cbIntmUid;


    /**
     * The copy is made once here, so rows added to the caller's list afterwards disappear after
     * the next filter pass unless a new adapter is built.
     */
    public ClaimTrackingCustomAdapter(List<ClaimTrackingListData> claimList, Context context) {
        this.claimList = claimList;
        this.context=context;
        claimListFull=new ArrayList<>(claimList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still applies the layout params from the XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.claim_tracking_recyclerview,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClaimTrackingCustomAdapter.ViewHolder holder, final int position) {
        // Every value is set on each bind because holders are recycled across rows and would
        // otherwise keep an earlier row's text.
        holder.claimID.setText(claimList.get(position).getClaimID());
        holder.approveStatus.setText(claimList.get(position).getApproveStatus());
        holder.claimValue.setText(claimList.get(position).getClaimValue());
        holder.intimationDate.setText(claimList.get(position).getIntimationDate());
        holder.memberName.setText(claimList.get(position).getMemName());
        String approveStatus = claimList.get(position).getApproveStatus();
        int appealStatus = claimList.get(position).getAppealStatus();

        // A date equal to the text "null" hides both the value and its surrounding layout.
        // Otherwise both are made visible again, which is needed because a recycled holder may
        // have been hidden by an earlier row.
        if (claimList.get(position).getIntimationDate().equals("null")||claimList.get(position).getIntimationDate().equals(null)){
            holder.intimationDate.setVisibility(View.GONE);
            holder.intimationLayout.setVisibility(View.GONE);
        }else {
            holder.intimationDate.setVisibility(View.VISIBLE);
            holder.intimationLayout.setVisibility(View.VISIBLE);
            // The stored value is epoch milliseconds as text. Dividing by 1000 gives seconds for
            // GetHumanReadableDate, which multiplies back, so 1234567 becomes 1234 and then
            // 1234000, dropping the sub-second part. A non-numeric value throws
            // NumberFormatException here.
            String formattedDateLocal = GetHumanReadableDate(Long.parseLong(claimList.get(position).getIntimationDate())/1000, "dd MMM yyyy");
            holder.intimationDate.setText(formattedDateLocal);

        }

        // The color is chosen by an exact, case-sensitive match on the status text; any other
        // status, for example "approved" in lower case, falls to the final else and gets the same
        // red as Rejected.
        if(approveStatus.equals("Approved")){
            holder.approveStatus.setTextColor(Color.parseColor("#036A64"));
        }
        else if(approveStatus.equals("Partial Approved")){
            holder.approveStatus.setTextColor(Color.parseColor("#FFDA0D"));
        }
        else if(approveStatus.equals("Appealed")){
            holder.approveStatus.setTextColor(Color.parseColor("#323133"));
        }
        else if(approveStatus.equals("Addl Info Req.")){
            holder.approveStatus.setTextColor(Color.parseColor("#A90635"));
        }
        else if(approveStatus.equals("Intimated")){
            holder.approveStatus.setTextColor(Color.parseColor("#767479"));
        }
        else if(approveStatus.equals("Rejected")){
            holder.approveStatus.setTextColor(Color.parseColor("#F80D1F"));
        }
        else if(approveStatus.equals("In Progress")){
            holder.approveStatus.setTextColor(Color.parseColor("#1292FF"));
        }
        else {
            holder.approveStatus.setTextColor(Color.parseColor("#F80D1F"));
        }

        // Only an appealStatus of exactly 1 shows the appeal option; 0 or any other value hides
        // it. The else branch is needed to undo visibility left over from a recycled holder.
        if(appealStatus == 1){
            holder.appealLayout.setVisibility(View.VISIBLE);
        }else {
            holder.appealLayout.setVisibility(View.GONE);
        }

        // The listener captures this bind's position and reads claimList at click time. This stays
        // consistent because publishResults calls notifyDataSetChanged, which rebinds the rows and
        // replaces the listeners.
        holder.viewDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                empTransId = claimList.get(position).getEmpTransId();
                polLobCode = claimList.get(position).getPolLobCode();
                cbTransId = claimList.get(position).getCbTransId();
                Intent i = new Intent(view.getContext(), PdfActivity.class);
                i.putExtra("empTransId", empTransId);
                i.putExtra("polLobCode", polLobCode);
                i.putExtra("cbTransId", cbTransId);
                // activityName passes the localized claim-tracking title string along with the
                // three ids.
                i.putExtra("activityName", view.getResources().getString(R.string.claim_tracking));
                view.getContext().startActivity(i);
            }
        });

        // Appeal taps cast context to ClaimTracking, so this adapter must be created with that
        // activity as its context; any other Context type throws ClassCastException on tap. The
        // row's transaction, batch and intimation ids go to its dialogShow.
        holder.appealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClaimTracking)context).dialogShow(claimList.get(position).getCbTransId(),claimList.get(position).getCbBatchId(),claimList.get(position).getCbIntmUid());

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the currently shown, possibly filtered list, not claimListFull.
        return claimList.size();
    }

    /**
     * Formats epoch seconds with the given SimpleDateFormat pattern in the device's default locale
     * and time zone. A new formatter per call avoids sharing one between the UI thread and the
     * filter's worker thread, since SimpleDateFormat is not thread-safe.
     */
    public static String GetHumanReadableDate(long utcSeconds, String desiredFormat) {
        Date date = new Date(utcSeconds * 1000); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat(desiredFormat, Locale.getDefault()); // the format of your date
        return sdf.format(date);
    }

    @Override
    public Filter getFilter() {
        // The single shared filter instance. Filter runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            try {
                List<ClaimTrackingListData> filterList = new ArrayList<>();
                // A null or empty query restores every row from claimListFull.
                if (constraint == null || constraint.length() == 0) {
                    filterList.addAll(claimListFull);
                } else {
                    // The query is lower-cased and trimmed, and each candidate field is
                    // lower-cased too, so matching is a case-insensitive substring test; for
                    // example "rej" matches "Rejected".
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    Log.v("filter", "filter : " + filterPattern);

                    // Each row is checked for a "null" field in a fixed order: intimation date,
                    // claim ID, member name, status, claim value. Only the first such field is
                    // left out of the match, and fields after it are searched as they are. Every
                    // branch except the first formats the date as dd MMM yyyy before comparing, so
                    // the query is tested against the displayed text rather than the raw
                    // milliseconds.
                    for (ClaimTrackingListData claimTrackingListData : claimListFull) {
                        if(claimTrackingListData.getIntimationDate().equals("null")||claimTrackingListData.getIntimationDate().equals(null)){
                            if (claimTrackingListData.getClaimID().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getMemName().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getApproveStatus().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filterList.add(claimTrackingListData);
                            }
                        }else if(claimTrackingListData.getClaimID().equals("null")||claimTrackingListData.getClaimID().equals(null)){
                            // The date is parsed here without an empty check, so an empty or
                            // non-numeric date throws and ends the whole pass in the catch below.
                            if (GetHumanReadableDate(Long.parseLong(claimTrackingListData.getIntimationDate())/1000, "dd MMM yyyy").toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getMemName().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getApproveStatus().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filterList.add(claimTrackingListData);
                            }
                        }else if(claimTrackingListData.getMemName().equals("null")||claimTrackingListData.getMemName().equals(null)){
                            if (GetHumanReadableDate(Long.parseLong(claimTrackingListData.getIntimationDate())/1000, "dd MMM yyyy").toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getClaimID().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getApproveStatus().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filterList.add(claimTrackingListData);
                            }
                        }else if(claimTrackingListData.getApproveStatus().equals("null")||claimTrackingListData.getApproveStatus().equals(null)){
                            if (GetHumanReadableDate(Long.parseLong(claimTrackingListData.getIntimationDate())/1000, "dd MMM yyyy").toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getClaimID().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getMemName().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getClaimValue().toLowerCase().contains(filterPattern)) {
                                filterList.add(claimTrackingListData);
                            }
                        }else if(claimTrackingListData.getClaimValue().equals("null")||claimTrackingListData.getClaimValue().equals(null)){
                            if (GetHumanReadableDate(Long.parseLong(claimTrackingListData.getIntimationDate())/1000, "dd MMM yyyy").toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getClaimID().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getMemName().toLowerCase().contains(filterPattern) ||
                                    claimTrackingListData.getApproveStatus().toLowerCase().contains(filterPattern)) {
                                filterList.add(claimTrackingListData);
                            }
                        }else {
                            // In this branch an empty date string makes the row fail to match,
                            // because the isEmpty check short-circuits before parsing.
                            if (!claimTrackingListData.getIntimationDate().isEmpty() &&
                                    (GetHumanReadableDate(Long.parseLong(claimTrackingListData.getIntimationDate())/1000, "dd MMM yyyy").toLowerCase().contains(filterPattern) ||
                                            claimTrackingListData.getClaimID().toLowerCase().contains(filterPattern) ||
                                            claimTrackingListData.getMemName().toLowerCase().contains(filterPattern) ||
                                            claimTrackingListData.getApproveStatus().toLowerCase().contains(filterPattern) ||
                                            claimTrackingListData.getClaimValue().toLowerCase().contains(filterPattern))) {
                                filterList.add(claimTrackingListData);
                            }
                        }
                    }
                }

                // values is set only when the loop finishes, so any exception leaves it null.
                filterResults.values = filterList;

            } catch (Exception e) {
                // performFiltering runs off the UI thread, so the error dialog is posted to the
                // main looper. The pass still returns its results with null values, and
                // publishResults then leaves the shown list unchanged.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDialog errorDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(e.getLocalizedMessage())
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        sDialog.dismissWithAnimation();

                                    }
                                });
                        errorDialog.show();
                        // Cancel is disabled so the dialog closes only through the OK button,
                        // whose handler dismisses it with animation.
                        errorDialog.setCancelable(false);
                        errorDialog.setCanceledOnTouchOutside(false);
                        errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.alert_box_corner_button);
                    }
                });
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null values mean the pass failed, so the current rows stay as they are.
            if (results.values == null) return;
            // Clearing in place also empties the caller's list. Nothing is lost because the
            // matches are drawn from claimListFull.
            claimList.clear();
            claimList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Looks up each row's views once, when the holder is created, so each bind only sets values on
     * them.
     */
    public static class  ViewHolder extends RecyclerView.ViewHolder{

        public TextView claimID, memberName, intimationDate, approveStatus, claimValue;
        public ImageView claimImage,imgbatch;
        public LinearLayout linearlayout, optionLayout, intimationLayout, appealLayout, viewDetailLayout;
        private boolean layoutIsVisible = true;
        public CardView cardView;


        public ViewHolder(View itemView) {
            super(itemView);
            claimImage = itemView.findViewById(R.id.claimImage);
            claimID = itemView.findViewById(R.id.claimID);
            approveStatus = itemView.findViewById(R.id.approveStatus);
            claimValue = itemView.findViewById(R.id.claimValue);
            memberName = itemView.findViewById(R.id.memberName);
            intimationDate = itemView.findViewById(R.id.intimationDate);
            optionLayout = itemView.findViewById(R.id.optionLayout);
            intimationLayout = itemView.findViewById(R.id.intimationLayout);
            viewDetailLayout = itemView.findViewById(R.id.viewDetailLayout);
            appealLayout = itemView.findViewById(R.id.appealLayout);
            cardView = itemView.findViewById(R.id.card_view2);
        }


    }
}
