package com.gartalin.devicebee.Dashboard.Home.BottomPopUp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.AppController;
import com.gartalin.devicebee.R;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BottomSheetRecylerView extends RecyclerView.Adapter<BottomSheetRecylerView.ViewHolder> {

    private List<GdprDataInformation> mData;
    private LayoutInflater mInflater;
    Context context;
    private String token;

     public BottomSheetRecylerView(List<GdprDataInformation> data, Context context) {
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bottom_sheet_person_access_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String civilId = mData.get(position).getGcdCivilId();
        List<GdprDataInformation> gdprData = AppController.gdprDependentDetail;
        String name=null;
        for (int i=0;i<gdprData.size();i++){
            if(civilId.equals(gdprData.get(i).getGcdCivilId())){
                 name = gdprData.get(i).getGcdMemberName();
                holder.textView.setText(name);
                break;
            }
        }

         SharedPreferences sharedPreferences = context.getSharedPreferences("TokenApi", 0);
        token = sharedPreferences.getString("token", null);
        String person_permission = mData.get(position).getGcdDataProcessYn().equals("1") ? "Data Access" : "";
        if (mData.get(position).getGcdSmsYn().equals("1")){
            if (person_permission != "") {
                person_permission = person_permission + "," + "SMS";
            }else {
                person_permission = "SMS";
            }
        }
        if (mData.get(position).getGcdEmailYn().equals("1")){

            if (person_permission != null && person_permission != "") {
                person_permission = person_permission + "," + "E-Mail";
            }else {
                person_permission = "E-Mail";
            }
        }

        if (person_permission != null){
            holder.qlm_permission.setText(person_permission);
        }
        System.out.println(person_permission);

         System.out.println(mData.get(position).toString());
        String finalName = name;
       holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButtonFragment radioButtonFragment = new RadioButtonFragment();
                Bundle bundle = new Bundle();

                bundle.putInt("position",position);
                bundle.putString(position+"d",mData.get(position).getGcdDataProcessYn());
                bundle.putString(position+"s",mData.get(position).getGcdSmsYn());
                bundle.putString(position+"e",mData.get(position).getGcdEmailYn());
                bundle.putString("name",finalName);

                radioButtonFragment.setArguments(bundle);
                   radioButtonFragment.show(GdprFragment.gdprFragment.getFragmentManager(), "Jane Roe");

            }
        });
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                                .connectTimeout(5, TimeUnit.MINUTES)
                                .writeTimeout(5, TimeUnit.MINUTES)
                                .readTimeout(5, TimeUnit.MINUTES)
                                .build();
                        String link = "https://api.medical-photos.example/medical-mobile/v2/member/photo/" + holder.itemView.getContext().getString(R.string.company_code_header) + "/" + civilId;
                        System.out.println("jane roe here we are getting link jane roe"+link);
                        okHttpClient.newCall(new Request.Builder()
                                .url(link)
                                .addHeader("company",context.getString(R.string.company_code_header))
                                .addHeader("userId", civilId)
                                .addHeader("Authorization", "Bearer " + token)
                                .get()
                                .build()).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                                    Log.d("FINDABit", "onResponse: " + bitmap);
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (holder.getAdapterPosition() != position) return;
                                            if (holder.profileimg != null) {
                                                holder.profileimg.setImageBitmap(bitmap);
                                            } else {
                                                Toast.makeText(context, "Hmm", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });


                                } else {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (holder.getAdapterPosition() != position) return;
                                            holder.profileimg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar));
                                        }
                                    });
                                }
                                response.close();
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout linearLayout;
        LinearLayout permissionDialogBox;
        RelativeLayout personInformationLayout;
        TextView qlm_permission;
        ImageView profileimg;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.qlm_gdpr_person_name);
            linearLayout = itemView.findViewById(R.id.gdprPersonDetailLayout);
            permissionDialogBox = itemView.findViewById(R.id.gdprDialogPermissionBoard);
            personInformationLayout = itemView.findViewById(R.id.gdprDialogPage);
            qlm_permission = itemView.findViewById(R.id.qlm_permission);
            profileimg = itemView.findViewById(R.id.qlm_person_image);
        }
    }


    }
