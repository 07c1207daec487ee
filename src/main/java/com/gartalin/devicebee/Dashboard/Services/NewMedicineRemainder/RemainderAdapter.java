/*
 * Binds each RemainderListData to a reminder card showing the name, employee, routine, days and a
 * line of dose times. The times come from up to four stored dose strings, each parsed as hh:mm:ss
 * and reformatted as hh:mm a. Each later dose that is set replaces the line with a longer list.
 * The edit icon passes the row's id and keys to the hosting NewMedicineRemainder and opens the
 * popup menu that activity handles, while tapping the card opens ViewMedicineReminder for that id.
 * The list is fixed at construction and nothing here reloads it.
 */
package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RemainderAdapter extends RecyclerView.Adapter<RemainderAdapter.ViewHolder> {

    /**
     * Rows from DBManager.getAllData, shown in that order.
     */
    private List<RemainderListData> items;
    private int itemLayout;
    /**
     * setSysID is only called when this is a NewMedicineRemainder.
     */
    Context context;


    public RemainderAdapter(List<RemainderListData> items, int itemLayout, Context context) {
        this.items = items;
        this.itemLayout = itemLayout;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RemainderListData item = items.get(position);
        int cid=items.get(position).getCid();
        String key1=items.get(position).getKey1();
        String key2=items.get(position).getKey2();
        String key3=items.get(position).getKey3();
        String key4=items.get(position).getKey4();
        holder.tablet.setText(item.getTablet());
        holder.empName.setText(item.getEmpName());
        holder.routine.setText(item.getRoutine());
        holder.days.setText(item.getDays());


        // Input uses hh:mm:ss and output hh:mm a; e.g. a stored "08:30:00" shows as "08:30 AM" in
        // an English locale.
        SimpleDateFormat fmtOut = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat fmtIn = new SimpleDateFormat("hh:mm:ss");


        // The four blocks run in order and each later one overwrites the text, so with Dose1 to
        // Dose3 set the card shows "t1 - t2 - t3". A parse failure only prints the stack trace and
        // leaves whatever the previous block set.
        if (item.getDose1()!="null"&&item.getDose1()!=null) {
            Date date = null;
            try {
                date = fmtIn.parse(item.getDose1());
                String time = fmtOut.format(date);
                holder.time.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (item.getDose2()!="null"&&item.getDose2()!=null) {
            Date date = null;
            Date date1 = null;
            try {
                date = fmtIn.parse(item.getDose1());
                date1 = fmtIn.parse(item.getDose2());
                String time = fmtOut.format(date);
                String time1 = fmtOut.format(date1);
                holder.time.setText(time+" - "+time1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (item.getDose3()!="null"&&item.getDose3()!=null) {
            Date date = null;
            Date date1 = null;
            Date date2 = null;
            try {
                date = fmtIn.parse(item.getDose1());
                date1 = fmtIn.parse(item.getDose2());
                date2 = fmtIn.parse(item.getDose3());
                String time = fmtOut.format(date);
                String time1 = fmtOut.format(date1);
                String time2 = fmtOut.format(date2);
                holder.time.setText(time+" - "+time1+" - "+time2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (item.getDose4()!="null"&&item.getDose4()!=null) {
            Date date = null;
            Date date1 = null;
            Date date2 = null;
            Date date3 = null;
            try {
                date = fmtIn.parse(item.getDose1());
                date1 = fmtIn.parse(item.getDose2());
                date2 = fmtIn.parse(item.getDose3());
                date3 = fmtIn.parse(item.getDose4());
                String time = fmtOut.format(date);
                String time1 = fmtOut.format(date1);
                String time2 = fmtOut.format(date2);
                String time3 = fmtOut.format(date3);
                holder.time.setText(time+" - "+time1+" - "+time2+" - "+time3);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Records this row in the activity before showing the popup, because onMenuItemClick reads
        // the row from those activity fields and not from the menu.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof NewMedicineRemainder ){
                    ((NewMedicineRemainder)context).setSysID(items.get(position).getCid(),items.get(position).getKey1(),items.get(position).getKey2(),items.get(position).getKey3(),items.get(position).getKey4());
                }
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                // The listener is the view's context cast to OnMenuItemClickListener, so the list
                // must sit in an activity that implements it, as NewMedicineRemainder does;
                // otherwise this throws ClassCastException.
                popup.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener) v.getContext());
                popup.inflate(R.menu.popup_menu);
                popup.show();
            }
        });
        // Tapping a card skips the popup and opens the detail screen directly, passing its id as a
        // string under "cid" just as the activity's view action does.
        holder.card_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(v.getContext(), ViewMedicineReminder.class);
                intent.putExtra("cid",String.valueOf(items.get(position).getCid()));
               v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the card's views, looked up once per inflated layout so that each later bind reuses
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tablet;
        public TextView days;
        public TextView time;
        public TextView routine;
        public TextView empName;
        public LinearLayout editIcon;
        public CardView card_view1;

        public ViewHolder(View itemView) {
            super(itemView);

            tablet = itemView.findViewById(R.id.text_tablet);
            days = itemView.findViewById(R.id.days);
            routine = itemView.findViewById(R.id.routine);
            empName = itemView.findViewById(R.id.empName);
            time = itemView.findViewById(R.id.text_time);
            editIcon = itemView.findViewById(R.id.editIcon);
            card_view1 = itemView.findViewById(R.id.card_view1);


        }
    }
}
