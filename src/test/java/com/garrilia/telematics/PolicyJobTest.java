/*
 * Opens the policy, profile, coverage and coverage-info screens in turn from the Dashboard's menu
 * list and checks each against the values the test server holds for the logged-in driver and the
 * picked vehicle. The menu view is looked up once and reused for every tap, so each screen is
 * launched from the same Dashboard and taken with next from it.
 */
package com.garrilia.telematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TableLayout;

import com.xemplar.drive.R;

import org.junit.Test;

/** J21 policy, profile, coverage: the Dashboard's menu entries show maria's profile, vehicle and policy from the server. */
public class PolicyJobTest extends AppRun {

    @Test
    public void policyProfileAndCoverageShowTheServersData() {
        Dashboard d = dashboardWithVehicle("IKH-4821");
        ListView menu = d.findViewById(R.id.lvDashboardMenu);

        tapRow(menu, d.getString(R.string.dashboard_menu_policy));
        MyPolicy policy = next(d, MyPolicy.class);
        // The policy screen fills from a server reply, so the test waits on the policy number
        // first and reads the other fields only after it has appeared.
        waitUntil("the profile from the server", () -> text(policy, R.id.tvPolicyNumber).equals("AMI-2025-0048813"));
        assertEquals("Aegean Mutual Insurance", text(policy, R.id.tvCarrier_NameNumber));
        assertEquals("Kifisia Insurance Agency", text(policy, R.id.tvAgentName));
        assertEquals("maria@drive.test", text(policy, R.id.tvDriverEmailId));
        assertEquals("GR-4471902", text(policy, R.id.tvDriverLicense));
        assertEquals("Toyota", text(policy, R.id.tvVehicleMake));
        assertEquals("Yaris", text(policy, R.id.tvVehicleModel));
        assertEquals("2021", text(policy, R.id.tvVehicleYear));
        assertEquals("VNKKG3D3X0A112233", text(policy, R.id.tvVIN));
        // The name is only checked to contain the first name here, with the shown text as the
        // failure message, so a mismatch prints what the screen held; the profile screen below
        // checks the exact full name.
        assertTrue(text(policy, R.id.tvDriverFullName), text(policy, R.id.tvDriverFullName).contains("Maria"));
        // each number once, with one prefix
        assertEquals("+1 (694) 555-0111", text(policy, R.id.tvDriverPhone));
        assertEquals("+1 (694) 555-0190", text(policy, R.id.tvDriverFleetManagerPhoneNo));
        assertEquals("+1 (210) 555-0142", text(policy, R.id.tvAgentPhone));

        // Unlike the policy screen, the profile screen is read with no wait, so its fields must
        // already be set when next returns.
        tapRow(menu, d.getString(R.string.dashboard_menu_profile));
        ProfileScreen profile = next(d, ProfileScreen.class);
        assertEquals("Maria Papadopoulou", text(profile, R.id.tvName));
        assertEquals("maria@drive.test", text(profile, R.id.tvEmail));
        assertEquals("Toyota", text(profile, R.id.tvMake));
        assertEquals("Yaris", text(profile, R.id.tvModel));
        assertEquals("2021", text(profile, R.id.tvYear));
        assertEquals("IKH-4821", text(profile, R.id.tvLicencePlateNo));
        assertEquals("Maria Papadopoulou", text(profile, R.id.tvOwnerName));
        assertEquals("AMI-2025-0048813", text(profile, R.id.tvInsurancePolicyNumber));
        assertEquals("Kifisia Insurance Agency", text(profile, R.id.tvAgency));
        // Dates appear in the MMM dd, yyyy form, the same pattern the roadside history test builds
        // its expected date with.
        assertEquals("Mar 01, 2025", text(profile, R.id.tvPolicyeffDate));
        assertEquals("Feb 28, 2027", text(profile, R.id.tvPolicyEndDate));

        tapRow(menu, d.getString(R.string.dashboard_menu_coverage));
        CoverageDetailsActivity coverage = next(d, CoverageDetailsActivity.class);
        // Only the ending is compared, so any label before the amount passes; the table check
        // below asks only that at least one coverage row was added.
        assertTrue(text(coverage, R.id.tvTotalAnnualPremium).endsWith("$979"));
        assertTrue(((TableLayout) coverage.findViewById(R.id.coverageColumn)).getChildCount() > 0);

        tapRow(menu, d.getString(R.string.dashboard_menu_coverage_info));
        CoverageStaticScreen info = next(d, CoverageStaticScreen.class);
        // The back arrow must finish the static coverage screen; nothing else on that screen is
        // checked.
        click(info, R.id.ivBackFromCoverageDetails);
        assertTrue(info.isFinishing());
    }
}
