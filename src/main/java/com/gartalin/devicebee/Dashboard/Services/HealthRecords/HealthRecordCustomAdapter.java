/*
 * Binds HealthRecordListData rows to cards showing the provider and a formatted update date.
 * Tapping the edit icon passes the row's record JSON to HealthRecords.setSysID when the context is
 * that activity, stores the JSON under "card_object" in the "store_details" preferences, and opens
 * popup_menu. Tapping the card does the same storing, with ViewHealthRecord.setSysID, then starts
 * ViewHealthRecord.
 */
package com.gartalin.devicebee.Dashboard.Services.HealthRecords;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthRecordCustomAdapter extends RecyclerView.Adapter<HealthRecordCustomAdapter.ViewHolder> {


    private List<HealthRecordListData> recordListData;
    /**
     * Overwritten on every bind, so it holds the record of the last bound row, not of any
     * particular one.
     */
    JSONObject getResObj;
    /**
     * The hosting activity; its runtime type decides which setSysID is called, and it must
     * implement OnMenuItemClickListener for the popup cast.
     */
    Context context;


    public HealthRecordCustomAdapter(List<HealthRecordListData> recordListData , Context context) {
        this.recordListData = recordListData;
        this.context = context;

    }

    @Override
    public HealthRecordCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.health_record_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HealthRecordCustomAdapter.ViewHolder holder, final int position) {
        final HealthRecordListData listData = recordListData.get(position);
        // updateDate holds epoch milliseconds as a string; dividing by 1000 gives seconds, which
        // GetHumanReadableDate multiplies back, so 1700000000123 becomes 1700000000000 and the
        // milliseconds are dropped. A null or non-numeric string throws NumberFormatException.
        String dateValue = GetHumanReadableDate(Long.parseLong(recordListData.get(position).getUpdateDate()) / 1000, "dd MMM yyyy");

        holder.updateDate.setText(dateValue);

        holder.providerName.setText(recordListData.get(position).getProvider());
        getResObj = recordListData.get(position).getRecordObj();

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               if (  context instanceof HealthRecords) {
                   try {
                       ((HealthRecords) context).setSysID(recordListData.get(position).getRecordObj());

                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }


                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "store_details", Context.MODE_PRIVATE).edit();
                // commit() writes synchronously, so the stored JSON text is in place before the
                // popup appears; a null record is stored as "null".
                editor.putString("card_object", String.valueOf(recordListData.get(position).getRecordObj()));
                editor.commit();


                PopupMenu popup = new PopupMenu(view.getContext(), view);
                // Menu clicks go to the view's context, and the cast throws ClassCastException if
                // that context does not implement the listener.
                popup.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener) view.getContext());
                popup.inflate(R.menu.popup_menu);
                popup.show();
            }
        });


        holder.card_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setSysID is only called for a ViewHealthRecord context, but ViewHealthRecord is
                // launched in every case.
                if (  context instanceof ViewHealthRecord) {
                    try {

                        ((ViewHealthRecord) context).setSysID(recordListData.get(position).getRecordObj());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "store_details", Context.MODE_PRIVATE).edit();
                editor.putString("card_object", String.valueOf(recordListData.get(position).getRecordObj()));
                editor.commit();


                Intent intent = new Intent(view.getContext(), ViewHealthRecord.class);

                    view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Takes seconds, not milliseconds, and formats with the device's default locale, so "MMM"
     * gives a short month name in the device language; 1000L keeps the product in long arithmetic.
     */
    public static String GetHumanReadableDate(long epochSec, String format) {
        Date date = new Date(epochSec * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        return recordListData.size();
    }



    /**
     * Looks up the row's views once per inflated item so binding can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView providerName;
        public TextView updateDate;
        public LinearLayout editIcon, linearlayout;
        public CardView card_view1;


        public ViewHolder(View itemView) {
            super(itemView);


            providerName = itemView.findViewById(R.id.providerName);
            editIcon = itemView.findViewById(R.id.editIcon);
            updateDate = itemView.findViewById(R.id.updateDate);
            card_view1 = itemView.findViewById(R.id.card_view1);

        }
    }
}
