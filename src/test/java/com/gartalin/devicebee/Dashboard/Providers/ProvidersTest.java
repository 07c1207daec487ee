package com.gartalin.devicebee.Dashboard.Providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartalin.devicebee.AppTestBase;
import com.gartalin.devicebee.R;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ProvidersTest extends AppTestBase {

    private static final List<String> OMAN_CITIES = Arrays.asList("All", "Muscat", "Sohar", "Salalah");

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.add(String.valueOf(adapter.getItem(i)));
        return out;
    }

    /** The Home tab's "Provider Search" card, as the member opens it. */
    private Providers openSearchForm() {
        RecyclerView menu = signInToDashboard().findViewById(R.id.home_recyclerView);
        tap(itemView(menu, 2).findViewById(R.id.card_view2));
        Providers form = follow(Providers.class);
        waitFor("the cities of Oman", () -> items(form.findViewById(R.id.spinner2)).equals(OMAN_CITIES));
        settle();
        return form;
    }

    /** The form's spinners reload each other as their selections come in: waits until no request has come for a while. */
    private void settle() {
        long[] quiet = {0, -1};
        waitFor("the form to settle", () -> {
            long now = System.currentTimeMillis();
            if (server.requests().size() != quiet[1]) {
                quiet[1] = server.requests().size();
                quiet[0] = now;
            }
            return now - quiet[0] > 500;
        });
    }

    /** Searches the providers of Muscat (other filters "All") and returns the results screen once they are shown. */
    private ProviderSubmitResult muscatResults() {
        Providers form = openSearchForm();
        ((Spinner) form.findViewById(R.id.spinner2)).setSelection(1);
        waitFor("Muscat chosen", () -> "MCT".equals(form.cityID));
        tap(form.findViewById(R.id.submit));
        ProviderSubmitResult results = follow(ProviderSubmitResult.class);
        waitFor("the results", () -> shown(results).size() == 4);
        return results;
    }

    private static List<String> shown(ProviderSubmitResult results) {
        RecyclerView list = results.findViewById(R.id.appointment_recyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) names.add(((TextView) holder.itemView.findViewById(R.id.hosName)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchFormLoadsCitiesAndAreasAsTheMemberChooses() {
        Providers form = openSearchForm();
        Spinner country = form.findViewById(R.id.spinner);
        Spinner city = form.findViewById(R.id.spinner2);
        Spinner area = form.findViewById(R.id.spinner3);
        assertEquals(Arrays.asList("Country", "Oman", "United Arab Emirates"), items(country));
        assertEquals("Oman", country.getSelectedItem());
        assertEquals(Arrays.asList("All", "Inpatient", "Outpatient", "Dental", "Ophthalmology", "Pharmacy"),
                items(form.findViewById(R.id.spinner4)));
        assertEquals(Arrays.asList("All", "Hospital", "Clinic", "Pharmacy"), items(form.findViewById(R.id.spinner5)));
        waitFor("the areas of every city of Oman", () -> items(area).equals(
                Arrays.asList("All", "Qurum", "Al Khuwair", "Al Hail", "Falaj Al Qabail", "Dahariz")));

        city.setSelection(1);
        waitFor("the areas of Muscat", () -> items(area).equals(Arrays.asList("All", "Qurum", "Al Khuwair", "Al Hail")));
        settle();
        area.setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner5)).setSelection(2);
        waitFor("Qurum and Clinic chosen", () -> "QRM".equals(form.areaID) && "C".equals(form.ProTypeId));
        tap(form.findViewById(R.id.submit));

        Intent search = follow(ProviderSubmitResult.class).getIntent();
        assertEquals("001", search.getStringExtra("countryID"));
        assertEquals("MCT", search.getStringExtra("cityID"));
        assertEquals("QRM", search.getStringExtra("areaID"));
        assertEquals("C", search.getStringExtra("proTypeID"));
        assertEquals("5417", search.getStringExtra("empPolTransId"));
    }

    @Test
    public void resultsShowTheMatchingProvidersAndTheFilterBoxNarrowsThem() {
        ProviderSubmitResult results = muscatResults();
        // the Platinum-only clinic in Muscat is outside the member's Gold network
        assertEquals(Arrays.asList("Muscat Private Hospital", "Al Khuwair Medical Centre", "Qurum Pharmacy", "Al Hail Eye Clinic"),
                shown(results));

        ((EditText) results.findViewById(R.id.search)).setText("qurum");
        waitFor("the filtered results", () -> shown(results).size() == 2);
        assertEquals(Arrays.asList("Muscat Private Hospital", "Qurum Pharmacy"), shown(results));
        View pharmacy = ((RecyclerView) results.findViewById(R.id.appointment_recyclerview))
                .findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, pharmacy.findViewById(R.id.hosAddr).getVisibility());
        assertEquals(View.VISIBLE, pharmacy.findViewById(R.id.codeArrow).getVisibility());
    }

    @Test
    public void showOnMapOpensTheMapOfTheFilteredProviders() {
        ProviderSubmitResult results = muscatResults();
        ((EditText) results.findViewById(R.id.search)).setText("qurum");
        waitFor("the filtered results", () -> shown(results).size() == 2);
        tap(results.findViewById(R.id.show_on_map));

        ViewMapActivity map = follow(ViewMapActivity.class);
        assertEquals("filter", map.getIntent().getStringExtra("status"));
        assertEquals(Arrays.asList("Muscat Private Hospital", "Qurum Pharmacy"), map.filteredHospitalName);
        assertEquals(Arrays.asList("23.6139", "23.6185"), map.filteredLatitude);
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.google_map);
        assertTrue(fragment.getView().getParent() instanceof MapWrapperLayout);
    }

    @Test
    public void aResultsMapActionShowsTheProvidersPlace() {
        ProviderSubmitResult results = muscatResults();
        tap(itemView(results.findViewById(R.id.appointment_recyclerview), 1).findViewById(R.id.detailLayout));

        MapActivity place = follow(MapActivity.class);
        assertEquals("Al Khuwair Medical Centre", ((TextView) place.findViewById(R.id.providerName)).getText().toString());
        assertEquals("Building 112, Al Khuwair", ((TextView) place.findViewById(R.id.providerAddress)).getText().toString());
        assertEquals("24478910", place.getIntent().getStringExtra("phone"));
        assertEquals("23.5880", place.getIntent().getStringExtra("lat"));
    }

    @Test
    public void withoutTheDefaultCountryOnTheServerTheMemberChoosesOne() throws Exception {
        server.data().section("providerSearch").getJSONArray("countries").remove(0);   // no Oman
        RecyclerView menu = signInToDashboard().findViewById(R.id.home_recyclerView);
        tap(itemView(menu, 2).findViewById(R.id.card_view2));
        Providers form = follow(Providers.class);
        Spinner country = form.findViewById(R.id.spinner);
        waitFor("the countries", () -> items(country).equals(Arrays.asList("Country", "United Arab Emirates")));
        assertEquals("Country", country.getSelectedItem());

        country.setSelection(1);
        waitFor("the cities of the Emirates", () -> items(form.findViewById(R.id.spinner2)).contains("Dubai"));
        assertEquals("002", form.countryID);
    }

    @Test
    public void theMapPairsEachPlaceWithItsProvider() throws Exception {
        JSONObject hospital = server.data().section("providerSearch").getJSONArray("providers").getJSONObject(0);
        hospital.remove("custLongitude");   // Muscat Private Hospital: a latitude without a longitude
        ProviderSubmitResult results = muscatResults();
        tap(results.findViewById(R.id.show_on_map));

        ViewMapActivity map = follow(ViewMapActivity.class);
        assertEquals("all", map.getIntent().getStringExtra("status"));
        assertEquals(Arrays.asList("Al Khuwair Medical Centre", "Qurum Pharmacy"), map.hospitalName);
        assertEquals(Arrays.asList(23.5880, 23.6185), map.latitude);
    }

    @Test
    public void aFailedSearchIsShownAndTheFilterBoxStaysUsable() {
        Providers form = openSearchForm();
        tap(form.findViewById(R.id.submit));
        server.stop();
        ProviderSubmitResult results = follow(ProviderSubmitResult.class);
        tap(alert("Connection refused").getButton(SweetAlertDialog.BUTTON_CONFIRM));
        ((EditText) results.findViewById(R.id.search)).setText("qurum");
        assertFalse(results.isFinishing());
        assertEquals(0, shown(results).size());
    }
}
