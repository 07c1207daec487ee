package com.gartalin.devicebee.Dashboard.Services.MedicationRemainder;

import android.view.View;

public final /* synthetic */ class MedicationCustomAdapterClickListener implements View.OnClickListener {
    private final /* synthetic */ MedicationCustomAdapter f$0;
    private final /* synthetic */ String f$1;
    private final /* synthetic */ String f$10;
    private final /* synthetic */ String f$11;
    private final /* synthetic */ String f$12;
    private final /* synthetic */ int f$13;
    private final /* synthetic */ String f$14;
    private final /* synthetic */ String f$15;
    private final /* synthetic */ String f$16;
    private final /* synthetic */ String f$2;
    private final /* synthetic */ String f$3;
    private final /* synthetic */ String f$4;
    private final /* synthetic */ int f$5;
    private final /* synthetic */ String f$6;
    private final /* synthetic */ String f$7;
    private final /* synthetic */ String f$8;
    private final /* synthetic */ String f$9;

    public /* synthetic */ MedicationCustomAdapterClickListener(MedicationCustomAdapter medicationCustomAdapter, String str, String str2, String str3, String str4, int i, String str5, String str6, String str7, String str8, String str9, String str10, String str11, int i2, String str12, String str13, String str14) {
        this.f$0 = medicationCustomAdapter;
        this.f$1 = str;
        this.f$2 = str2;
        this.f$3 = str3;
        this.f$4 = str4;
        this.f$5 = i;
        this.f$6 = str5;
        this.f$7 = str6;
        this.f$8 = str7;
        this.f$9 = str8;
        this.f$10 = str9;
        this.f$11 = str10;
        this.f$12 = str11;
        this.f$13 = i2;
        this.f$14 = str12;
        this.f$15 = str13;
        this.f$16 = str14;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onBindViewHolder$0$MedicationCustomAdapter(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, this.f$16, view);
    }
}
