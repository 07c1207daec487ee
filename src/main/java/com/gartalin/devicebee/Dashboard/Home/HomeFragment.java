package com.gartalin.devicebee.Dashboard.Home;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASResponseBody;
import com.gartalin.devicebee.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

public class HomeFragment extends Fragment {
    static final int RECENT_CLAIMS = 5;
    RecyclerView recyclerView, claimRecyclerView;
    TextView noClaims;
    String empTransId, polLobCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.home_recyclerView);
        claimRecyclerView = view.findViewById(R.id.claim_recyclerView);
        noClaims = view.findViewById(R.id.noClaims);

        HomeListData[] myListData = new HomeListData[]{
                new HomeListData(getString(R.string.claims), getString(R.string.view_your_claims_here), R.drawable.ic_claims),
                new HomeListData(getString(R.string.benefits), getString(R.string.view_your_benefits_here), R.drawable.ic_benefits),
                new HomeListData(getString(R.string.provider_search), getString(R.string.search_providers_here), R.drawable.ic_provider_search),
                new HomeListData(getString(R.string.pre_approval_tracking), getString(R.string.track_pre_approval_claims), R.drawable.ic_pre_approval_tracking),
        };
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new HomeCustomAdapter(myListData));
        claimRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        SharedPreferences appDetails = MAS.getContext().getSharedPreferences("store_details", MODE_PRIVATE);
        String status = appDetails.getString("policy_status", "Active");
        String policyObject = appDetails.getString(status.equals("Active") ? "active_object" : "in_active_object", null);
        try {
            JSONObject obj = new JSONObject(policyObject);
            empTransId = obj.getString("empTransId");
            polLobCode = obj.getJSONObject("policy").getString("polLobCode");
            invokeRecentClaimsApi(empTransId, obj.getString("empPolTransId"));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return view;
    }

    private void invokeRecentClaimsApi(String empTransId, String polTransId) throws JSONException {
        JSONObject claimTracking = new JSONObject();
        claimTracking.put("company", getResources().getString(R.string.company_code_header));
        claimTracking.put("empTransId", empTransId);
        claimTracking.put("polTransId", polTransId);
        Uri.Builder builder = new Uri.Builder().encodedPath("/medical-mobile/claims/tracking");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        requestBuilder.responseBody(MASResponseBody.stringBody());
        MAS.invoke(requestBuilder.post(MASRequestBody.jsonBody(claimTracking)).build(), new MASCallback<MASResponse<String>>() {
            @Override
            public void onSuccess(MASResponse<String> response) {
                final List<DashboardNotiCardListData> claims = recentClaims(String.valueOf(response.getBody().getContent()));
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noClaims.setVisibility(claims.isEmpty() ? View.VISIBLE : View.GONE);
                        claimRecyclerView.setAdapter(new DashboardNotiCustomAdapter(claims));
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    // newest intimation date first, as ClaimTracking orders them
    private List<DashboardNotiCardListData> recentClaims(String result) {
        List<DashboardNotiCardListData> claims = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(result);
            List<JSONObject> jsonList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                jsonList.add(array.getJSONObject(i));
            }
            Collections.sort(jsonList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optString("cbIntmDt").compareTo(a.optString("cbIntmDt"));
                }
            });
            DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
            formatter.applyPattern("#,###,###,##0.00");
            for (JSONObject claim : jsonList.subList(0, Math.min(RECENT_CLAIMS, jsonList.size()))) {
                DashboardNotiCardListData data = new DashboardNotiCardListData();
                String value = formatter.format(Double.parseDouble(claim.getString("cbIntGrossAmtFc")));
                String currency = claim.getString("cbCurrency");
                data.setClaimValue(currency.equals("null") ? value : currency + " " + value);
                data.setClaimID(claim.getString("mbRefNo"));
                data.setMemName(claim.getString("cbMemName"));
                data.setIntimationDate(claim.getString("cbIntmDt"));
                data.setApproveStatus(claim.getString("cbStatusDesc"));
                data.setCbTransId(claim.getString("cbTransId"));
                data.setEmpTransId(empTransId);
                data.setPolLobCode(polLobCode);
                claims.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return claims;
    }
}
