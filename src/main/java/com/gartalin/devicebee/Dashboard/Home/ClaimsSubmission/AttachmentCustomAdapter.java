/*
 * Shows attached files as rows, each with a name, an icon and a close button. Pressing close calls
 * changeData on the hosting screen with the file name and position. The host can be
 * ClaimsSubmission, ClaimTracking or AddHealthRecords, chosen by the context's type. The adapter
 * then removes the entry from the list and refreshes the rows. The list is the caller's own
 * object, so removals here change it for the caller too.
 */
package com.gartalin.devicebee.Dashboard.Home.ClaimsSubmission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.Dashboard.Home.ClaimTracking.ClaimTracking;
import com.gartalin.devicebee.Dashboard.Services.HealthRecords.AddHealthRecords;
import com.gartalin.devicebee.R;

import java.util.List;

public class AttachmentCustomAdapter extends RecyclerView.Adapter<AttachmentCustomAdapter.ViewHolder> {
    private final List<AttachListData> attach;
    Context context;
    /**
     * If the context is not one of the three host activities, close still removes the row but no
     * host is told.
     */
    public AttachmentCustomAdapter(List<AttachListData> attach, Context context) {
        this.attach = attach;
        this.context=context;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.list_attached_files, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;

    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AttachListData result = attach.get(position);
        holder.file.setText(result.getAttachedFile());
        holder.imgattach.setImageResource(result.getAttachicon());

        // Notify the hosting screen, then drop the attachment from the list
        holder.closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured at bind time. After a removal the later rows shift
                // down, so notifyDataSetChanged rebinds every row and each listener gets its
                // current index. For example, removing index 0 of 3 turns the old index 1 into
                // index 0.
                if (context instanceof ClaimsSubmission)((ClaimsSubmission)context).changeData(result.getAttachedFile(),position);
                if (context instanceof ClaimTracking)((ClaimTracking)context).changeData(result.getAttachedFile(),position);
                if (context instanceof AddHealthRecords)((AddHealthRecords)context).changeData(result.getAttachedFile(),position);
                // remove(int) drops the entry by index, and the host has already been told its
                // name and position.
                attach.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position,attach.size());
                notifyDataSetChanged();

            }
        });
    }
    @Override
    public int getItemCount() {
        return attach.size();


    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgattach;
        public TextView file;
        public ImageView closeItem;


        public ViewHolder(View itemView) {
            super(itemView);

            this.imgattach = itemView.findViewById(R.id.ic_attach);
            this.file = itemView.findViewById(R.id.fileAttachedName);
            this.closeItem= itemView.findViewById(R.id.closeItem);

        }

    }

}
