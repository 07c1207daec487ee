/*
 * Binds medication entries into a RecyclerView list of doses due tomorrow and hides any row that
 * is not due by setting its card to GONE, so the list size stays the full data size.
 * onBindViewHolder works out tomorrow's date at midnight and keeps only rows whose start date
 * falls before it. A "1day" row then shows only when the end date minus one day is still after the
 * start date. A "1week" row uses the "tfrequency" SharedPreferences, keyed by the row id, to
 * remember the last due date and show the row again a week later. Each row that is shown
 * increments count and calls the host MedicationRemainder activity. The row's menu opens
 * DetailedMedicineRemainder to edit or view the entry, or confirms a delete through the activity.
 */
package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class TomorrowAdapter extends RecyclerView.Adapter<TomorrowAdapter.ViewHolder> {
    private List<SampleModel> listdata;
    Context context;
    Date todayDate,myDate,dateNow;
    /**
     * Counts the binds that ended with a row shown; it is read when a menu icon is tapped and
     * handed to that row's menu listener.
     */
    private int count = 0;
    /**
     * Next due date of a "1week" row, recomputed on each such bind, so it always belongs to the
     * row bound last.
     */
    Date reducedDate = null;
    public TomorrowAdapter(List<SampleModel> listdata, Context ctx) {
        this.listdata = listdata;
        this.context = ctx;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.medicine_remainder_recyclerview, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SampleModel getpost = listdata.get(position);
        int id = getpost.getId();
        String name = getpost.getName();
        String diagonsis= getpost.getDiagonsis();
        String amount= getpost.getAmount();
        String time = getpost.getTime();
        String dose= getpost.getDose();
        String getdoseid= getpost.getDoseid();
        String remainder = getpost.getRemainder();
        String getvalue = getpost.getValue();
        String getpos = getpost.getPos();
        String getmember = getpost.getMember();
        String getseekbar = getpost.getSeekbar();
        String getstart = getpost.getStart();
        String getstartdate = getpost.getStartDate();
        String getenddate = getpost.getEndDate();
        // Turns now into today at midnight by formatting and re-parsing with the day-only pattern,
        // then adds one day. At any hour on day 10, tomorrowDate is day 11 at 00:00.
        SimpleDateFormat sdfs = new SimpleDateFormat("dd-MM-yyyy");
        Date tomorrowDate = null;
        Date passdate = null;
        try {
            String dateToStr = sdfs.format(new Date());
            Date date = sdfs.parse(dateToStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, 1);
            dateToStr = sdfs.format(cal.getTime());
            tomorrowDate = sdfs.parse(dateToStr);
            passdate = sdfs.parse(getstartdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reset to visible first because holders are recycled and an earlier bind may have left
        // this card GONE.
        holder.cardView.setVisibility(View.VISIBLE);
        // Only a start strictly before tomorrow passes: a start on day 10 or 11 gives 11 > 10 and
        // shows, while a start on day 11 hides the card.
        if (tomorrowDate.compareTo(passdate) > 0) {
            if (getvalue.equals("1day")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date oneWayTripDate = sdf.parse(getstartdate); // first date
                    Date secondDate = sdf.parse(getenddate); // second date
                    Calendar calstartday = Calendar.getInstance();
                    calstartday.setTime(secondDate);
                    // A "1day" row shows only if end minus one day is after start. With start day
                    // 5 and end day 7, day 6 > day 5 and it shows; with end day 6, day 5 is not
                    // after day 5 and it is hidden.
                    calstartday.add(Calendar.DATE, -1); // Subtracting a day from the end date.
                    SimpleDateFormat startdate = new SimpleDateFormat("dd-MM-yyyy");
                    String oneweekdate = startdate.format(calstartday.getTime());
                    Date compareonedate = startdate.parse(oneweekdate);
                    if (compareonedate.compareTo(oneWayTripDate) > 0) {
                        count++;
                        // The activity callbacks run only when the context is a
                        // MedicationRemainder; any other host just shows the row.
                        if (this.context instanceof MedicationRemainder){
                            ((MedicationRemainder) context).getTit();
                        }
                        if (this.context instanceof MedicationRemainder){
                            ((MedicationRemainder) context).getTittle();
                        }
                        String setone = getpost.getName() + " " + getpost.getDose();
                        holder.tablet.setText(setone);
                        holder.time.setText(getpost.getTime());
                    } else {
                        holder.cardView.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //code to check 1week starts here
            if (getvalue.equals("1week")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date startdate = sdf.parse(getstartdate); // first date
                    Date enddate = sdf.parse(getenddate); // second date
                    // Today at midnight, so date-only comparisons are not thrown off by the
                    // current time.
                    Date datasp = sdf.parse(sdf.format(new Date()));
                    todayDate = datasp;
                    // The weekly schedule applies only when end is strictly after start; otherwise
                    // the card is hidden and the stored date is cleared below.
                    if (enddate.compareTo(startdate) > 0) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("tfrequency", Context.MODE_PRIVATE);
                        // An empty string is the default when no due date has been stored yet for
                        // this row id.
                        String getdate = sharedPreferences.getString(String.valueOf(id), "");
                        String oneweekdate1days7 = "";
                        if (getdate == null || getdate.isEmpty()) {
                            // The first due date is start plus six days, so a start on day 1 makes
                            // day 7 the first due day.
                            Calendar onedayFrquency = Calendar.getInstance();
                            onedayFrquency.setTime(startdate);
                            onedayFrquency.add(Calendar.DATE, 6); // Six days after the start date.
                            SimpleDateFormat onestartdate = new SimpleDateFormat("dd-MM-yyyy");
                            oneweekdate1days7 = onestartdate.format(onedayFrquency.getTime());
                        }
                        else {
                            // After a stored due date, the next one is seven days later: stored
                            // day 7 gives day 14.
                            Date datcurr1 = sdf.parse(getdate);
                            Calendar cal7days = Calendar.getInstance();
                            cal7days.setTime(datcurr1);
                            cal7days.add(Calendar.DATE, 7); // One week after the stored date.
                            oneweekdate1days7 = sdf.format(cal7days.getTime());
                        }
                        reducedDate = sdf.parse(oneweekdate1days7);
                        // Hidden while the due date is still ahead; on the due day itself and
                        // after it, the row shows.
                        if (reducedDate.compareTo(todayDate) > 0) {
                            holder.cardView.setVisibility(View.GONE);
                        }
                        else {
                            count++;
                            if (this.context instanceof MedicationRemainder){
                                ((MedicationRemainder) context).getTit();
                            }
                            if (this.context instanceof MedicationRemainder){
                                ((MedicationRemainder) context).getTittle();
                            }
                            String setone=getpost.getName()+" "+getpost.getDose();
                            holder.tablet.setText(setone);
                            holder.time.setText(getpost.getTime());

                            // The due date is saved only once today is strictly past it. With the
                            // due day 14, binding on day 14 shows the row but saves nothing;
                            // binding on day 15 saves day 14, so the next bind computes day 21.
                            if (todayDate.compareTo(reducedDate)>0) {
                                SharedPreferences tfrequency = context.getSharedPreferences("tfrequency", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editon = tfrequency.edit();
                                String getposval = String.valueOf(id);
                                editon.putString(getposval, oneweekdate1days7);
                                editon.apply();
                            }
                        }
                    }
                    else {
                        holder.cardView.setVisibility(View.GONE);
                        SharedPreferences sharedPreferences = context.getSharedPreferences("tfrequency", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editon = sharedPreferences.edit();
                        String getposval = String.valueOf(id);
                        // Removing the entry makes the schedule restart from start plus six days
                        // if the dates later become valid.
                        editon.remove(getposval).apply();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //code to check 1week ends here
            final ImageView menu = holder.menu;
            // count is a field, so its value is read when the icon is tapped rather than when the
            // row was bound; the other values are the ones captured for this row.
            menu.setOnClickListener(view -> {
                PopupMenu popup = new PopupMenu(context, view,Gravity.END);
                popup.getMenuInflater().inflate(R.menu.medicalremainder, popup.getMenu());
                popup.setOnMenuItemClickListener(new MyMenuItemClickListener(  listdata, getseekbar,  getmember,  getvalue,  getpos,  position,  context,  name,  diagonsis,  amount,  dose,  time,  remainder,  getdoseid, id,  getstart,  getstartdate,  getenddate,count));
                popup.show();
            });
        }
        else {
            // Rows not starting before tomorrow are hidden without a new menu listener being set.
            holder.cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Hidden rows are still counted, because visibility is handled per card and the list is
        // never filtered.
        return listdata.size();
    }
    /**
     * Finds the row's text, card and menu views once per inflated layout so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tablet,time;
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
     * Carries one row's values into the popup so each menu action works on the row that was
     * tapped.
     */
    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        List<SampleModel> listdata;
        int position;
        Context context;
        String getname,getdia,getamount,getdose,gettime,getdoseid,remainder,value,pos,member,seekbar;
        int id,count;
        String start,startDate,endDate;
        MyMenuItemClickListener(List<SampleModel> listdata,String getseekbar,String getmember,String getvalue,String getpos, int position, Context context,String getname,String getdia,String getamount,String getdose,String gettime,String remainder,String getdoseid,int id,String getstart,String getstartdate,String getenddate,int count) {
            this.listdata = listdata;
            this.position = position;
            this.context = context;
            this.getname = getname;
            this.getdia= getdia;
            this.getamount = getamount;
            this.getdose = getdose;
            this.gettime = gettime;
            this.getdoseid = getdoseid;
            this.remainder = remainder;
            this.value = getvalue;
            this.pos = getpos;
            this.member = getmember;
            this.seekbar = getseekbar;
            this.id = id;
            this.start = getstart;
            this.startDate = getstartdate;
            this.endDate = getenddate;
        }
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Edit and view both open DetailedMedicineRemainder and differ in the "key" extra; the
            // extras "da", "di" and "ss" hold start date, end date and id.
            switch (item.getItemId()) {
                case R.id.edit:
                    Intent myintent = new Intent(context,DetailedMedicineRemainder.class);
                    myintent.putExtra("key","edit");
                    myintent.putExtra("position",position);
                    myintent.putExtra("name",getname);
                    myintent.putExtra("dia",getdia);
                    myintent.putExtra("amount",getamount);
                    myintent.putExtra("dose",getdose);
                    myintent.putExtra("time",gettime);
                    myintent.putExtra("remainder",remainder);
                    myintent.putExtra("doseid",getdoseid);
                    myintent.putExtra("value",value);
                    myintent.putExtra("pos",pos);
                    myintent.putExtra("member",member);
                    myintent.putExtra("seekbar",seekbar);
                    myintent.putExtra("start",start);
                    myintent.putExtra("da",startDate);
                    myintent.putExtra("di",endDate);
                    myintent.putExtra("ss",id);
                    context.startActivity(myintent);
                    return true;
                case R.id.view:
                    Intent myintent2 = new Intent(context,DetailedMedicineRemainder.class);
                    myintent2.putExtra("key","view");
                    myintent2.putExtra("position",position);
                    myintent2.putExtra("name",getname);
                    myintent2.putExtra("dia",getdia);
                    myintent2.putExtra("amount",getamount);
                    myintent2.putExtra("dose",getdose);
                    myintent2.putExtra("time",gettime);
                    myintent2.putExtra("remainder",remainder);
                    myintent2.putExtra("doseid",getdoseid);
                    myintent2.putExtra("value",value);
                    myintent2.putExtra("pos",pos);
                    myintent2.putExtra("member",member);
                    myintent2.putExtra("seekbar",seekbar);
                    myintent2.putExtra("start",start);
                    myintent2.putExtra("da",startDate);

                    context.startActivity(myintent2);
                    return true;
                case R.id.delete:
                    // Delete asks for confirmation first. Cancel only dismisses the dialog, while
                    // confirm dismisses it and asks the activity to remove the row, tagging the
                    // request "tomorrow".
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.setTitleText("Delete!")
                            .setContentText("Are you sure want to delete?")
                            .setConfirmText("OK")
                            .setCancelText("Cancel")
                            .setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismissWithAnimation()).setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismissWithAnimation();
                                if (context instanceof MedicationRemainder) {
                                    ((MedicationRemainder) context).getCheckBoxId(position, id, remainder,count,"tomorrow");
                                }
                            });
                    sweetAlertDialog.show();
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.setCanceledOnTouchOutside(false);
                    // The buttons are styled after show(), when the dialog has created its views.
                    Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
                    btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    Button btncon = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                    btncon.setBackgroundResource(R.drawable.alert_box_corner_button);
                    return false;
                default:
                    break;
            }
            return false;
        }
    }
}
