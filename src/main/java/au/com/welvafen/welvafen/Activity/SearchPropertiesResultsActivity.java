/*
 * Shows a list of properties, passed in through the launching intent, in a vertical RecyclerView
 * with dividers. It also handles request results: both outcomes hide a loader view, and a failure
 * shows its message in a toast. On success the JSON response is mapped into a create-session
 * model. When that model holds a non-empty session id, StreamActivity is started with the session
 * id, token and streamable values. openStream is static, so it needs only an Activity and a
 * response, not this screen's state.
 */
package au.com.welvafen.welvafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.welvafen.welvafen.Adapter.PropertiesAdapter;
import au.com.welvafen.welvafen.ApiManager.RequestListener;
import au.com.welvafen.welvafen.Models.CreateSession.CreateSessionResponse;
import au.com.welvafen.welvafen.Models.Property;
import au.com.welvafen.welvafen.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchPropertiesResultsActivity extends AppCompatActivity implements RequestListener {
    /**
     * Starts as an empty list in onCreate and is then replaced by the list from the intent extras
     * before the adapter is built.
     */
    private List<Property> propertiesList;

    public RelativeLayout loaderRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        propertiesList = new ArrayList<>();
        RecyclerView mRecyclerView = findViewById(R.id.search_results_recycler_view);
        loaderRelativeLayout = findViewById(R.id.create_session_loader);

        // This must run before the adapter is created. It assigns a new list object, so an adapter
        // built earlier would keep the empty list instead.
        preparePropertiesData();

        PropertiesAdapter mAdapter = new PropertiesAdapter(propertiesList,this);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

    }

    private void preparePropertiesData() {
        // The extras bundle must carry a serialized List under the key propertiesList. The cast to
        // List of Property is unchecked.
        propertiesList = (List<Property>) getIntent().getExtras().getSerializable("propertiesList");
    }


    @Override
    public void onSuccess(Response<JsonObject> response, String message) {
        // The loader is hidden before the result is handled, and onFailure hides it the same way.
        loaderRelativeLayout.setVisibility(View.GONE);

        openStream(this, response);
    }

    /**
     * Opens StreamActivity for a create-session response. MainActivity hands its order-of-sale
     * sessions on to this as well.
     */
    public static void openStream(Activity activity, Response<JsonObject> response) {
        Gson gson = new Gson();
        // The body is written back to a JSON string and parsed again, so Gson can map it onto the
        // typed CreateSessionResponse model.
        String json = gson.toJson(response.body());
        CreateSessionResponse sessionResponse = gson.fromJson(json, CreateSessionResponse.class);

        String sessionId = sessionResponse.getData().getAttributes().getSession().getSession();
        String token = sessionResponse.getData().getAttributes().getToken().getToken();
        String streamable = sessionResponse.getData().getAttributes().getSession().getStreamable();
        String streamable_id = sessionResponse.getData().getAttributes().getSession().getStreamableId().toString();

        // An empty session id means no stream screen opens, and the user sees an error toast on
        // the current screen instead.
        if(!sessionId.isEmpty()){
            Intent intent = new Intent(activity, StreamActivity.class);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("token", token);
            intent.putExtra("streamable", streamable);
            intent.putExtra("streamable_id", streamable_id);
            activity.startActivity(intent);
        }else{
            Toast.makeText(activity, R.string.error_create_session, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(String message) {
        loaderRelativeLayout.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
