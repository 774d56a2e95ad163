/*
 * Checks SearchPropertiesResultsActivity on its own, with the property list put into the launch
 * intent the way MainActivity does, on a device set to Perth time. It covers the row text, with
 * auction times moved from Sydney time to the device zone. It also covers the empty date cell and
 * crash report for an unreadable date, and the refusal to open a stream when a createSession reply
 * carries an empty session id.
 */
package au.com.welvafen.welvafen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvafen.welvafen.Helpers.KeystoreHelper;
import au.com.welvafen.welvafen.Models.Property;
import au.com.welvafen.welvafen.R;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SearchPropertiesResultsActivityTest {
    private TimeZone deviceZone;

    @Before
    public void setDeviceZone() {
        deviceZone = TimeZone.getDefault();
        // Perth differs from Sydney and has no daylight saving, so the expected times show the
        // conversion; the previous default comes back after each test.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Perth"));
    }

    @After
    public void restoreDeviceZone() {
        TimeZone.setDefault(deviceZone);
    }

    private SearchPropertiesResultsActivity showResults(Property... properties) {
        ArrayList<Property> propertiesList = new ArrayList<>();
        for (Property property : properties) {
            propertiesList.add(property);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPropertiesResultsActivity.class);
        intent.putExtra("propertiesList", propertiesList);
        SearchPropertiesResultsActivity activity = Robolectric.buildActivity(SearchPropertiesResultsActivity.class, intent).setup().get();
        // Runs queued main-thread work so the RecyclerView has laid out its rows before the tests
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachPropertyWithItsAuctionInDeviceTime() {
        SearchPropertiesResultsActivity activity = showResults(
                new Property("uuid-1", "12 Harbour Street", "Balmain", "2031-03-14 10:30:00"),
                new Property("uuid-2", "7 Ocean Parade", "Coogee", "2031-04-02 15:00:00"));
        RecyclerView list = activity.findViewById(R.id.search_results_recycler_view);

        assertEquals(2, list.getChildCount());
        assertEquals("12 Harbour Street", text(list, 0, R.id.property_address));
        assertEquals("Balmain", text(list, 0, R.id.property_suburb));
        // Sydney daylight time is three hours ahead of Perth.
        assertEquals("14 Mar, 7:30am", text(list, 0, R.id.property_date));
        assertEquals("uuid-1", text(list, 0, R.id.property_uuid));
        assertEquals("Coogee", text(list, 1, R.id.property_suburb));
        // Sydney daylight saving still runs on 2 April 2031, so 15:00 there is noon in Perth.
        assertEquals("2 Apr, 12:00pm", text(list, 1, R.id.property_date));
    }

    @Test
    public void unparsableAuctionDateLeavesTheCellEmptyAndIsReported() {
        // This saved user name is what the crash report must carry as UserEmail.
        KeystoreHelper.getInstance().Save("usernameKey", "agent@welvafen.example");
        RecyclerView list = showResults(new Property("uuid-1", "12 Harbour Street", "Balmain", "next Friday"))
                .findViewById(R.id.search_results_recycler_view);

        // The row still shows with an empty date, while a ParseException is logged under the
        // FirebaseCrashlytics tag with the user and the local time.
        assertEquals("", text(list, 0, R.id.property_date));
        assertEquals("uuid-1", text(list, 0, R.id.property_uuid));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(report ->
                report.throwable instanceof ParseException
                        && report.msg.contains("UserEmail=agent@welvafen.example")
                        && report.msg.contains("LoggedLocalTime=")));
    }

    @Test
    public void emptySessionIdShowsTheErrorAndOpensNothing() {
        SearchPropertiesResultsActivity activity = showResults();
        String body = "{\"data\":{\"attributes\":{\"session\":{\"session\":\"\",\"streamable\":\"Property\","
                + "\"streamable_id\":101},\"token\":{\"token\":\"\"}}}}";

        // onSuccess is called directly with a hand-built reply, so no server is involved; an empty
        // session id must give the error toast and start no activity.
        activity.onSuccess(Response.success(new JsonParser().parse(body).getAsJsonObject()), "createSession");

        assertEquals(activity.getString(R.string.error_create_session), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
