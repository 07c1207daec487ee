package com.gartalin.devicebee.Dashboard.Services.EmergencyNumber;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.R;

import java.util.List;

public class EmergencyNumberCustomAdapter extends RecyclerView.Adapter<EmergencyNumberCustomAdapter.ViewHolder> {

    private List<EmergencyNumberListData> listData;

    public EmergencyNumberCustomAdapter(List<EmergencyNumberListData> listData) {
        this.listData = listData;
    }

    @NonNull
    @Override
    public EmergencyNumberCustomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_number_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmergencyNumberCustomAdapter.ViewHolder holder, final int position) {
        final EmergencyNumberListData data = listData.get(position);
        holder.name.setText(data.getName());
        holder.number.setText(data.getNumber());
        holder.logo.setImageResource(R.drawable.ic_emergency_number);

        // Opens the dialer with the emergency number filled in
        holder.numberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getNumber()));
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView number;
        public ImageView logo;
        public LinearLayout numberLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.emergencyName);
            this.number = itemView.findViewById(R.id.emergencyNumber);
            this.logo = itemView.findViewById(R.id.emergencyLogo);
            this.numberLayout = itemView.findViewById(R.id.emergencyNumberLayout);
        }
    }
}
