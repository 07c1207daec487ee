package com.gartalin.devicebee.Dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ca.mas.foundation.MAS;
import com.ca.mas.foundation.MASCallback;
import com.ca.mas.foundation.MASUser;
import com.gartalin.devicebee.AboutUs.AboutUsActivity;
import com.gartalin.devicebee.Dashboard.Help.HelpFragment;
import com.gartalin.devicebee.Dashboard.Home.HomeFragment;
import com.gartalin.devicebee.Dashboard.QRCode.QRCodeFragment;
import com.gartalin.devicebee.Dashboard.Services.ServicesFragment;
import com.gartalin.devicebee.GlobalMethods;
import com.gartalin.devicebee.MainActivity;
import com.gartalin.devicebee.Notification.NotificationActivity;
import com.gartalin.devicebee.ProfileActivity;
import com.gartalin.devicebee.R;
import com.gartalin.devicebee.SideMenu.BankDetails;
import com.gartalin.devicebee.SideMenu.PersonalDetails;
import com.google.android.material.tabs.TabLayout;

public class DashboardActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView menuIcon;
    TextView profile, personalDetails, bankDetails, notifications, aboutUs, logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        drawerLayout = findViewById(R.id.drawerLayout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        menuIcon = findViewById(R.id.menuIcon);

        final String[] titles = new String[]{getString(R.string.home), getString(R.string.services), getString(R.string.help), getString(R.string.qr_code)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return new ServicesFragment();
                    case 2:
                        return new HelpFragment();
                    case 3:
                        return new QRCodeFragment();
                    default:
                        return new HomeFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        if (getIntent().getStringExtra("service") != null) {
            viewPager.setCurrentItem(1);
        } else if (getIntent().getStringExtra("QRCode") != null) {
            viewPager.setCurrentItem(3);
        }

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        profile = findViewById(R.id.profile);
        personalDetails = findViewById(R.id.personalDetails);
        bankDetails = findViewById(R.id.bankDetails);
        notifications = findViewById(R.id.notifications);
        aboutUs = findViewById(R.id.aboutUs);
        logout = findViewById(R.id.logout);
        openOnClick(profile, ProfileActivity.class);
        openOnClick(personalDetails, PersonalDetails.class);
        openOnClick(bankDetails, BankDetails.class);
        openOnClick(notifications, NotificationActivity.class);
        openOnClick(aboutUs, AboutUsActivity.class);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                MASUser.getCurrentUser().logout(true, new MASCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        GlobalMethods gm = new GlobalMethods();
                        gm.clearData(MAS.getContext());
                        Intent intent = new Intent(DashboardActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }
        });
    }

    private void openOnClick(TextView item, final Class<?> screen) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // ProfileActivity and BankDetails read "bankDetails": "personal" opens the personal tab (not from a claim)
                startActivity(new Intent(DashboardActivity.this, screen).putExtra("bankDetails", "personal"));
            }
        });
    }
}
