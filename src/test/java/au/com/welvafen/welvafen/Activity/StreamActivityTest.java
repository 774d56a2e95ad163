/*
 * Drives StreamActivity under Robolectric with a hand-built session intent. The tests cover the
 * publisher controls, the exits on denied permissions or a session error, the delivery of
 * connectivity broadcasts, and a stop and restart. Helpers launch the screen with or without the
 * camera and audio permissions, tap a control and flush the main looper, then read back icons and
 * the status label. Log lines under the StreamActivity tag show that a stream or session ended.
 */
package au.com.welvafen.welvafen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvafen.welvafen.R;
import au.com.welvafen.welvafen.Receivers.ConnectivityReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StreamActivityTest {

    /**
     * Records what reaches StreamActivity's connectivity listener.
     */
    public static class RecordingStreamActivity extends StreamActivity {
        /**
         * Filled in the order broadcasts arrive, so a connect and then a disconnect read true,
         * false.
         */
        final List<Boolean> changes = new ArrayList<>();

        @Override
        public void onNetworkConnectionChanged(boolean isConnected) {
            changes.add(isConnected);
        }
    }

    private static Intent sessionIntent(Class<? extends StreamActivity> activityClass, String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        intent.putExtra("sessionId", "session-1");
        intent.putExtra("token", token);
        intent.putExtra("streamable", "Property");
        // Passed as a string, as in the intents the MainActivity tests check.
        intent.putExtra("streamable_id", "101");
        return intent;
    }

    private static <T extends StreamActivity> ActivityController<T> launch(Class<T> activityClass, String token, boolean granted) {
        if (granted) {
            // Granted up front so setup runs with all three permissions; otherwise the screen asks
            // for them, which the denial test answers.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        // setup takes the activity through create, start and resume to its first layout.
        return Robolectric.buildActivity(activityClass, sessionIntent(activityClass, token)).setup();
    }

    private static <T extends StreamActivity> T start(Class<T> activityClass, String token, boolean granted) {
        return launch(activityClass, token, granted).get();
    }

    private static void tap(StreamActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets work posted by the click finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(StreamActivity activity, int id) {
        // Reads which drawable resource the icon came from, so the test can tell play from pause
        // and mic from mic-off.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String status(StreamActivity activity) {
        return ((TextView) activity.findViewById(R.id.stream_status_lbl)).getText().toString();
    }

    @Test
    public void broadcastControls() {
        StreamActivity activity = start(StreamActivity.class, "token-1", true);
        ViewGroup container = activity.findViewById(R.id.publisher_container);
        // Before any tap, the preview is already the container's first child and the status reads
        // ready.
        assertSame(activity.publisher.getView(), container.getChildAt(0));
        assertEquals("Status: Ready to broadcast", status(activity));

        tap(activity, R.id.pause_button);
        assertEquals(activity.getString(R.string.broadcasting_status_active), status(activity));
        assertEquals(R.drawable.pause_circle_outline_white, icon(activity, R.id.pause_button));
        assertTrue(activity.publisher.getPublishVideo());
        // Starting the broadcast must not add a second copy of the preview.
        assertEquals(1, container.getChildCount());
        assertSame(activity.publisher.getView(), container.getChildAt(0));

        tap(activity, R.id.mute_button);
        assertFalse(activity.publisher.getPublishAudio());
        assertEquals(R.drawable.mic_off_white, icon(activity, R.id.mute_button));
        tap(activity, R.id.mute_button);
        assertTrue(activity.publisher.getPublishAudio());
        assertEquals(R.drawable.mic_white, icon(activity, R.id.mute_button));

        tap(activity, R.id.camera_switch_button);
        // One tap moves to camera 1.
        assertEquals(1, activity.publisher.getCameraId());

        tap(activity, R.id.pause_button);
        assertEquals("Status: Ready to broadcast", status(activity));
        assertEquals(R.drawable.play_circle_outline_white, icon(activity, R.id.pause_button));
        assertEquals(1, container.getChildCount());
        assertSame(activity.publisher.getView(), container.getChildAt(0));

        tap(activity, R.id.pause_button);
        ShadowLog.clear();
        // With the broadcast running, back first ends the stream, so onStreamDestroyed is the
        // first log line; it then sets the interrupted status and finishes.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("StreamActivity").get(0).msg.startsWith("onStreamDestroyed"));
        assertEquals(activity.getString(R.string.broadcasting_interrupted), status(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsOrASessionErrorCloseTheScreen() {
        StreamActivity denied = start(StreamActivity.class, "token-1", false);
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Every requested permission is denied through the normal callback; the toast starts with
        // its fixed text and the screen finishes.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onPermissionsDenied: 124"));
        assertTrue(denied.isFinishing());

        // An empty token still opens the screen, but starting the broadcast fails with an
        // authorization toast and closes it.
        StreamActivity refused = start(StreamActivity.class, "", true);
        tap(refused, R.id.pause_button);
        assertEquals("Session error: Authorization failure: no token", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void connectivityChangesReachTheStreamScreen() {
        RecordingStreamActivity activity = start(RecordingStreamActivity.class, "token-1", true);
        Context context = RuntimeEnvironment.getApplication();

        // The first broadcast sees Robolectric's default active network and reports true; after
        // the active network is cleared, the second reports false.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true, false), activity.changes);
        assertFalse(ConnectivityReceiver.isConnected());
    }

    private static long connectivityReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof ConnectivityReceiver).count();
    }

    private static boolean sessionDisconnected() {
        return ShadowLog.getLogsForTag("StreamActivity").stream().anyMatch(log -> log.msg.startsWith("onDisconnected"));
    }

    @Test
    public void leavingAndComingBackKeepsTheBroadcastAndEndsItsSessions() {
        ActivityController<StreamActivity> controller = launch(StreamActivity.class, "token-1", true);
        StreamActivity activity = controller.get();
        tap(activity, R.id.pause_button);
        tap(activity, R.id.mute_button);

        // A full stop and restart must leave exactly one ConnectivityReceiver registered and keep
        // the mute and broadcast state, which the next taps show by unmuting and then stopping.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, connectivityReceivers());
        tap(activity, R.id.mute_button);
        assertTrue(activity.publisher.getPublishAudio());
        tap(activity, R.id.pause_button);
        assertEquals("Status: Ready to broadcast", status(activity));

        ShadowLog.clear();
        tap(activity, R.id.pause_button);
        // Starting a new broadcast ends the previous session, logged as onDisconnected, and sets
        // the active status again.
        assertTrue(sessionDisconnected());
        assertEquals(activity.getString(R.string.broadcasting_status_active), status(activity));

        ShadowLog.clear();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the screen unregisters the receiver and disconnects the session.
        assertEquals(0, connectivityReceivers());
        assertTrue(sessionDisconnected());
    }
}
