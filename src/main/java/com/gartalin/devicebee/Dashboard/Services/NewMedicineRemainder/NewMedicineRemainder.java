/*
 * Shows the stored medicine reminders as a list and sends the user to add, edit, view or delete
 * them. onCreate opens the DBManager, binds the views, then fills a RecyclerView from getAllData,
 * which may call back getSizeData to show the empty-state layout instead. Tapping a card's edit
 * icon makes RemainderAdapter call setSysID with that row's id and four notification keys before
 * it shows a popup. The popup's items land in onMenuItemClick, so the menu always acts on the
 * fields set last. Both the back arrow and the system back button return to DashboardActivity with
 * the "service" extra.
 */
package com.gartalin.devicebee.Dashboard.Services.NewMedicineRemainder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allyants.notifyme.NotifyMe;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.R;

import java.util.ArrayList;

public class NewMedicineRemainder extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    ImageView backArrow;
    LinearLayout addRemainder;
    FloatingActionButton fab;
    TextView todayText;
    LinearLayout addRemainderLayout;
    ScrollView medicineScroll;
    LinearLayout fabLayout;
    public static final String MyPREFERENCES = "MyPrefsID";
    public static final String Name = "IDKey";
    /**
     * Language code read from the "language" preferences; "ar" mirrors the back arrow for a
     * right-to-left layout.
     */
    String Blang;
    private ListView listView;
    /**
     * Row id the popup menu acts on; setSysID writes it and onMenuItemClick reads it.
     */
    private long _id;
    private DBManager dbManager;
    private SimpleCursorAdapter adapter;
    RecyclerView mRecyclerView1;
    RemainderAdapter mAdapter;
    RecyclerView mRecyclerView;
    ArrayList<String> arrayList;
    ArrayList<String> arrayList1;
    int ID;
    TextView tmrwText;
    /**
     * Notification keys of that same row, used to cancel its NotifyMe alerts or passed on to the
     * edit screen.
     */
    String getKey1,getKey2,getKey3,getKey4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_medicine_remainder);
        dbManager = new DBManager(this);
        // Must run before getAllData below, which needs the open connection.
        dbManager.open();
        // Views are bound first because getAllData may call getSizeData, which changes their
        // visibility.
        findViewById();
        SharedPreferences prefs = getSharedPreferences("language", MODE_PRIVATE);
        Blang = prefs.getString("language", "");
        if (Blang.equals("ar")){
            backArrow.setRotationY(180);
        }
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NewMedicineRemainder.this, DashboardActivity.class);
                intent.putExtra("service","Services");
                startActivity(intent);
                finish();
            }
        });
        // Both add controls open AddMedicineRemainder and finish this screen, so a later visit
        // creates a new instance whose onCreate reloads the list.
        addRemainder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NewMedicineRemainder.this, AddMedicineRemainder.class);
               startActivity(intent);
               finish();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NewMedicineRemainder.this, AddMedicineRemainder.class);
                startActivity(intent);
                finish();
            }
        });
        _id = ID;
        mRecyclerView = findViewById(R.id.medication_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets this activity as its context, which it needs both to call setSysID and
        // as the popup's menu-click listener.
        mRecyclerView.setAdapter(new RemainderAdapter(dbManager.getAllData(),R.layout.view_reminder_record,this));

    }

    public void findViewById() {
        backArrow=findViewById(R.id.backArrow);
        addRemainder=findViewById(R.id.addRemainder);
        fab=findViewById(R.id.fab);
        todayText=findViewById(R.id.today);
        addRemainderLayout=findViewById(R.id.addRemainderLayout);
        medicineScroll=findViewById(R.id.medicineScroll);
        fabLayout=findViewById(R.id.fabLayout);
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity; the dashboard is then started with the same extra the back
        // arrow sends.
        super.onBackPressed();
        Intent intent=new Intent(NewMedicineRemainder.this, DashboardActivity.class);
        intent.putExtra("service","Services");
        startActivity(intent);
    }

    /**
     * Empty-state switch called from DBManager.getAllData: it hides the today heading, add button
     * and list, and shows the add-reminder prompt.
     */
    public void getSizeData() {
        todayText.setVisibility(View.GONE);
        fabLayout.setVisibility(View.GONE);
        medicineScroll.setVisibility(View.GONE);
        addRemainderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()){


            case R.id.edit:
                Intent intent=new Intent(NewMedicineRemainder.this, UpdateMedicineReminder.class);
                // The id and keys travel as strings; a null key becomes the text "null" through
                // String.valueOf.
                intent.putExtra("cid",String.valueOf(_id));
                intent.putExtra("k1",String.valueOf(getKey1));
                intent.putExtra("k2",String.valueOf(getKey2));
                intent.putExtra("k3",String.valueOf(getKey3));
                intent.putExtra("k4",String.valueOf(getKey4));
                startActivity(intent);
                return true;
            case R.id.delete:
                // Deletes the row and cancels the four alerts scheduled under its keys. It then
                // starts this screen again so the list is reloaded without the row.
                dbManager.delete(_id);
                NotifyMe.cancel(getApplicationContext(),getKey1);
                NotifyMe.cancel(getApplicationContext(),getKey2);
                NotifyMe.cancel(getApplicationContext(),getKey3);
                NotifyMe.cancel(getApplicationContext(),getKey4);
                startActivity(new Intent(this, NewMedicineRemainder.class));
                return true;
            case R.id.view:

                Intent intent1=new Intent(NewMedicineRemainder.this, ViewMedicineReminder.class);
                intent1.putExtra("cid",String.valueOf(_id));
                startActivity(intent1);
                return true;
            default:
                return false;
        }
    }


    /**
     * Records the row picked in the list; this must happen before the popup opens so that edit,
     * delete and view target that row.
     */
    public void setSysID(int id, String key1, String key2, String key3, String key4) {
        _id=id;
        getKey1=key1;
        getKey2=key2;
        getKey3=key3;
        getKey4=key4;
    }
}
