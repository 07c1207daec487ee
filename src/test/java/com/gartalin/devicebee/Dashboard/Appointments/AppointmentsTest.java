package com.gartalin.devicebee.Dashboard.Appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.Dashboard.Appointments.CreateAppointment.CreateAppointment;
import com.gartalin.devicebee.Dashboard.Appointments.DoctorsDetail.DoctorsDetails;
import com.gartalin.devicebee.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        appointments.findViewById(R.id.fab).performClick();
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
        clinic.findViewById(R.id.doctorLayout).performClick();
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
    public void withoutDoctorsTheScreenSaysSoAndCloses() {
        server.data().root().remove("doctors");
        DoctorsDetails doctors = openDoctors();
        assertEquals(View.VISIBLE, doctors.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, doctors.findViewById(R.id.appointment_recyclerview).getVisibility());
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No doctors found", alert.getContentText());
        alert.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(doctors.isFinishing());
    }

    /** Signs ahmed in and launches the appointments list, which no menu starts. */
    private static Appointments openAppointments() {
        signInToDashboard();
        return Robolectric.buildActivity(Appointments.class).setup().get();
    }

    private static CreateAppointment openCreateAppointment() {
        openAppointments().findViewById(R.id.fab).performClick();
        return follow(CreateAppointment.class);
    }

    /** The doctors screen as a hospital of CreateAppointment opens it, once the server's doctors are listed. */
    private static DoctorsDetails openDoctors() {
        item(openCreateAppointment(), 0).findViewById(R.id.doctorLayout).performClick();
        DoctorsDetails doctors = follow(DoctorsDetails.class);
        RecyclerView list = doctors.findViewById(R.id.appointment_recyclerview);
        waitFor("the doctors", () -> list.getAdapter() != null);
        return doctors;
    }

    /** The view of item {@code position} of a screen's list, once the list shows it. */
    private static View item(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.appointment_recyclerview);
        list.scrollToPosition(position);
        waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
