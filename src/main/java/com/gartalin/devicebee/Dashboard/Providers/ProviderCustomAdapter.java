/*
 * Shows provider entries in a RecyclerView, offers a text filter over name and address, and opens
 * MapActivity with a tapped entry's details. The constructor keeps the caller's list as the
 * displayed list and a copy as the source the filter searches. The filter fills eight
 * index-aligned lists with matching entries that have coordinates, and hands them to the host
 * context when it implements ProviderSubmitResult. publishResults then replaces the displayed
 * list's contents and redraws. A failure during filtering is shown as an error dialog on the main
 * thread.
 */
package com.gartalin.devicebee.Dashboard.Providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

public class ProviderCustomAdapter extends RecyclerView.Adapter<ProviderCustomAdapter.ViewHolder> implements Filterable {

    /**
     * listData is the caller's own list object and is what the rows show, so publishResults clears
     * and refills the very list the caller handed in.
     */
    private List<ProviderListData> listData,listDataFull;
    private Context context;
    /**
     * Scratch values written from the tapped row on each click, just before they are copied into
     * the MapActivity intent.
     */
    String phone,mail,name,address,proType,countryId,custCode,civilId,latitude,longitude,facilityId;
    ViewPager viewPager;
    /**
     * Parallel lists filled by the filter: index i of each list refers to the same matching
     * provider, because all eight get exactly one add per qualifying entry. The same list objects
     * are passed to the host on every callback, and they are cleared at the start of each
     * filtering run.
     */
    private ArrayList<String> getLatitude = new ArrayList<String>();
    private ArrayList<String> getLongitude = new ArrayList<String>();
    private ArrayList<String> hospitalList = new ArrayList<String>();
    ArrayList<String> nameArray = new ArrayList<String>();
    ArrayList<String> mailArray = new ArrayList<String>();
    ArrayList<String> addressArray = new ArrayList<String>();
    ArrayList<String> phoneArray = new ArrayList<String>();
    ArrayList<String> proTypeArray = new ArrayList<String>();
    ArrayList<String> acustcode = new ArrayList<String>();

    public ProviderCustomAdapter(List<ProviderListData> listData,Context context) {
        this.listData = listData;
        this.context = context;
        // The copy fixes the searchable set at construction, so clearing listData during a filter
        // leaves it intact. Entries the caller adds to its list afterwards are never found by
        // filtering.
        listDataFull = new ArrayList<>(listData);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView adds the row itself, while the layout params
        // are still taken from parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_recyclerview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {



        // Rows read from listData, so after a filter each position indexes the filtered entries,
        // not listDataFull.
        holder.hosName.setText(listData.get(position).getHos_name());
        holder.hosAddr.setText(listData.get(position).getHos_addr());

        // An address holding the text "null" counts as missing: the address line and its arrow are
        // hidden and codeArrow is shown instead. Both branches set all three views because a
        // recycled holder keeps the visibility from its previous row.
        if(listData.get(position).getHos_addr().equals("null")||listData.get(position).getHos_addr().equals(null)){

            holder.hosAddr.setVisibility(View.GONE);
            holder.addrArrow.setVisibility(View.GONE);
            holder.codeArrow.setVisibility(View.VISIBLE);

        }else{

            holder.hosAddr.setVisibility(View.VISIBLE);
            holder.addrArrow.setVisibility(View.VISIBLE);
            holder.codeArrow.setVisibility(View.GONE);

        }



        // The listener captures this bind's position and reads listData at click time.
        // notifyDataSetChanged after each filter rebinds every row, so the captured position
        // matches the current list.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = listData.get(position).getHos_phone();
                mail = listData.get(position).getHos_mail();
                name = listData.get(position).getHos_name();
                address = listData.get(position).getHos_addr();
                proType = listData.get(position).getHos_ProvType();
                countryId = listData.get(position).getCountry_code();
                custCode = listData.get(position).getHos_code();
                civilId = listData.get(position).getCivilId();
                latitude = listData.get(position).getLatitude();
                longitude = listData.get(position).getLongitude();
                facilityId = listData.get(position).getFacility_code();


                // These keys are what MapActivity reads; the coordinates go under "lat" and "lng"
                // as the raw strings.
                Intent intent = new Intent(v.getContext(), MapActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("mail", mail);
                intent.putExtra("name", name);
                intent.putExtra("address", address);
                intent.putExtra("proType", proType);
                intent.putExtra("facilityId", facilityId);
                intent.putExtra("countryId", countryId);
                intent.putExtra("custCode", custCode);
                intent.putExtra("civilId", civilId);
                intent.putExtra("lat", latitude);
                intent.putExtra("lng", longitude);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the displayed, possibly filtered list rather than listDataFull.
        return listData.size();
    }

    @Override
    public Filter getFilter() {
        // Returns the same Filter instance on every call.
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // values stays null unless the try block finishes, which is the signal publishResults
            // checks.
            FilterResults results = new FilterResults();
            try {

                // The eight lists are cleared first so matches from an earlier query do not carry
                // over. On an empty query they stay empty and the host is not called.
                getLatitude.clear();
                getLongitude.clear();
                nameArray.clear();
                mailArray.clear();
                proTypeArray.clear();
                addressArray.clear();
                phoneArray.clear();
                acustcode.clear();

                List<ProviderListData> filteredList = new ArrayList<>();

                // An empty or null query restores every entry from listDataFull.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(listDataFull);



                } else {
                    // Matching is a case-insensitive substring test: for the query "  Clinic " the
                    // pattern becomes "clinic", which matches a name "City Clinic North".
                    String filterPattern = constraint.toString().toLowerCase().trim();

                    for (ProviderListData item : listDataFull) {

                        // An entry whose name is the text "null" is matched only by address, one
                        // whose address is "null" only by name, and any other entry by either
                        // field.
                        if (item.getHos_name().equals("null")||item.getHos_name().equals(null)){

                            if (item.getHos_addr().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                                // Entries lacking either coordinate still appear in the list but
                                // are left out of the eight lists sent to the host.
                                if (item.getLatitude()!= null && item.getLongitude() != null) {
                                    nameArray.add(item.getHos_name());
                                    mailArray.add(item.getHos_mail());
                                    phoneArray.add(item.getHos_phone());
                                    proTypeArray.add(item.getHos_ProvType());
                                    addressArray.add(item.getHos_addr());
                                    getLatitude.add(item.getLatitude());
                                    getLongitude.add(item.getLongitude());
                                    acustcode.add(item.getHos_code());

                                    // The host is called after each qualifying entry with the
                                    // lists built so far, so its last call carries the full set.
                                    // With no qualifying entry it is not called at all.
                                    if(context instanceof ProviderSubmitResult) {
                                        ((ProviderSubmitResult) context).setFilteredProviders(mailArray, phoneArray,
                                                proTypeArray, addressArray, getLatitude, getLongitude,nameArray,acustcode);
                                    }


                                }
                            }
                        }else if (item.getHos_addr().equals("null")||item.getHos_addr().equals(null)){
                            if (item.getHos_name().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                                if (item.getLatitude()!= null&& item.getLongitude() != null) {

                                    nameArray.add(item.getHos_name());
                                    mailArray.add(item.getHos_mail());
                                    phoneArray.add(item.getHos_phone());
                                    proTypeArray.add(item.getHos_ProvType());
                                    addressArray.add(item.getHos_addr());
                                    getLatitude.add(item.getLatitude());
                                    getLongitude.add(item.getLongitude());
                                    acustcode.add(item.getHos_code());

                                    if(context instanceof ProviderSubmitResult) {
                                        ((ProviderSubmitResult) context).setFilteredProviders(mailArray, phoneArray,
                                                proTypeArray, addressArray, getLatitude, getLongitude,nameArray,acustcode);
                                    }


                                }
                            }
                        }else{
                            if(item.getHos_name().toLowerCase().contains(filterPattern) ||
                                    item.getHos_addr().toLowerCase().contains(filterPattern)) {
                                filteredList.add(item);
                                if (item.getLatitude()!= null&& item.getLongitude() != null) {
                                    nameArray.add(item.getHos_name());
                                    mailArray.add(item.getHos_mail());
                                    phoneArray.add(item.getHos_phone());
                                    proTypeArray.add(item.getHos_ProvType());
                                    addressArray.add(item.getHos_addr());
                                    getLatitude.add(item.getLatitude());
                                    getLongitude.add(item.getLongitude());
                                    acustcode.add(item.getHos_code());

                                    if(context instanceof ProviderSubmitResult) {
                                        ((ProviderSubmitResult) context).setFilteredProviders(mailArray, phoneArray,
                                                proTypeArray, addressArray, getLatitude, getLongitude,nameArray,acustcode);
                                    }


                                }
                            }
                        }
                    }
                }
                results.values = filteredList;

            }catch (Exception e){
                // performFiltering runs off the main thread, so the dialog is built and shown
                // through a Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context,SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Error")
                                .setContentText(e.getLocalizedMessage())
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetAlertDialog.show();
                        // With cancel and outside touch disabled, the dialog closes only through
                        // its confirm button, which dismisses it with animation.
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.setCanceledOnTouchOutside(false);

                        // The confirm button gets the app's rounded background drawable.
                        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                        btn.setBackgroundResource(R.drawable.alert_box_corner_button);
                    }
                });


            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values == null) return;   // the filter failed: the list stays as it was
            listData.clear();
            // Replacing the contents in place keeps the same listData object that onBindViewHolder
            // and getItemCount read.
            listData.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Holds one row's views. Only the five looked up in the constructor are assigned; the other
     * view fields stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView hosName;
        public TextView hosAddr;

        public ImageView addrArrow,codeArrow;

        public CardView cardView;
        public LinearLayout doctorLayout;
        public LinearLayout linearlayout;
        public LinearLayout optionLayout;
        public LinearLayout detailLayout;
        public TextView hosCode;

        private boolean layoutIsVisible =true;

        public ViewHolder(@NonNull View v) {
            super(v);
            hosName = v.findViewById(R.id.hosName);
            hosAddr = v.findViewById(R.id.hosAddr);

            addrArrow = v.findViewById(R.id.addrArrow);
            codeArrow = v.findViewById(R.id.codeArrow);

            detailLayout = v.findViewById(R.id.detailLayout);


        }

    }
}
