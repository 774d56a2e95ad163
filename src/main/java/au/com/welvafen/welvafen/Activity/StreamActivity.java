/*
 * Runs a camera broadcast for a session whose id, token and streamable values arrive as intent
 * extras. On start it subscribes a Pusher client and asks for internet, camera and microphone
 * permissions, and once they are granted it shows a local camera preview. The pause button
 * switches between preview and broadcast. Going live destroys the preview publisher and connects a
 * new video session, whose onConnected callback connects Pusher, builds a fresh publisher and
 * publishes it; pausing rebuilds a preview publisher. Publisher and session errors are sent to
 * Crashlytics with the stored username and local time as keys, and then the screen closes with a
 * message.
 */
package au.com.welvafen.welvafen.Activity;

import android.Manifest;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import au.com.welvafen.welvafen.Application;
import au.com.welvafen.welvafen.Helpers.ConfigHelper;
import au.com.welvafen.welvafen.Helpers.KeystoreHelper;
import au.com.welvafen.welvafen.R;
import au.com.welvafen.welvafen.Receivers.ConnectivityReceiver;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;

import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class StreamActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener, EasyPermissions.PermissionCallbacks {
    private static final String LOG_TAG = "StreamActivity";

    private static final int PERMISSIONS_REQUEST_CODE = 124;
    private static final String TAG = "SellDebug";

    private String sessionId;
    private String token;
    private String streamable_id;
    private String streamable;

    /**
     * Null until the first broadcast. Each StartBroadCast call disconnects the previous session
     * and assigns a new one.
     */
    public Session session;
    /**
     * Holds the current publisher: either the preview publisher from ShowPreview or the broadcast
     * publisher built in onConnected. Each rebuild destroys the previous one first.
     */
    public Publisher publisher;
    private Pusher pusher;
    private Channel channel;

    /**
     * When isMuted is true, audio is off. When isPaused is true, video is not published and the
     * screen shows the preview.
     */
    private boolean isMuted;
    private boolean isPaused;

    private ImageView btnMute;
    private ImageView btnPause;
    private ImageView btnSwitchCamera;
    private TextView streamStatusLbl;

    private FrameLayout publisherViewContainer;
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * State changes are only logged. An error is recorded in Crashlytics only when it carries an
     * exception, and the screen stays open in either case.
     */
    private ConnectionEventListener connectionEventListener = new ConnectionEventListener() {
        @Override
        public void onConnectionStateChange(ConnectionStateChange change) {
            Log.i(LOG_TAG, "State changed to " + change.getCurrentState() +
                    " from " + change.getPreviousState());
        }

        @Override
        public void onError(String message, String code, Exception e) {
            Log.i(LOG_TAG, "Pusher: There was a problem connecting!");
            if(e != null)
            {
                CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
                        .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                        .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                        .build();
                FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    private ChannelEventListener channelEventListener = new ChannelEventListener() {
        @Override
        public void onSubscriptionSucceeded(String channelName) {
            Log.i(LOG_TAG, channelName + " Channel Subscription Succeeded!");
        }
        @Override
        public void onEvent(PusherEvent event) { }
    };

    private PublisherKit.PublisherListener publisherListener = new PublisherKit.PublisherListener() {
        @Override
        public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
            Log.d(LOG_TAG, "onStreamCreated: Publisher Stream Created. Own stream " + stream.getStreamId());
        }

        @Override
        public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
            Log.d(LOG_TAG, "onStreamDestroyed: Publisher Stream Destroyed. Own stream " + stream.getStreamId());
        }

        @Override
        public void onError(PublisherKit publisherKit, OpentokError opentokError) {
            // A Crashlytics record is written only when the error wraps an exception. The screen
            // is closed in either case.
            if(opentokError.getException() != null)
            {
                CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
                        .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                        .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                        .build();
                FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);
                FirebaseCrashlytics.getInstance().recordException(opentokError.getException());
            }

            finishWithMessage("PublisherKit onError: " + opentokError.getMessage());
        }
    };

    private Session.SessionListener sessionListener = new Session.SessionListener() {
        @Override
        public void onConnected(Session session) {
            Log.d(LOG_TAG, "onConnected: Connected from session: " + session.getSessionId());
            // The status label is changed through runOnUiThread, so the view is updated on the
            // main thread.
            StreamActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    streamStatusLbl.setText(R.string.broadcasting_status_active);
                }
            });
            // Pusher connects only after the video session is connected, not in onCreate, where
            // only the subscription was made.
            pusher.connect(connectionEventListener);
            // A new publisher is built here because StartBroadCast destroyed the preview publisher
            // before connecting.
            publisher = new Publisher.Builder(StreamActivity.this)
                    .resolution(Publisher.CameraCaptureResolution.HIGH)
                    .frameRate(Publisher.CameraCaptureFrameRate.FPS_30).build();
            publisher.setPublisherListener(publisherListener);

            // StartBroadCast emptied the container, so this view becomes its only child.
            publisherViewContainer.addView(publisher.getView());

            session.publish(publisher);
        }

        @Override
        public void onDisconnected(Session session) {
            // A disconnect only updates the label. The session object is kept until the next
            // broadcast replaces it.
            Log.d(LOG_TAG, "onDisconnected: Disconnected from session: " + session.getSessionId());
            StreamActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    streamStatusLbl.setText(R.string.broadcasting_interrupted);
                }
            });
        }


        @Override
        public void onStreamReceived(Session session, Stream stream) {
            Log.d(LOG_TAG, "onStreamReceived: New Stream Received " + stream.getStreamId() + " in session: " + session.getSessionId());
        }

        @Override
        public void onStreamDropped(Session session, Stream stream) {
            // Fired when a stream leaves the session. Only the status label changes.
            Log.d(LOG_TAG, "onStreamDropped: Stream Dropped: " + stream.getStreamId() + " in session: " + session.getSessionId());
            StreamActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    streamStatusLbl.setText(R.string.broadcasting_status_inactive);
                }
            });
        }

        @Override
        public void onError(Session session, OpentokError opentokError) {
            if(opentokError.getException() != null)
            {
                CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
                        .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                        .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                        .build();
                FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);
                FirebaseCrashlytics.getInstance().recordException(opentokError.getException());
            }

            // The numeric error code is logged under the debug tag before the screen closes.
            Log.i(TAG,String.valueOf(opentokError.getErrorCode()));
            finishWithMessage("Session error: " + opentokError.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream);

        // These four keys must match the extras that openStream puts on the intent.
        sessionId = getIntent().getStringExtra("sessionId");
        token = getIntent().getStringExtra("token");
        streamable = getIntent().getStringExtra("streamable");
        streamable_id = getIntent().getStringExtra("streamable_id");

        btnMute = findViewById(R.id.mute_button);
        btnPause = findViewById(R.id.pause_button);
        btnSwitchCamera = findViewById(R.id.camera_switch_button);
        streamStatusLbl = findViewById(R.id.stream_status_lbl);
        publisherViewContainer = findViewById(R.id.publisher_container);

        btnMute.setOnClickListener(this);
        btnPause.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);

        // The Pusher cluster and app key come from app config.
        String cluster = ConfigHelper.getConfig("pusher_cluster");
        String api_key = ConfigHelper.getConfig("pusher_key");

        PusherOptions options = new PusherOptions();
        options.setCluster(cluster);
        pusher = new Pusher(api_key, options);
        // The combined string is passed as an event name bound on the channel named streams. For
        // example, streamable a with id 7 gives the event name a-7.
        String channelName = streamable+"-"+streamable_id;
        channel = pusher.subscribe("streams", channelEventListener, channelName);

        streamStatusLbl.setText("Status: Ready to broadcast");

        isMuted = false;
        // Both flags are set once per screen, so they still match the broadcast after it is left
        // and shown again.
        isPaused = true; // to start broadcasting we will toggle this to false

        // Runs last, so the views that ShowPreview uses are already found. If the permissions are
        // already held, the preview starts at once.
        requestPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered while the activity is resumed and unregistered in onPause.
        // The listener set on the Application routes changes to onNetworkConnectionChanged.
        registerReceiver(connectivityReceiver, filter);
        Application.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(session != null || publisher != null) {
            publisher.destroy();
        }
        if(session != null) {
            session.disconnect();
        }
        // Pusher is created in onCreate, so it is disconnected here whether or not a broadcast
        // ever ran.
        pusher.disconnect();
    }

    @Override
    public void onBackPressed(){
        // Teardown is wrapped so that an exception while destroying or disconnecting still lets
        // back navigation go ahead.
        try {
            if(session != null){
                // The publisher is destroyed here only while a session exists. A preview-only
                // publisher is left for onDestroy.
                if(publisher != null){
                    publisher.destroy();
                }
                session.disconnect();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] resultCodes) {
        super.onRequestPermissionsResult(requestCode, permissions, resultCodes);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, after a full grant, the annotated requestPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, resultCodes, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // The grant is only logged here. The preview starts through the annotated
        // requestPermissions.
        Log.d(LOG_TAG, "onPermissionsGranted:" + requestCode + ": " + list);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Any denied permission ends the screen, and the toast shows the denied list.
        finishWithMessage("onPermissionsDenied: " + requestCode + ": " + list);
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            ShowPreview();
        } else {
            // Shows the rationale string and requests all three permissions. The answer comes back
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.request_permissions), PERMISSIONS_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_switch_button:
                publisher.cycleCamera();
                break;
            case R.id.mute_button:
                // The old flag is passed before it is flipped. With isMuted false,
                // setPublishAudio(false) turns audio off and isMuted becomes true, which matches
                // the mic-off icon. The next click passes true and turns audio back on.
                publisher.setPublishAudio(isMuted);
                isMuted = !isMuted;
                if(isMuted){
                    btnMute.setImageResource(R.drawable.mic_off_white);
                }
                else {
                    btnMute.setImageResource(R.drawable.mic_white);
                }
                break;
            case R.id.pause_button:
                // isPaused starts as true. The first click sets it to false, turns video on and
                // starts the broadcast. The second click sets it back to true, turns video off and
                // returns to the preview.
                isPaused = !isPaused;
                publisher.setPublishVideo(!isPaused);

                if(isPaused){
                    btnPause.setImageResource(R.drawable.play_circle_outline_white);
                    streamStatusLbl.setText("Status: Ready to broadcast");

                    try{
                        // Waits one second on the calling thread before the preview publisher is
                        // rebuilt.
                        Thread.sleep(1000);
                    }catch (InterruptedException ex){
                        ex.printStackTrace();
                    }

                    // ShowPreview replaces the publisher but leaves the current session connected.
                    ShowPreview();
                }
                else{
                    btnPause.setImageResource(R.drawable.pause_circle_outline_white);
                    streamStatusLbl.setText("Status: Connecting...");

                    StartBroadCast();
                }

                checkConnection();

                break;
        }
    }

    private boolean checkConnection(){
        return ConnectivityReceiver.isConnected();
    }

    /**
     * Logs the message, shows it in a long toast and finishes the activity. Publisher errors,
     * session errors and denied permissions all end up here.
     */
    private void finishWithMessage(String message) {
        Log.e(LOG_TAG, message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    private void ShowPreview()
    {
        try{
            //clean up existing instance
            if(session != null && publisher != null) {
                publisher.destroy();
                publisherViewContainer.removeAllViews();
            }

            publisher = new Publisher.Builder(this)
                    .resolution(Publisher.CameraCaptureResolution.HIGH)
                    .frameRate(Publisher.CameraCaptureFrameRate.FPS_30)
                    .build();

            publisher.setPublisherListener(publisherListener);

            publisherViewContainer.addView(publisher.getView());

            // startPreview shows the camera locally without publishing it to any session.
            publisher.startPreview();
        }
        catch (Exception ex){
            // Any failure here is only logged. The screen stays open with no new preview.
            Log.e(TAG, ex.getMessage());
        }
    }

    private void StartBroadCast()
    {
        try{
            //clean up existing instance
            if(publisher != null) {
                // Unlike ShowPreview, this destroys the publisher whether or not a session exists.
                // The preview stays gone until onConnected adds the broadcast view.
                publisher.destroy();
                publisherViewContainer.removeAllViews();
            }
            if(session != null) {
                session.disconnect();
            }

            String vp8ApiKey = ConfigHelper.getConfig("opentok_vp8_api_key");

            // A new session is built on every call, once the last one is disconnected. It uses the
            // VP8 API key from config and the session id from the intent, and the intent's token
            // authenticates the connect.
            session = new Session.Builder(this, vp8ApiKey, sessionId).build();
            session.setSessionListener(sessionListener);
            // The connect finishes asynchronously. Success continues in
            // sessionListener.onConnected, and failure continues in its onError.
            session.connect(token);
        }
        catch(Exception ex){
            // Exceptions thrown while building or connecting are only logged, and the label keeps
            // its Connecting text.
            Log.e(TAG, ex.getMessage());
        }

    }
}
