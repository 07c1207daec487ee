package com.gartalin.devicebee.Dashboard.Appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.Appointments.CreateAppointment.CreateAppointment;
import com.gartalin.devicebee.Dashboard.Appointments.DoctorsDetail.DoctorsDetails;
import com.gartalin.devicebee.Dashboard.Appointments.MakeAppointment.MakeAppointment;
import com.gartalin.devicebee.Dashboard.Benefits.Tables.TableOfBenifits;
import com.gartalin.devicebee.Dashboard.DashboardActivity;
import com.gartalin.devicebee.Dashboard.PDFViewer.PdfActivity;
import com.gartalin.devicebee.Dashboard.ReachUs.MapReachUs;
import com.gartalin.devicebee.Guest.Help.GuestCallCenter;
import com.gartalin.devicebee.R;

import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AppointmentsTest extends AppTestBase {

    @Test
    public void appointmentsListTheDaysAppointmentsAndTheAddButtonOpensCreateAppointment() {
        Appointments appointments = openAppointments();
        RecyclerView list = appointments.findViewById(R.id.appointment_recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Today", text(item(appointments, 0), R.id.txtleavetype));
        View first = item(appointments, 1);
        assertEquals("Dr. Alan Mercer", text(first, R.id.proName));
        assertEquals("Consultant", text(first, R.id.dest));
        assertEquals("Neurology, General", text(first, R.id.specialist));
        assertEquals("Upcoming", text(item(appointments, 2), R.id.txtleavetype));
        assertEquals("Dr. Nora Vance", text(item(appointments, 3), R.id.proName));
        tap(appointments.findViewById(R.id.fab));
        follow(CreateAppointment.class);
    }

    @Test
    public void createAppointmentListsTheHospitalsAndOneOpensItsDoctors() {
        CreateAppointment create = openCreateAppointment();
        RecyclerView list = create.findViewById(R.id.appointment_recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        View clinic = item(create, 3);
        assertEquals("Apollo Clinic", text(clinic, R.id.hosName));
        assertEquals("5550100", text(clinic, R.id.hosCode));
        tap(clinic.findViewById(R.id.doctorLayout));
        follow(DoctorsDetails.class);
    }

    @Test
    public void doctorsComeFromTheServerAndTheSearchNarrowsThem() {
        DoctorsDetails doctors = openDoctors();
        RecyclerView list = doctors.findViewById(R.id.appointment_recyclerview);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("5 Doctor(s)", text(doctors.getWindow().getDecorView(), R.id.doctorCount));
        View first = item(doctors, 0);
        assertEquals("Dr. Hana Al Lawati", text(first, R.id.proName));
        assertEquals("Apollo Hospital", text(first, R.id.dest));
        assertEquals("Cardiology", text(first, R.id.specialist));

        ((EditText) doctors.findViewById(R.id.search)).setText("neuro");
        waitFor("the filter", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("2 Doctor(s)", text(doctors.getWindow().getDecorView(), R.id.doctorCount));
        assertEquals("Dr. Omar Al Hinai", text(item(doctors, 1), R.id.proName));
    }

    @Test
    public void aDoctorsRowShowsTheFieldsThatDoctorHasAfterTheSearch() throws Exception {
        server.data().collection("doctors").getJSONObject(0).getJSONArray("doctors").getJSONObject(0).remove("docLicenceType");
        DoctorsDetails doctors = openDoctors();
        assertEquals(View.GONE, item(doctors, 0).findViewById(R.id.specialist).getVisibility());   // Dr. Hana's is unknown

        ((EditText) doctors.findViewById(R.id.search)).setText("neuro");
        waitFor("the filter", () -> ((RecyclerView) doctors.findViewById(R.id.appointment_recyclerview)).getAdapter().getItemCount() == 2);
        View first = item(doctors, 0);
        assertEquals("Dr. Khalid Al Busaidi", text(first, R.id.proName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.specialist).getVisibility());
        assertEquals("Neurology", text(first, R.id.specialist));
    }

    @Test
    public void aFailedDoctorsSearchIsShownAndTheSearchBoxStaysUsable() {
        tap(item(openCreateAppointment(), 0).findViewById(R.id.doctorLayout));
        server.stop();
        DoctorsDetails doctors = follow(DoctorsDetails.class);
        tap(alert("Connection refused").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        ((EditText) doctors.findViewById(R.id.search)).setText("neuro");
        assertFalse(doctors.isFinishing());
    }

    @Test
    public void withoutDoctorsTheScreenSaysSoAndCloses() {
        server.data().root().remove("doctors");
        DoctorsDetails doctors = openDoctors();
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, doctors.findViewById(R.id.appointment_recyclerview).getVisibility());
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No doctors found", alert.getContentText());
        tap(alert.getButton(SweetAlertDialog.BUTTON_CONFIRM));
        assertTrue(doctors.isFinishing());
    }

    @Test
    public void pickingADayOnMakeAppointmentSelectsItAndKeepsTheScreen() {
        signInToDashboard();
        MakeAppointment make = Robolectric.buildActivity(MakeAppointment.class).setup().get();
        HorizontalPicker picker = make.findViewById(R.id.datePicker);
        View day = picker.getDaysContainer().getChildAt(10);
        tap(day);
        assertEquals(day.getTag(), picker.getSelectedDate());
        assertTrue(day.isSelected());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());   // onDateSelected does nothing
        tap(make.findViewById(R.id.book_appointment));
        follow(Appointments.class);
    }

    @Test
    public void guestCallCentreOpensTheReachUsMap() {
        GuestCallCenter callCentre = Robolectric.buildActivity(GuestCallCenter.class).setup().get();
        tap(callCentre.findViewById(R.id.call_card));
        MapReachUs reachUs = follow(MapReachUs.class);
        assertTrue(reachUs.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        assertEquals(MapReachUs.OFFICE_NAME, text(reachUs.getWindow().getDecorView(), R.id.providerName));
    }

    @Test
    public void tableOfBenefitsListsThePolicysMembersAndItsButtonOpensTheTable() throws Exception {
        signInToDashboard();
        TableOfBenifits table = Robolectric.buildActivity(TableOfBenifits.class).setup().get();
        Spinner members = table.findViewById(R.id.spinner);
        assertEquals(4, members.getAdapter().getCount());
        assertEquals("Ahmed Said Al Balushi", members.getSelectedItem());
        assertEquals("Yousef Ahmed Al Balushi", members.getAdapter().getItem(3));
        tap(table.findViewById(R.id.submit));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("Table of Benefits", intent.getStringExtra("activityName"));
        assertEquals("5417", intent.getStringExtra("empPolTransId"));
        assertEquals("GOLD", intent.getStringExtra("empPlan"));
        assertEquals("G1", intent.getStringExtra("empSubPlan"));
        String text = pdfText(follow(PdfActivity.class));
        assertTrue(text, text.contains("Plan GOLD/G1"));
    }

    @Test
    public void tableOfBenefitsListsTheMembersOfAStoredRecordWithoutItsPolicy() throws Exception {
        DashboardActivity dashboard = signInToDashboard();
        SharedPreferences store = dashboard.getSharedPreferences("store_details", Context.MODE_PRIVATE);
        JSONObject record = new JSONObject(store.getString("active_object", null));
        record.remove("policy");
        store.edit().putString("active_object", record.toString()).commit();
        TableOfBenifits table = Robolectric.buildActivity(TableOfBenifits.class).setup().get();
        Spinner members = table.findViewById(R.id.spinner);
        assertEquals(4, members.getAdapter().getCount());
        assertEquals("Yousef Ahmed Al Balushi", members.getAdapter().getItem(3));
    }

    /** Signs ahmed in and launches the appointments list, which no menu starts. */
    private static Appointments openAppointments() {
        signInToDashboard();
        return Robolectric.buildActivity(Appointments.class).setup().get();
    }

    private static CreateAppointment openCreateAppointment() {
        tap(openAppointments().findViewById(R.id.fab));
        return follow(CreateAppointment.class);
    }

    /** The doctors screen as a hospital of CreateAppointment opens it, once the server's doctors are listed. */
    private static DoctorsDetails openDoctors() {
        tap(item(openCreateAppointment(), 0).findViewById(R.id.doctorLayout));
        DoctorsDetails doctors = follow(DoctorsDetails.class);
        RecyclerView list = doctors.findViewById(R.id.appointment_recyclerview);
        waitFor("the doctors", () -> list.getAdapter() != null);
        return doctors;
    }

    /** The view of item {@code position} of a screen's list, once the list shows it. */
    private static View item(Activity screen, int position) {
        return itemView(screen.findViewById(R.id.appointment_recyclerview), position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
