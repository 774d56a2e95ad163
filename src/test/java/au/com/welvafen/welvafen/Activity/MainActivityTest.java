/*
 * Runs MainActivity end to end under Robolectric against a local ApiServer, whose URL reaches the
 * app through the api_url system property. Helpers press the real buttons, then run the main
 * looper until the reply has changed the screen. Each test then reads like a user session: sign
 * in, search, tap a row. The tests cover the screen switch after sign-in, the refused-password
 * toast, the property intent, the order-of-sales rows, the stream intent after a tap, and the
 * failure path against a closed port.
 */
package au.com.welvafen.welvafen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvafen.welvafen.ApiManager.RequestManager;
import au.com.welvafen.welvafen.Models.Property;
import au.com.welvafen.welvafen.R;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainActivityTest {
    private static ApiServer server;
    private TimeZone deviceZone;

    @BeforeClass
    public static void startApi() throws Exception {
        // Port 0 is handed to ApiServer.start and getUrl supplies the address; ConfigHelper
        // returns the system property ahead of config.properties.
        server = ApiServer.start(0);
        System.setProperty("api_url", server.getUrl());
    }

    @Before
    public void setDeviceZone() {
        deviceZone = TimeZone.getDefault();
        // The expected times are the sent Sydney values, so a Sydney device shows them with no
        // shift; the previous zone comes back after each test.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
    }

    @After
    public void restoreDeviceZone() {
        TimeZone.setDefault(deviceZone);
    }

    @AfterClass
    public static void stopApi() {
        server.stop();
        // Cleared so later test classes read config.properties again.
        System.clearProperty("api_url");
    }

    /**
     * Runs the main thread until the condition holds; the API answers on its own threads.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds, each followed by running all queued
        // main-thread work; the final assert fails the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MainActivity signIn(String password) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_txt)).setText("agent@welvafen.example");
        ((EditText) activity.findViewById(R.id.password_txt)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
        // Either a toast or the search part ends the wait, so one helper serves both an accepted
        // and a refused password.
        await(() -> ShadowToast.shownToastCount() > 0
                || activity.findViewById(R.id.search_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Intent searchProperties(MainActivity activity, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_txt)).setText(text);
        activity.findViewById(R.id.search_properties_button).performClick();
        // Robolectric only records started activities; peek waits without removing one, and get
        // then takes it off the queue.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RecyclerView searchOrderOfSales(MainActivity activity, String date) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_date_txt)).setText(date);
        activity.findViewById(R.id.search_oos_button).performClick();
        RecyclerView list = activity.findViewById(R.id.oos_recycler_view);
        // Rows appear only after the reply sets the adapter and the list lays out.
        await(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void signInShowsTheSearchOrRefusesAWrongPassword() throws Exception {
        MainActivity activity = signIn("open-house-42");
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());

        MainActivity refused = signIn("wrong");
        // The refusal text arrives as a toast, and the sign-in part stays on screen.
        assertEquals("Invalid email address or password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.sign_in_layout).getVisibility());
    }

    @Test
    public void propertySearchOpensTheMatchingUpcomingProperties() throws Exception {
        Intent intent = searchProperties(signIn("open-house-42"), "coogee");
        assertEquals(SearchPropertiesResultsActivity.class.getName(), intent.getComponent().getClassName());
        // Unchecked cast of the ArrayList that onSuccess put in the intent.
        List<Property> properties = (List<Property>) intent.getSerializableExtra("propertiesList");
        // The other Coogee property was auctioned in 2024.
        assertEquals(1, properties.size());
        assertEquals("7 Ocean Parade", properties.get(0).getAddress());
        assertEquals("2031-04-02 11:00:00", properties.get(0).getAuctionDate());
    }

    @Test
    public void orderOfSaleSearchListsThatDay() throws Exception {
        RecyclerView list = searchOrderOfSales(signIn("open-house-42"), "2031-03-14");

        // Two orders of sale fall on that date, and the date cell shows the weekday as well.
        assertEquals(2, list.getChildCount());
        assertEquals("Balmain Town Hall", text(list.getChildAt(0), R.id.oos_venue));
        assertEquals("Fri 14 Mar", text(list.getChildAt(0), R.id.oos_date));
        assertEquals("9:30am", text(list.getChildAt(0), R.id.oos_time));
        assertEquals("Leichhardt Auction Rooms", text(list.getChildAt(1), R.id.oos_venue));
        assertEquals("6:00pm", text(list.getChildAt(1), R.id.oos_time));
    }

    private static void assertTapOpensStream(Activity activity, View row, String streamable, String streamableId)
            throws InterruptedException {
        row.performClick();
        // The loader shows at once on the tap, before any reply, and is hidden again when the
        // createSession reply arrives.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_session_loader).getVisibility());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(View.GONE, activity.findViewById(R.id.create_session_loader).getVisibility());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), intent.getComponent().getClassName());
        // Only the prefixes of the session id and token are fixed; streamable_id arrives as a
        // string.
        assertTrue(intent.getStringExtra("sessionId").startsWith("session-"));
        assertTrue(intent.getStringExtra("token").startsWith("token-"));
        assertEquals(streamable, intent.getStringExtra("streamable"));
        assertEquals(streamableId, intent.getStringExtra("streamable_id"));
    }

    @Test
    public void tappingAPropertyOrAnOrderOfSaleOpensItsStream() throws Exception {
        MainActivity activity = signIn("open-house-42");
        // Robolectric does not launch started activities, so the results screen is built from the
        // intent MainActivity produced; the idle lets its list lay out rows.
        SearchPropertiesResultsActivity results = Robolectric.buildActivity(SearchPropertiesResultsActivity.class,
                searchProperties(activity, "2041")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView properties = results.findViewById(R.id.search_results_recycler_view);
        // The second hit of the 2041 search is property 102, and the first order of sale on
        // 2031-04-02 is order of sale 203.
        assertTapOpensStream(results, properties.getChildAt(1), "Property", "102");

        RecyclerView orderOfSales = searchOrderOfSales(activity, "2031-04-02");
        assertTapOpensStream(activity, orderOfSales.getChildAt(0), "OrderOfSale", "203");
    }

    @Test
    public void unreachableApiHidesTheLoaderAndSaysSo() throws Exception {
        SearchPropertiesResultsActivity results = Robolectric.buildActivity(SearchPropertiesResultsActivity.class,
                searchProperties(signIn("open-house-42"), "2041")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A server started and stopped at once leaves a URL that nothing listens on; init then
        // runs again, as Application.onCreate does at start.
        ApiServer closed = ApiServer.start(0);
        System.setProperty("api_url", closed.getUrl());
        closed.stop();
        RequestManager.getInstance().init();
        try {
            ((RecyclerView) results.findViewById(R.id.search_results_recycler_view)).getChildAt(0).performClick();
            await(() -> results.findViewById(R.id.create_session_loader).getVisibility() == View.GONE);
            // A session request and a sign-in against the closed port both end in the same generic
            // toast, with the loader hidden and the sign-in part still shown.
            assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            MainActivity offline = signIn("open-house-42");
            assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, offline.findViewById(R.id.sign_in_layout).getVisibility());
        } finally {
            // Only the property is restored; the next test's new Application calls init again in
            // its onCreate.
            System.setProperty("api_url", server.getUrl());
        }
    }
}
