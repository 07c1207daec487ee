/*
 * Shows one tappable card per benefit entry in a RecyclerView and opens the benefit detail screen
 * when a card is tapped. onBindViewHolder reads the current policy's identifiers from the
 * "store_details" shared preferences and picks each card's label and icon from the entry's
 * description. The row's click listener passes those identifiers plus the entry's amounts to
 * BenefitListDescrption as Intent extras. invokeLoginApi asks the server for the member's policy
 * identifiers and, on an Unauthorized error, logs out, clears stored data and returns to
 * MainActivity. Binding and the callbacks share the adapter's String fields, so each bind
 * overwrites them.
 */
package com.gartalin.devicebee.Dashboard.Benefits.BenefitsLimits;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.Benefits.BenefitListDescription.BenefitListDescrption;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BenefitCardAdapter extends RecyclerView.Adapter<BenefitCardAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to the list appear once the
     * adapter is notified; its size is the item count.
     */
    private List<BenefitCardListData> benefitList = new ArrayList<>();

    Context context;

    /**
     * Caches the row's views so binding does not search the layout again; only cardName, imageView
     * and layout1 are looked up from the inflated row.
     */
    public static class ViewHolder  extends RecyclerView.ViewHolder {
        public TextView cardName,limit;
        public ImageView imageView;
        public CardView cardView;
        public LinearLayout layout1;

        public ViewHolder(View itemView) {
            super(itemView);
            cardName = itemView.findViewById(R.id.name);
            imageView=itemView.findViewById(R.id.imageView);
            layout1 = itemView.findViewById(R.id.layout1);
        }

    }


    public BenefitCardAdapter(List<BenefitCardListData> someList, Context context) {
        this.benefitList = someList;
        this.context = context;
    }



    @Override
    public BenefitCardAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.load_benefit_card_recyclerview, viewGroup, false);
        BenefitCardAdapter.ViewHolder viewHolder = new BenefitCardAdapter.ViewHolder(v);
        return viewHolder;
    }

    /**
     * Shared by every bind and by the login callback, so these hold the values of whichever row or
     * response set them last.
     */
    String empTransId,empPolTransId,empPolTranSrNo,status,benCode,benBalanceLimit,benLimit,benUtilizedAmt,benCodeDesc,Blang;

    String getempTransId,getempPolTransId,getempPolTranSrNo;

    JSONObject obj;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Re-read on every bind, so a change to the stored policy shows on the next bind without
        // rebuilding the adapter.
        SharedPreferences sharedPreferences = MAS.getContext().getSharedPreferences("store_details", Context.MODE_PRIVATE);

        // Policy identifiers come from the stored active or inactive policy object
        status = sharedPreferences.getString("policy_status", null);
        // Only the exact string "Active" selects active_object; any other status reads
        // in_active_object. On a JSONException the stack trace is printed and the three ids keep
        // what an earlier bind left in them.
        if (status.equals("Active")){
            String object = sharedPreferences.getString("active_object", null);
            try {
                obj = new JSONObject(object);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            String object = sharedPreferences.getString("in_active_object", null);
            try {
                obj = new JSONObject(object);
                getempTransId = obj.getString("empTransId");
                getempPolTransId = obj.getString("empPolTransId");
                getempPolTranSrNo = obj.getString("empPolTranSrNo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Read into shared fields that the label checks below use; later binds overwrite them,
        // which is why the click handler reads the list again.
        benCode = benefitList.get(position).getBenCode();
        benBalanceLimit = benefitList.get(position).getBenBalanceLimit();
        benLimit = benefitList.get(position).getBenLimit();
        benUtilizedAmt = benefitList.get(position).getBenUtilizedAmt();
        benCodeDesc = benefitList.get(position).getBenCodeDesc();

        // Independent, case-sensitive checks: "dental" matches nothing, and a description outside
        // these five leaves whatever label and icon a recycled row held before.
        if (benCodeDesc.equals("Basic")){
            holder.cardName.setText(context.getResources().getString(R.string.basic));
            holder.imageView.setImageResource(R.drawable.ic_basic);
        }
        if (benCodeDesc.equals("Dental")){
            holder.cardName.setText(context.getResources().getString(R.string.dental));
            holder.imageView.setImageResource(R.drawable.ic_dental);
        }
        if (benCodeDesc.equals("Optical")){
            holder.cardName.setText(context.getResources().getString(R.string.optical));
            holder.imageView.setImageResource(R.drawable.ic_optical);
        }
        if (benCodeDesc.equals("Maternity")){
            holder.cardName.setText(context.getResources().getString(R.string.maternity));
            holder.imageView.setImageResource(R.drawable.ic_maternity);
        }
        if (benCodeDesc.equals("Wellness")){
            holder.cardName.setText(context.getResources().getString(R.string.wellness));
            holder.imageView.setImageResource(R.drawable.ic_wellness);
        }

        // Captures the bind-time position; the click re-reads that entry because the shared fields
        // may by then hold another row's values, e.g. after rows 0 to 5 are bound they hold row
        // 5's code.
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                benCode = benefitList.get(position).getBenCode();
                benBalanceLimit = benefitList.get(position).getBenBalanceLimit();
                benLimit = benefitList.get(position).getBenLimit();
                benUtilizedAmt = benefitList.get(position).getBenUtilizedAmt();
                benCodeDesc = benefitList.get(position).getBenCodeDesc();


                // The receiving screen gets the policy ids under the keys empTransId, polTransId
                // and polTransSrNo, and the benefit fields under their own names, all as Strings.
                Intent intent = new Intent(v.getContext(), BenefitListDescrption.class);
                intent.putExtra("empTransId", getempTransId );
                intent.putExtra("polTransId", getempPolTransId );
                intent.putExtra("polTransSrNo",getempPolTranSrNo );
                intent.putExtra("benCode", benCode);
                intent.putExtra("benBalanceLimit", benBalanceLimit);
                intent.putExtra("benLimit", benLimit);
                intent.putExtra("benUtilizedAmt", benUtilizedAmt);
                intent.putExtra("benCodeDesc", benCodeDesc);
                v.getContext().startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return benefitList.size();
    }


    private void invokeLoginApi()
    {
        // Builds a GET to /medical-mobile/login/me with the company header taken from resources;
        // the reply arrives asynchronously in the callback below.
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/login/me");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company",context.getResources().getString(R.string.company_code_header));
        MASRequest secretsRequest = requestBuilder.get().build();
        MAS.invoke(secretsRequest, new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> masResponse) {
                String response =String.valueOf(masResponse.getBody().getContent());
                try {
                    JSONArray array=new JSONArray(response);
                    // Only elements carrying both empMemberId and empName count; each overwrites
                    // the three fields, so with several matches the last wins. These fields are
                    // separate from the get-prefixed ones the click handler sends.
                    for(int k=0;k<array.length();k++){
                        JSONObject jsonObject = array.getJSONObject(k);
                        if (jsonObject.has("empMemberId") && jsonObject.has("empName")) {
                            empTransId = jsonObject.getString("empTransId");
                            empPolTransId = jsonObject.getString("empPolTransId");
                            empPolTranSrNo = jsonObject.getString("empPolTranSrNo");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only an error whose message is exactly "Unauthorized" leads to logout; any other
                // failure is dropped.
                if ((Objects.equals(throwable.getLocalizedMessage(),"Unauthorized"))||(throwable.getLocalizedMessage()).equals("Unauthorized"))
                {
                    MASUser currentUser = MASUser.getCurrentUser();
                    // Stored data is cleared and MainActivity started only after the logout
                    // succeeds.
                    currentUser.logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            GlobalMethods gm = new GlobalMethods();
                            gm.clearData(MAS.getContext());
                            context.startActivity(new Intent(context, MainActivity.class));
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
                }
            }
        });
    }
}
