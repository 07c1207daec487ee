/*
 * Shows the signed-in member's notifications in three tabbed lists (all, personal, others) and
 * lets the member mark them read. onCreate binds the views, starts an async GET of the
 * notification list, and wires the tab buttons, back arrow and mark-read link. The GET reply is a
 * JSON array that allData splits into three NotificationListData lists and hands to one
 * NotificationCustomAdapter per RecyclerView. Marking read POSTs to a separate endpoint and, on
 * success, restarts the activity so the lists are fetched again with the new read state. On either
 * request, an "Unauthorized" error logs the user out and returns to MainActivity.
 */
package com.gartalin.devicebee.Notification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASRequest;
import com.ca.mas.foundation.MASRequestBody;
import com.ca.mas.foundation.MASResponse;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three notification lists are recreated in the GET callback before allData fills them. The
 * tab buttons only toggle which RecyclerView is visible, so switching tabs never refetches.
 */
public class NotificationActivity extends AppCompatActivity {
    LinearLayout backArrow;
    ImageView imgarrow;
    RecyclerView all_recyclerview, others_recyclerview, personal_recyclerview;
    /**
     * Overwritten for every parsed entry, so after a load it holds the last entry's mnUserId, or
     * null if that entry had none.
     */
    String mnUserId;
    Button btnall, btnothers, btnpersonal;
    TextView markRead,no_notification;
    ProgressDialog progressDialog;
    String Blang;
    /**
     * Gets each entry's mnId in server order. It is only appended to and never cleared here, so a
     * second load in the same instance would add duplicates.
     */
    List<String> cardIdList = new ArrayList<String>();
    LinearLayout recycle_layout;
    private List<NotificationListData> all_notificationList;
    private List<NotificationListData> others_notificationList;
    private List<NotificationListData> personal_notificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        findViewById();
        // The request runs asynchronously, so the language and listener setup below finishes
        // before any reply is handled.
        invokeNotificationApi();
        SharedPreferences spLang = getSharedPreferences("language", MODE_PRIVATE);
        Blang = spLang.getString("language", "");

        // An empty or missing preference gives "", so only an exact "ar" mirrors the back arrow
        // for right-to-left layout.
        if (Blang.equals("ar")) {
            imgarrow.setRotationY(180);
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the dashboard without calling finish(), so this screen stays on the back
                // stack beneath it.
                Intent intent = new Intent(NotificationActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });

        // Each tab handler highlights its own button (filled background, white text), resets the
        // other two (outlined, black text), and shows only its own RecyclerView.
        btnpersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnpersonal.setBackgroundResource(R.drawable.noti_rounded_corner_button);
                btnpersonal.setTextColor(Color.parseColor("#FFFFFF"));
                btnall.setBackgroundResource(R.drawable.noti_rounded_edittext);
                btnall.setTextColor(Color.parseColor("#000000"));
                btnothers.setBackgroundResource(R.drawable.noti_rounded_edittext);
                btnothers.setTextColor(Color.parseColor("#000000"));
                all_recyclerview.setVisibility(View.GONE);
                personal_recyclerview.setVisibility(View.VISIBLE);
                others_recyclerview.setVisibility(View.GONE);

            }
        });
        btnall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnall.setBackgroundResource(R.drawable.noti_rounded_corner_button);
                btnall.setTextColor(Color.parseColor("#FFFFFF"));
                btnpersonal.setBackgroundResource(R.drawable.noti_rounded_edittext);
                btnpersonal.setTextColor(Color.parseColor("#000000"));
                btnothers.setBackgroundResource(R.drawable.noti_rounded_edittext);
                btnothers.setTextColor(Color.parseColor("#000000"));
                all_recyclerview.setVisibility(View.VISIBLE);
                personal_recyclerview.setVisibility(View.GONE);
                others_recyclerview.setVisibility(View.GONE);

            }
        });
        btnothers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnothers.setBackgroundResource(R.drawable.noti_rounded_corner_button);
                btnothers.setTextColor(Color.parseColor("#FFFFFF"));
                btnpersonal.setBackgroundResource(R.drawable.noti_rounded_edittext);
                btnpersonal.setTextColor(Color.parseColor("#000000"));
                btnall.setBackgroundResource(R.drawable.noti_rounded_edittext);
                btnall.setTextColor(Color.parseColor("#000000"));
                all_recyclerview.setVisibility(View.GONE);
                personal_recyclerview.setVisibility(View.GONE);
                others_recyclerview.setVisibility(View.VISIBLE);
            }
        });

        markRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on every tap and kept in the field, because the update
                // callback dismisses whatever progressDialog holds. Because it cannot be
                // cancelled, the user is blocked until that callback runs.
                progressDialog = new ProgressDialog(NotificationActivity.this);
                progressDialog.show();
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setContentView(R.layout.loading_screen);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                invokeUpdateNotificationApi();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and the dashboard is then started
        // explicitly in its place.
        super.onBackPressed();
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }

    /**
     * Must run before anything touches the view fields. onCreate calls it first, and the listeners
     * and allData all depend on these references.
     */
    public void findViewById() {
        backArrow = findViewById(R.id.backArrow);
        imgarrow = findViewById(R.id.imgarrow);
        all_recyclerview = findViewById(R.id.all_recyclerview);
        personal_recyclerview = findViewById(R.id.personal_recyclerview);
        others_recyclerview = findViewById(R.id.others_recyclerview);
        btnothers = findViewById(R.id.btnothers);
        btnall = findViewById(R.id.btnall);
        btnpersonal = findViewById(R.id.btnpersonal);
        markRead = findViewById(R.id.markRead);
        no_notification = findViewById(R.id.no_notification);
        recycle_layout = findViewById(R.id.recycle_layout);
    }

    /**
     * Sends only readYn = "1" with no notification ids. The body names no particular entries, so
     * it is not scoped to any of them here.
     */
    public void invokeUpdateNotificationApi() {
        JSONObject jsonObject = new JSONObject();

        try {
            // put on a fresh JSONObject with a non-null string value does not throw in practice.
            // The catch only satisfies the checked exception.
            jsonObject.put("readYn", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri.Builder builder = new Uri.Builder()
                .encodedPath("/medical-mobile/member/notifications/read");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        // The same company header is sent by both requests in this class. Its value comes from a
        // string resource.
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        MAS.invoke(requestBuilder
                .post(MASRequestBody.jsonBody(jsonObject))
                .build(), new MASCallback<MASResponse<JSONObject>>() {
            @Override
            public void onSuccess(MASResponse<JSONObject> response) {
                JSONObject resData = response.getBody().getContent();
                String strData = String.valueOf(resData);
                // The dialog is dismissed before the restart, so it does not outlive the finished
                // activity.
                progressDialog.dismiss();
                // Restart the screen so the list is reloaded with the new read state
                finish();
                startActivity(getIntent());

            }

            @Override
            public void onError(final Throwable e) {
                // The spinner is dismissed on every error. Only "Unauthorized" leads to any
                // further action, and other errors show nothing.
                progressDialog.dismiss();
                String ErrorMsg = e.getLocalizedMessage();
                // Detection depends on the exact localized message text. Any other wording falls
                // through and is ignored in this callback.
                if ("Unauthorized".equals(ErrorMsg)) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            // Local app data is cleared only after logout succeeds. If logout
                            // fails, the user stays on this screen with nothing shown.
                            GlobalMethods global = new GlobalMethods();
                            global.clearData(MAS.getContext());
                            Intent intent = new Intent(NotificationActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                }

            }
        });
    }

    /**
     * Fetches the notification list as a raw string. Parsing happens in allData, which needs the
     * three list fields created first.
     */
    public void invokeNotificationApi() {
        Uri.Builder builder = new Uri.Builder()
                .encodedPath("/medical-mobile/member/notifications");
        MASRequest.MASRequestBuilder requestBuilder = new MASRequest.MASRequestBuilder(builder.build());
        requestBuilder.header("company", getResources().getString(R.string.company_code_header));
        MAS.invoke(requestBuilder
                .get()
                .build(), new MASCallback<MASResponse<String>>() {
            // allData shows or hides the screen's views, so the answer is handled on the main thread
            @Override
            public Handler getHandler() {
                return new Handler(Looper.getMainLooper());
            }

            @Override
            public void onSuccess(MASResponse<String> response) {
                String resData = response.getBody().getContent();
                String strData = String.valueOf(resData);
                // The lists are recreated on every successful reply, so each load starts from
                // empty lists.
                all_notificationList = new ArrayList<>();
                personal_notificationList = new ArrayList<>();
                others_notificationList = new ArrayList<>();

                String ch = String.valueOf(strData.charAt(0));

                allData(strData);

            }

            @Override
            public void onError(final Throwable e) {
                // Same unauthorized handling as the mark-read call. Other errors show a
                // non-cancellable SweetAlert error dialog with the exception's message.
                String ErrorMsg = e.getLocalizedMessage();
                if ("Unauthorized".equals(ErrorMsg)) {
                    MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            GlobalMethods global = new GlobalMethods();
                            global.clearData(MAS.getContext());
                            Intent intent = new Intent(NotificationActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } else {
                    // Posting to the UI thread keeps the dialog on the main thread even though
                    // getHandler already routes this callback there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SweetAlertDialog pDialog = new SweetAlertDialog(NotificationActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText(e.getLocalizedMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            pDialog.show();
                            pDialog.setCancelable(false);
                            pDialog.setCanceledOnTouchOutside(false);
                            Button btn = pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
                            btn.setBackgroundResource(R.drawable.alert_box_corner_button);

                        }
                    });
                }
            }
        });
    }

    /**
     * Expects a top-level JSON array. Each element needs mnMessage, mnId and mnReadYn, or
     * getString throws. An empty array shows the no-notification text and hides the list layout.
     * For example, three entries where two carry mnUserId give 3 in all, 2 in personal and 1 in
     * others.
     */
    private void allData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            // If the reply is not a JSON array, the constructor throws before this check. Neither
            // visibility is then changed, and the adapters below are bound to the still-empty
            // lists.
            if (jsonArray.length() < 1) {
                no_notification.setVisibility(View.VISIBLE);
                recycle_layout.setVisibility(View.GONE);
            } else {
                no_notification.setVisibility(View.GONE);
                recycle_layout.setVisibility(View.VISIBLE);

                // If an element throws partway through, the catch ends the loop. Entries added
                // before the failure stay in the lists and are still shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String message = jsonObject.getString("mnMessage");
                    String id = jsonObject.getString("mnId");
                    String readStatus = jsonObject.getString("mnReadYn");
                    cardIdList.add(id);
                    // Notifications carrying a user id are personal, the rest go to "others"
                    if (jsonObject.has("mnUserId")) {
                        mnUserId = jsonObject.getString("mnUserId");
                        String personal_message = jsonObject.getString("mnMessage");
                        NotificationListData notificationData = new NotificationListData();
                        notificationData.setContent(personal_message);
                        // Every entry gets the same fixed date text. No timestamp is read from the
                        // reply.
                        notificationData.setDate("1 week ago");
                        notificationData.setReadStatus(readStatus);
                        personal_notificationList.add(notificationData);
                    } else {
                        mnUserId = null;
                        String others_message = jsonObject.getString("mnMessage");
                        NotificationListData notificationData = new NotificationListData();
                        notificationData.setContent(others_message);
                        notificationData.setDate("1 week ago");
                        notificationData.setReadStatus(readStatus);
                        others_notificationList.add(notificationData);
                    }
                    // Each entry is also added to the all list, so all's size always equals
                    // personal plus others.
                    NotificationListData notificationData = new NotificationListData();
                    notificationData.setContent(message);
                    notificationData.setDate("1 week ago");
                    notificationData.setReadStatus(readStatus);
                    all_notificationList.add(notificationData);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after parsing even when a JSONException occurred, so the RecyclerViews always get
        // adapters over whatever the lists hold.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationCustomAdapter adapter = new NotificationCustomAdapter(all_notificationList);
                all_recyclerview.setAdapter(adapter);
                // This decoration only calls the base onDraw, which draws nothing, so it adds no
                // visual change. The same applies to the personal and others decorations.
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.onDraw(canvas, parent, state);
                    }
                };
                all_recyclerview.addItemDecoration(itemDecoration);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false);
                // Declares that adapter changes do not alter the RecyclerView's own size, which
                // lets RecyclerView skip some layout work.
                all_recyclerview.setHasFixedSize(true);
                all_recyclerview.setLayoutManager(layoutManager);


                // The personal and others lists are bound exactly like the all list, each with its
                // own adapter, decoration and vertical LinearLayoutManager.
                NotificationCustomAdapter adapter_personal = new NotificationCustomAdapter(personal_notificationList);
                personal_recyclerview.setAdapter(adapter_personal);
                RecyclerView.ItemDecoration itemDecoration_personal = new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.onDraw(canvas, parent, state);
                    }
                };

                personal_recyclerview.addItemDecoration(itemDecoration_personal);
                RecyclerView.LayoutManager layoutManager_personal = new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false);
                personal_recyclerview.setHasFixedSize(true);
                personal_recyclerview.setLayoutManager(layoutManager_personal);

                NotificationCustomAdapter adapter_others = new NotificationCustomAdapter(others_notificationList);
                others_recyclerview.setAdapter(adapter_others);
                RecyclerView.ItemDecoration itemDecoration_others = new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.onDraw(canvas, parent, state);
                    }
                };

                others_recyclerview.addItemDecoration(itemDecoration_others);
                RecyclerView.LayoutManager layoutManager_others = new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false);
                others_recyclerview.setHasFixedSize(true);
                others_recyclerview.setLayoutManager(layoutManager_others);
            }
        });
    }

}
