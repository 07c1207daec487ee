/*
 * Binds NotificationListData items to rows of notification_recyclerview, setting each row's text
 * and a read-state background. The adapter keeps the list reference it is given.
 */
package com.gartalin.devicebee.Notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.R;

import java.util.List;

public class NotificationCustomAdapter extends RecyclerView.Adapter<NotificationCustomAdapter.ViewHolder> {

    private List<NotificationListData> notificationListData;

    public NotificationCustomAdapter(List<NotificationListData> notificationListData) {

        this.notificationListData = notificationListData;
    }

    @NonNull
    @Override
    public NotificationCustomAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_recyclerview, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final NotificationListData notificationData = notificationListData.get(i);
        viewHolder.content.setText(notificationListData.get(i).getContent());
        // A read status of exactly "0" gets the unread_round background, and any other value gets
        // unread_red_round. A null status would throw here.
        if(notificationListData.get(i).getReadStatus().equals("0")){
            viewHolder.readStatusLayout.setBackground(ContextCompat.getDrawable(viewHolder.readStatusLayout.getContext(), R.drawable.unread_round));
        }else{
            viewHolder.readStatusLayout.setBackground(ContextCompat.getDrawable(viewHolder.readStatusLayout.getContext(), R.drawable.unread_red_round));
        }


    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed to the constructor, so an empty list shows no rows.
        return notificationListData.size();
    }

    /**
     * Only content and readStatusLayout are looked up in the row layout. The other fields are left
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView content, time;
        public LinearLayout linearlayout,readStatusLayout ;
        public CardView cardView;

        public ViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.content);
            readStatusLayout = view.findViewById(R.id.readStatusLayout);

        }
    }
}
