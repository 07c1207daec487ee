/*
 * Binds a list of claim notifications to cards in a RecyclerView and can mark a notification as
 * read on the server. onBindViewHolder fills each card from its DashboardNotiCardListData, formats
 * the intimation date, colors the status text and styles the card by row parity.
 * invokeUpdateNotificationApi posts a read flag through the MAS SDK. On an "Unauthorized" error it
 * logs the user out, clears local data and starts MainActivity. ViewHolder caches the card's child
 * views so that binding does no lookups.
 */
package com.gartalin.devicebee.Dashboard.Home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTrackingCustomAdapter;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardNotiCustomAdapter extends RecyclerView.Adapter<DashboardNotiCustomAdapter.ViewHolder> {

    /**
     * Held by reference as passed in; getItemCount and every bind read from this list.
     */
    private List<DashboardNotiCardListData> notificationListData;
    Context context;
    Boolean getResult;
    View get;
    HomeFragment fragment;


    public DashboardNotiCustomAdapter(List<DashboardNotiCardListData> listData) {
        this.notificationListData=listData;

     }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflates dashborad_card_recyclerview without attaching it to the parent, since
        // RecyclerView attaches item views itself.
        View listItem= layoutInflater.inflate(R.layout.dashborad_card_recyclerview, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DashboardNotiCardListData myListData = notificationListData.get(position);
        holder.claimID.setText(notificationListData.get(position).getClaimID());
        holder.approveStatus.setText(notificationListData.get(position).getApproveStatus());
        holder.claimValue.setText(notificationListData.get(position).getClaimValue());
        // This raw value is replaced below by the formatted date, or its views are hidden when
        // there is no date.
        holder.intimationDate.setText(notificationListData.get(position).getIntimationDate());
        holder.memberName.setText(notificationListData.get(position).getMemName());
        String intimationDate ="";
        String approveStatus = notificationListData.get(position).getApproveStatus();
        // Only the literal text "null" counts as no date here. Any other non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        if(!notificationListData.get(position).getIntimationDate().equals("null") && !notificationListData.get(position).getIntimationDate().equals(null)) {
            // The parsed value is integer-divided by 1000 before it is formatted with the pattern
            // "dd MMM yyyy"; for example, "1700000000999" becomes 1700000000.
            intimationDate = ClaimTrackingCustomAdapter.GetHumanReadableDate(Long.parseLong(notificationListData.get(position).getIntimationDate()) / 1000, "dd MMM yyyy");
            holder.intimationDate.setText(intimationDate);
        }else{
            holder.intimationDate.setVisibility(View.GONE);
            holder.intimationLayout.setVisibility(View.GONE);
        }
        // Maps each known status string to its own color by exact, case-sensitive matching. Any
        // other status, such as "rejected" in lower case, gets the Rejected color.
        if(approveStatus.equals("Approved")){
            holder.approveStatus.setTextColor(Color.parseColor("#036A64"));
        }else if(approveStatus.equals("Partial Approved")) {
            holder.approveStatus.setTextColor(Color.parseColor("#FFDA0D"));
        }else if(approveStatus.equals("Appealed")) {
            holder.approveStatus.setTextColor(Color.parseColor("#323133"));
        }else if(approveStatus.equals("Addl Info Req")) {
            holder.approveStatus.setTextColor(Color.parseColor("#A90635"));
        }else if(approveStatus.equals("Intimated")) {
            holder.approveStatus.setTextColor(Color.parseColor("#767479"));
        }else if(approveStatus.equals("Rejected")) {
            holder.approveStatus.setTextColor(Color.parseColor("#F80D1F"));
        }else if(approveStatus.equals("In Progress")) {
            holder.approveStatus.setTextColor(Color.parseColor("#1292FF"));
        }else{
            holder.approveStatus.setTextColor(Color.parseColor("#F80D1F"));
        }
         // Even positions (0, 2, 4, ...) get a white card with dark text. Odd positions get the
         // green background with all text white.
         if (position % 2 == 0) {
            holder.claimCard.setBackgroundResource(R.drawable.white_card_bg);
            // Card width is the full screen width divided by 1.18 and truncated to int. A screen
            // 1080 pixels wide gives 915 pixels, about 85 percent.
            double width = Resources.getSystem().getDisplayMetrics().widthPixels/1.18;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.claimCard.setLayoutParams(layoutParams);
            // The icon comes from resources reached through MAS.getContext(), not from the item
            // view's context.
            holder.claimImage.setImageDrawable(MAS.getContext().getResources().getDrawable(R.drawable.ic_dash_claim));

            holder.memberName.setTextColor(Color.parseColor("#767479"));
            holder.claimValue.setTextColor(Color.parseColor("#323133"));
            holder.intimationDate.setTextColor(Color.parseColor("#323133"));
            holder.claimID.setTextColor(Color.parseColor("#036A64"));
            holder.claimAmount.setTextColor(Color.parseColor("#767479"));
            holder.intimationLabel.setTextColor(Color.parseColor("#767479"));

             // Repeats the status mapping after the other labels are recolored, so even rows keep
             // the status-specific color.
             if(approveStatus.equals("Approved")){
                 holder.approveStatus.setTextColor(Color.parseColor("#036A64"));
             }else if(approveStatus.equals("Partial Approved")) {
                 holder.approveStatus.setTextColor(Color.parseColor("#FFDA0D"));
             }else if(approveStatus.equals("Appealed")) {
                 holder.approveStatus.setTextColor(Color.parseColor("#323133"));
             }else if(approveStatus.equals("Addl Info Req")) {
                 holder.approveStatus.setTextColor(Color.parseColor("#A90635"));
             }else if(approveStatus.equals("Intimated")) {
                 holder.approveStatus.setTextColor(Color.parseColor("#767479"));
             }else if(approveStatus.equals("Rejected")) {
                 holder.approveStatus.setTextColor(Color.parseColor("#F80D1F"));
             }else if(approveStatus.equals("In Progress")) {
                 holder.approveStatus.setTextColor(Color.parseColor("#1292FF"));
             }else{
                 holder.approveStatus.setTextColor(Color.parseColor("#F80D1F"));
             }
        } else {
            holder.claimCard.setBackgroundResource(R.drawable.green_btn_bg);
             double width = Resources.getSystem().getDisplayMetrics().widthPixels/1.18;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.claimCard.setLayoutParams(layoutParams);
            holder.claimImage.setImageDrawable(MAS.getContext().getResources().getDrawable(R.drawable.ic_claim_white));

            holder.memberName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.claimValue.setTextColor(Color.parseColor("#FFFFFF"));
            holder.intimationDate.setTextColor(Color.parseColor("#FFFFFF"));
            // On odd rows, white replaces the status color chosen above, so every status looks the
            // same there.
            holder.approveStatus.setTextColor(Color.parseColor("#FFFFFF"));
            holder.claimID.setTextColor(Color.parseColor("#FFFFFF"));
            holder.claimAmount.setTextColor(Color.parseColor("#FFFFFF"));
            holder.intimationLabel.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    @Override
    public int getItemCount() {
        // One card per list element, so an empty list shows no cards.
        return notificationListData.size();
    }

    /**
     * Sends an asynchronous POST that marks the notification with the given transId as read; the
     * method returns before the server answers. The context field must be set first, because both
     * the company header and the re-login intent read it.
     */
    public void invokeUpdateNotificationApi(String transId, int counter) {

        // transId is inserted as it stands: for "42" the path is
        // /medical-mobile/member/notifications/42/read, and encodedPath applies no further
        // escaping.
        String path = "/medical-mobile/member/notifications/" + transId +"/read";
        Log.v("requestData", "path : " + path.toString());
        JSONObject requestData = new JSONObject();
        try {
            // With a non-null key and a String value, put does not throw, so the body is always
            // {"readYn":"1"}.
            requestData.put("readYn","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.v("requestData", "reuestData : " + requestData.toString());
        Uri.Builder pathBuilder = new Uri.Builder().encodedPath(path);

        Uri uri = pathBuilder.build();
        MASRequest.MASRequestBuilder bldr = new MASRequest.MASRequestBuilder(uri);
        // The company code comes from the string resource company_code_header and goes in a header
        // named company.
        bldr.header("company",context.getResources().getString(R.string.company_code_header));
        MASRequest request = bldr.post(MASRequestBody.jsonBody(requestData)).build();
        MAS.invoke(request, new MASCallback<MASResponse<JSONObject>>() {

            @Override
            public void onSuccess(MASResponse<JSONObject> response) {
                //Get the body response of the request
                String result = String.valueOf(response.getBody().getContent());
                // The body is turned back into a string and parsed. A parse failure is only
                // printed and does not reach the caller.
                try {
                    JSONObject jsonObj = new JSONObject(result);

                }catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable e) {
                //Handle errors
                Log.v("err",String.valueOf(e));

                // Only an error whose localized message is exactly "Unauthorized" triggers logout;
                // other errors are just logged.
                if ("Unauthorized".equals(e.getLocalizedMessage())) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // After the logout succeeds, the app's stored data is cleared via
                            // GlobalMethods before MainActivity is started.
                            new GlobalMethods().clearData(MAS.getContext());
                            context.startActivity(new Intent(context, MainActivity.class));
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                    });
                }
            }
        });
    }

    /**
     * Looks up each child view of the card once per inflated item, so onBindViewHolder can set
     * values without searching the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgbatch;
        public ImageView claimImage;
        public TextView claimID;
        public TextView approveStatus;
        public TextView claimValue;
        public TextView memberName;
        public LinearLayout linearlayout,optionLayout,intimationLayout,viewDetailLayout;
        private boolean layoutIsVisible = true;
        public TextView intimationDate;
        public TextView claimAmount,intimationLabel;
        public CardView claimCard;

        public ViewHolder(View itemView) {
            super(itemView);

            this.claimImage = itemView.findViewById(R.id.claimImage);
            this.claimID = itemView.findViewById(R.id.claimID);
            this.claimAmount = itemView.findViewById(R.id.claimAmount);
            this.intimationLabel = itemView.findViewById(R.id.intimationLabel);
            this.approveStatus = itemView.findViewById(R.id.approveStatus);
            this.claimValue = itemView.findViewById(R.id.claimValue);
            this.memberName = itemView.findViewById(R.id.memberName);
            this.intimationDate = itemView.findViewById(R.id.intimationDate);
            this.optionLayout = itemView.findViewById(R.id.optionLayout);
            this.intimationLayout = itemView.findViewById(R.id.intimationLayout);
            this.viewDetailLayout = itemView.findViewById(R.id.viewDetailLayout);
            this.claimCard = itemView.findViewById(R.id.claimCard);
        }
    }

}
