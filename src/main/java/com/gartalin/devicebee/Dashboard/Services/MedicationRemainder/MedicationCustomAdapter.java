/*
 * Binds medication reminders into cards for today's list and decides, on every bind, whether a
 * reminder's card is shown, hidden or deleted. onBindViewHolder compares the reminder's start and
 * end days with today, each cut to midnight by formatting to dd-MM-yyyy and parsing back. One-day
 * reminders show every day until their end day, and weekly ones step a stored dose day, kept per
 * reminder id in the "frequency" preferences, seven days at a time. Expired reminders are handed
 * to the hosting MedicationRemainder through getCheckBoxId, which deletes them, while each shown
 * card calls getTit to reveal the today heading. showMenu and MyMenuItemClickListener carry one
 * row's values into the view, edit and delete actions.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.R;
import com.gartalin.devicebee.SampleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the list instance the activity passes in, so when the activity removes a reminder from
 * that list it must notify this adapter for positions to stay in step.
 */
public class MedicationCustomAdapter extends RecyclerView.Adapter<MedicationCustomAdapter.ViewHolder> {

    private List<SampleModel> listdata;
    /**
     * Scratch dates that each bind assigns before it reads them, so no value carries over from one
     * row to the next.
     */
    Date todayDate, myDate, reducedDate = null, dateNow;
    Context context;
    /**
     * Counts cards shown as today's doses across all binds since the adapter was created and is
     * never reset; getCheckBoxId hides the today heading only when the value it receives is zero.
     */
    private int count = 0;
    // Constructor
    public MedicationCustomAdapter(List<SampleModel> listdata, Context context) {
        this.listdata = listdata;

        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View listItem = layoutInflater.inflate(R.layout.medicine_remainder_recyclerview, parent, false);

        return new ViewHolder(listItem);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final SampleModel myListData = listdata.get(position);

        final int getnoteid = listdata.get(position).getId();

        final String getname = listdata.get(position).getName();
        final String getdia = listdata.get(position).getDiagonsis();
        final String getamount = listdata.get(position).getAmount();
        final String gettime = listdata.get(position).getTime();
        final String getdose = listdata.get(position).getDose();
        final String getdoseid = listdata.get(position).getDoseid();
        final String remainder = listdata.get(position).getRemainder();
        final String value = listdata.get(position).getValue();
        final String pos = listdata.get(position).getPos();
        final String member = listdata.get(position).getMember();
        final String seekbar = listdata.get(position).getSeekbar();
        final String start = listdata.get(position).getStart();
        final String da = listdata.get(position).getStartDate();
        final String di = listdata.get(position).getEndDate();

        // Today and tomorrow at midnight: the format and parse round trip drops the time of day,
        // so every comparison below is by calendar day.
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date currentDate = new Date();
        String todayString = null;
        Date todayStart = null;
        Date tomorrow = null;
        Date startNow = null;
        try {
            todayString = todayFormat.format(currentDate);
            todayStart = todayFormat.parse(todayString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(todayStart);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            tomorrow = todayFormat.parse(todayFormat.format(calendar.getTime()));
            // The start day goes through the same format, so it compares by day with tomorrow.
            startNow = todayFormat.parse(da);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Made visible first because holders are recycled and an earlier bind may have hidden this
        // card.
        holder.cardView.setVisibility(View.VISIBLE);
        // Only reminders whose start day is before tomorrow, that is today or earlier, are handled
        // here; a later start hides the card at the end of the method.
        if (tomorrow.compareTo(startNow) > 0) {

            // One-day reminders show each day from start through end. Example: start day 1, end
            // day 5; on day 5, yesterday is day 4 and the end is after it, so the card shows; on
            // day 6, yesterday is day 5, the end is not after it, so the card is hidden and
            // deleted.
            if (value.equals("1day")) {
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date startDate = myFormat.parse(da);
                    myDate = myFormat.parse(di);
                    // The end day must be strictly after the start day; otherwise the card is only
                    // hidden and nothing is deleted.
                    if (myDate.compareTo(startDate) > 0) {

                        SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                        Date getDateNow = new Date();

                        String date1string = myFormat1.format(getDateNow);

                        todayDate = myFormat1.parse(date1string);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(todayDate);
                        // Yesterday at midnight: an end day after it means the end is today or
                        // later.
                        calendar.add(Calendar.DAY_OF_MONTH, -1);

                        Date date2now = myFormat1.parse(myFormat1.format(calendar.getTime()));

                        if (myDate.compareTo(date2now) > 0) {
                            // Counted before the activity check, so every shown card adds to
                            // count.
                            count++;
                            if (context instanceof MedicationRemainder) {
                                MedicationRemainder activity = (MedicationRemainder) context;
                                // Show the "today" title in the activity
                                activity.getTit();
                            }
                            holder.tablet.setText(myListData.getName() + " " + myListData.getDose());
                            holder.time.setText(myListData.getTime());
                        } else {
                            // The end day has passed: the card is hidden now and the activity is
                            // asked to delete the reminder from the database, the preferences and
                            // the list.
                            holder.cardView.setVisibility(View.GONE);
                            if (context instanceof MedicationRemainder) {
                                MedicationRemainder activity = (MedicationRemainder) context;
                                // removed after this layout pass: the list can't change while it binds
                                holder.itemView.post(() -> activity.getCheckBoxId(position, getnoteid, remainder, count, "today"));
                            }
                        }
                    } else {
                        holder.cardView.setVisibility(View.GONE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }


            // Weekly reminders. Example with start day 0 and nothing stored: on day 0 the step
            // gives day 7, still ahead, and the start is today, so the card shows; on day 3 it is
            // hidden; on day 7 the step equals today, so day 7 is stored and shown, and later
            // binds that day see stored day 7 and keep showing it.
            if (value.equals("1week")) {

                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date startDate = myFormat.parse(da);
                    myDate = myFormat.parse(di);
                    SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                    Date getDateNow = new Date();

                    String date1string = myFormat1.format(getDateNow);

                    todayDate = myFormat1.parse(date1string);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(todayDate);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);

                    Date date2now = myFormat1.parse(myFormat1.format(calendar.getTime()));

                    if (myDate.compareTo(startDate) > 0) {
                        if (myDate.compareTo(date2now) > 0) {

                            SharedPreferences sharedPreferences = context.getSharedPreferences("frequency", Context.MODE_PRIVATE);
                            // An empty default stands for no stored dose day, and the check below
                            // treats null and empty alike.
                            String oridate = sharedPreferences.getString(String.valueOf(getnoteid),"");
                            String date;

                            //If a last date is stored, step one week from it
                            //Otherwise step one week from the start date
                            if(oridate != null && !oridate.isEmpty()) {

                                Date oridate1 = myFormat1.parse(oridate);
                                Calendar lastday1 = Calendar.getInstance();
                                lastday1.setTime(oridate1);
                                lastday1.add(Calendar.DATE,7);

                                date = myFormat1.format(lastday1.getTime());

                            }
                            else {

                                Date oridate1 = startDate;

                                Calendar lastday1 = Calendar.getInstance();
                                lastday1.setTime(oridate1);
                                lastday1.add(Calendar.DATE,7);

                                date = myFormat1.format(lastday1.getTime());

                            }

                            // Parsed back so the stepped day sits at midnight like todayDate.
                            reducedDate = myFormat1.parse(date);

                            // The next dose is still ahead, so the card shows only if the last
                            // dose day, stored or else the start, is today.
                            if (reducedDate.compareTo(todayDate) > 0) {
                                if(oridate != null && !oridate.isEmpty()) {
                                    Date oridates = myFormat1.parse(oridate);

                                    // A stored day after yesterday means the stored dose day is
                                    // today.
                                    if (oridates.compareTo(date2now) > 0) {

                                        if (context instanceof MedicationRemainder) {
                                            count++;
                                            MedicationRemainder activity = (MedicationRemainder) context;
                                            activity.getTit();
                                        }
                                        holder.tablet.setText(myListData.getName() + " " + myListData.getDose());
                                        holder.time.setText(myListData.getTime());

                                    }
                                    else {
                                        holder.cardView.setVisibility(View.GONE);
                                    }
                                }else {
                                    if (startDate.compareTo(date2now) > 0) {

                                        if (context instanceof MedicationRemainder) {
                                            count++;
                                            MedicationRemainder activity = (MedicationRemainder) context;
                                            activity.getTit();
                                        }
                                        holder.tablet.setText(myListData.getName() + " " + myListData.getDose());
                                        holder.time.setText(myListData.getTime());

                                    }
                                    else {
                                        holder.cardView.setVisibility(View.GONE);
                                    }
                                    }

                            }
                            else{
                                // The next dose day is today or already past, so it is stored as
                                // the new last dose day. When it lies in the past the card is
                                // hidden and each later bind steps one more week, catching up one
                                // step per bind until the step passes today; for start day 0 on
                                // day 10, day 7 is stored and the card stays hidden until day 14.
                                SharedPreferences.Editor editor = context.getSharedPreferences("frequency", Context.MODE_PRIVATE).edit();
                                editor.putString(String.valueOf(getnoteid), date);
                                editor.apply();
                                // shown as a later bind shows the stored date: the dose if it is today's, else hidden
                                if (reducedDate.compareTo(todayDate) == 0) {
                                    if (context instanceof MedicationRemainder) {
                                        count++;
                                        MedicationRemainder activity = (MedicationRemainder) context;
                                        activity.getTit();
                                    }
                                    holder.tablet.setText(myListData.getName() + " " + myListData.getDose());
                                    holder.time.setText(myListData.getTime());
                                } else {
                                    holder.cardView.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // The end day has passed: hide the card, drop its stored dose day and
                            // have the activity delete the reminder after this layout pass.
                            holder.cardView.setVisibility(View.GONE);
                            SharedPreferences sharedPreferences = context.getSharedPreferences("frequency", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove(String.valueOf(getnoteid));
                            editor.apply();
                            if (context instanceof MedicationRemainder) {
                                MedicationRemainder activity = (MedicationRemainder) context;
                                holder.itemView.post(() -> activity.getCheckBoxId(position, getnoteid, remainder, count, "today"));
                            }
                        }
                    } else {
                        // An end day not after the start day hides the card.
                        holder.cardView.setVisibility(View.GONE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            // Only started reminders get a listener here; it receives this adapter and copies of
            // the row's values as they were at bind time.
            ImageView menuButton = holder.menu;
            menuButton.setOnClickListener(new MedicationCustomAdapterClickListener(this, seekbar, member, value, pos, position, getname, getdia, getamount, getdose, gettime, remainder, getdoseid, getnoteid, start, da, di));

        } else {

            // The start day is tomorrow or later, so the reminder is not part of today's list.
            holder.cardView.setVisibility(View.GONE);
        }

    }
    /**
     * Builds the row's popup anchored at v and aligned to its end edge; the listener receives the
     * adapter's list and the value of count at the moment the menu opens, not when the row was
     * bound.
     */
    void showMenu(String seekbar, String member, String value, String pos, int position, String getname, String getdia, String getamount, String getdose, String gettime, String remainder, String getdoseid, int getnoteid, String start, String da, String di, View v) {
                // inflate menu
                PopupMenu popup = new PopupMenu(context, v, Gravity.END);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.medicalremainder, popup.getMenu());
                popup.setOnMenuItemClickListener(new MedicationCustomAdapter.MyMenuItemClickListener(listdata, seekbar, member, value, pos, position, context, getname, getdia, getamount, getdose, gettime, remainder, getdoseid, getnoteid, start, da, di, count));
                popup.show();
    }

    @Override
    public int getItemCount() {
        // Hidden rows count too, so adapter positions match indexes in the activity's notesList.
        return listdata.size();
    }


    /**
     * Looks up the row's views once per inflated row, so binds don't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tablet, time;
        CardView cardView;
        ImageView menu;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tablet = itemView.findViewById(R.id.text_tablet);
            this.time = itemView.findViewById(R.id.text_time);
            this.cardView = itemView.findViewById(R.id.card_view2);
            this.menu = itemView.findViewById(R.id.activatename);
        }


    }

    /**
     * Keeps a snapshot of one row's values, so an open menu acts on the reminder it was opened
     * for; position may be stale by then, which getCheckBoxId corrects by looking up id.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        List<SampleModel> listdata;
        int position;
        String getname, getdia, getamount, getdose, gettime, remainder, value, pos, member, seekbar, start, startDate, endDate, getdoseid;
        int id, count;

        Context context;

        MyMenuItemClickListener(List<SampleModel> listdata, String seekbar, String mem, String value, String pos, int position, Context context, String getname, String getdia, String getamount, String getdose, String gettime, String remaindervalue, String getdoseid, int getnoteid, String start, String da, String di, int count
        ) {

            this.listdata = listdata;
            this.position = position;
            this.context = context;
            this.getname = getname;
            this.getdia = getdia;
            this.getamount = getamount;
            this.getdose = getdose;
            this.gettime = gettime;
            this.getdoseid = getdoseid;
            this.remainder = remaindervalue;
            this.value = value;
            this.pos = pos;
            this.member = mem;
            this.seekbar = seekbar;
            this.id = getnoteid;
            this.start = start;
            this.startDate = da;
            this.endDate = di;
            this.count = count;


        }


        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                // View sends the row's values without the end day and id, which edit adds as "di"
                // and "ss".
                case R.id.view:
                    Intent intent = new Intent(context, DetailedMedicineRemainder.class);
                    intent.putExtra("key", "view");
                    intent.putExtra("position", position);
                    intent.putExtra("name", getname);
                    intent.putExtra("dia", getdia);
                    intent.putExtra("amount", getamount);
                    intent.putExtra("dose", getdose);
                    intent.putExtra("time", gettime);
                    intent.putExtra("remainder", remainder);
                    intent.putExtra("doseid", getdoseid);
                    intent.putExtra("value", value);
                    intent.putExtra("pos", pos);
                    intent.putExtra("member", member);
                    intent.putExtra("seekbar", seekbar);
                    intent.putExtra("start", start);
                    intent.putExtra("da", startDate);
                    context.startActivity(intent);
                    return true;

                case R.id.edit:
                    Intent intent1 = new Intent(context, DetailedMedicineRemainder.class);
                    intent1.putExtra("key", "edit");
                    intent1.putExtra("position", position);
                    intent1.putExtra("name", getname);
                    intent1.putExtra("dia", getdia);
                    intent1.putExtra("amount", getamount);
                    intent1.putExtra("dose", getdose);
                    intent1.putExtra("time", gettime);
                    intent1.putExtra("remainder", remainder);
                    intent1.putExtra("doseid", getdoseid);
                    intent1.putExtra("value", value);
                    intent1.putExtra("pos", pos);
                    intent1.putExtra("member", member);
                    intent1.putExtra("seekbar", seekbar);
                    intent1.putExtra("start", start);
                    intent1.putExtra("da", startDate);
                    intent1.putExtra("di", endDate);
                    intent1.putExtra("ss", id);
                    context.startActivity(intent1);
                    return true;

                case R.id.delete:
                    // Deletion waits for confirmation; since back and outside touches are turned
                    // off below, only the dialog's two buttons close it.
                    SweetAlertDialog sd = new SweetAlertDialog(context)
                            .setTitleText("Delete!")
                            .setContentText("Are you sure want to delete?")
                            .setConfirmText("OK")
                            .setCancelText("Cancel")
                            .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                            .setConfirmClickListener(sDialog -> {
                                sDialog.dismissWithAnimation();
                                if (context instanceof MedicationRemainder) {
                                    MedicationRemainder activity = (MedicationRemainder) context;
                                    // Let the activity delete the reminder
                                    activity.getCheckBoxId(position, id, remainder, count, "today");
                                }
                            });
                    sd.show();
                    sd.setCancelable(false);
                    sd.setCanceledOnTouchOutside(false);
                    Button btn = sd.getButton(SweetAlertDialog.BUTTON_CANCEL);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    Button btn1 = sd.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btn1.setBackgroundResource(R.drawable.alert_box_corner_button);
                    return false;

                default:

            }
            return false;
        }


    }

}
