/*
 * Drives the vehicle-switch screen from the Dashboard menu. It lists the organisation's three
 * vehicles, narrows them with a lowercase search and assigns one, then checks the user's and the
 * vehicle's records on the server. The screen is then reopened twice: once to see that the current
 * vehicle follows each switch, and once to see that choosing the current vehicle again is refused.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.xemplar.drive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10: from the Dashboard menu, the organisation's vehicles are listed, searched and one assigned. */
public class VehicleJobTest extends AppRun {

    @Test
    public void vehiclesAreListedSearchedAndOneIsAssigned() {
        Dashboard d = dashboard();
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_switch_vehicle));
        SwitchVehicleActivity sv = next(d, SwitchVehicleActivity.class);
        ListView list = sv.findViewById(R.id.lvAvailableVehicleList);
        waitUntil("the organisation's vehicles", () -> list.getAdapter().getCount() == 3);
        String all = shownText(list);
        assertTrue(all, all.contains("Attica - IKH-4821(Family Yaris)") && all.contains("Attica - YZB-1907(Blue Polo)")
                && all.contains("Attica - ZKN-3350(Pool Van)"));

        click(sv, R.id.rlSearchVehicleTextLayout);
        // The search is lowercase on purpose: the only row left shows ZKN-3350, so the filter must
        // ignore case.
        type(sv, R.id.etSearchVehicle, "zkn");
        waitUntil("the search result", () -> list.getAdapter().getCount() == 1);
        assertEquals("Attica - ZKN-3350(Pool Van)", shownText(list).trim());

        tapRow(list, "ZKN-3350");
        click(sv, R.id.tvSwitchVehicle);
        // The screen finishing is taken as the sign that the assignment reply came back, so the
        // server records are read only after it.
        waitUntil("the assignment", sv::isFinishing);
        assertEquals(103, server.record("users", "id", 1).get("selected_vehicle_id").getAsInt());
        // The assignment is checked from both sides: the user's selected vehicle and the vehicle's
        // last user.
        assertEquals(1, server.record("vehicles", "vehicle_id", 103).get("last_user_id").getAsInt());

        // opened again, the screen shows the assigned vehicle as the current one
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_switch_vehicle));
        SwitchVehicleActivity again = next(d, SwitchVehicleActivity.class);
        // The current-vehicle label joins the region and the number with a bare dash, unlike the
        // list rows' " - ", so each text is matched as its own view writes it.
        assertEquals("Attica-ZKN-3350(Pool Van)", text(again, R.id.tvCurrentVehicleName));

        // a second switch is shown too, not the vehicle the screen read first
        chooseVehicle(again, "IKH-4821");
        waitUntil("the second assignment", again::isFinishing);
        assertEquals(101, server.record("users", "id", 1).get("selected_vehicle_id").getAsInt());
        tapRow(d.findViewById(R.id.lvDashboardMenu), d.getString(R.string.dashboard_menu_switch_vehicle));
        SwitchVehicleActivity third = next(d, SwitchVehicleActivity.class);
        assertEquals("Attica-IKH-4821(Family Yaris)", text(third, R.id.tvCurrentVehicleName));

        // the current vehicle chosen again is refused on the screen, not assigned again
        chooseVehicle(third, "IKH-4821");
        assertEquals(third.getString(R.string.this_veh_already_selected12),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The screen is still open: a refused choice ends with the dialog, not with the screen
        // finishing as an accepted switch does.
        assertFalse(third.isFinishing());
    }
}
