/*
 * Drives the first screen: the agent signs in, and the same screen then offers a property search
 * by text and an order-of-sales search by date. Each button hands its field text to ApiClient, and
 * every reply returns through onSuccess or onFailure. In onSuccess, the request code picks the
 * handling. Property hits become Property objects handed to SearchPropertiesResultsActivity, and
 * order-of-sales rows fill the list on this screen. A createSession reply hides the loader and
 * opens the stream, and any failure hides the loader and shows its message as a toast.
 */
package au.com.welvafen.welvafen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.welvafen.welvafen.Adapter.OrderOfSalesAdapter;
import au.com.welvafen.welvafen.ApiManager.ApiClient;
import au.com.welvafen.welvafen.ApiManager.RequestListener;
import au.com.welvafen.welvafen.Models.OrderOfSale;
import au.com.welvafen.welvafen.Models.Property;
import au.com.welvafen.welvafen.Models.SearchProperty.PropertyAttributes;
import au.com.welvafen.welvafen.Models.SearchProperty.SearchPropertyResponse;
import au.com.welvafen.welvafen.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

/**
 * The start: signs the agent in, then searches upcoming properties by text or order-of-sales by
 * date. Properties open in SearchPropertiesResultsActivity; order-of-sales are listed here.
 */
public class MainActivity extends AppCompatActivity implements RequestListener {
    /**
     * Created with this activity as its RequestListener, so replies to every call below arrive in
     * onSuccess or onFailure.
     */
    private ApiClient apiClient;

    private LinearLayout signInLayout;
    private LinearLayout searchLayout;
    private EditText emailTxt;
    private EditText passwordTxt;
    private EditText searchTxt;
    private EditText searchDateTxt;
    private RecyclerView orderOfSalesRecyclerView;

    /**
     * Public so that code outside this class can show it while a session is being made; this class
     * only ever hides it, on a createSession reply or on a failure.
     */
    public RelativeLayout loaderRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        apiClient = new ApiClient(this);

        signInLayout = findViewById(R.id.sign_in_layout);
        searchLayout = findViewById(R.id.search_layout);
        emailTxt = findViewById(R.id.email_txt);
        passwordTxt = findViewById(R.id.password_txt);
        searchTxt = findViewById(R.id.search_txt);
        searchDateTxt = findViewById(R.id.search_date_txt);
        orderOfSalesRecyclerView = findViewById(R.id.oos_recycler_view);
        loaderRelativeLayout = findViewById(R.id.create_session_loader);

        // A RecyclerView lays out no rows without a layout manager; rows stack vertically with a
        // divider between each, and the adapter only arrives with the first order-of-sales reply.
        orderOfSalesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        orderOfSalesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        orderOfSalesRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        findViewById(R.id.sign_in_button).setOnClickListener(view -> {
            try {
                // auth is the only call here that declares IOException; routing it to onFailure
                // gives the same toast as a failed request instead of a crash.
                apiClient.auth(emailTxt.getText().toString(), passwordTxt.getText().toString());
            } catch (IOException e) {
                onFailure(e.getMessage());
            }
        });
        // The field text is passed on without any check here; results come back under the request
        // codes searchProperties and searchOrderOfSales.
        findViewById(R.id.search_properties_button).setOnClickListener(
                view -> apiClient.searchProperties(searchTxt.getText().toString()));
        findViewById(R.id.search_oos_button).setOnClickListener(
                view -> apiClient.searchOrderOfSales(searchDateTxt.getText().toString()));
    }

    @Override
    public void onSuccess(Response<JsonObject> response, String requestCode) {
        Gson gson = new Gson();
        // A null request code marks the sign-in reply, and it is tested first because the equals
        // calls below would throw on null; any code not listed here is ignored.
        if (requestCode == null) {
            // Signed in: the search part takes the place of the sign-in part.
            signInLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else if (requestCode.equals("searchProperties")) {
            // The body is JSON:API, so each hit's fields sit one level down, under
            // data[i].attributes.
            SearchPropertyResponse result = gson.fromJson(response.body(), SearchPropertyResponse.class);
            ArrayList<Property> propertiesList = new ArrayList<>();
            for (SearchPropertyResponse.Datum datum : result.getData()) {
                PropertyAttributes attributes = datum.getAttributes();
                // Only four values are kept; for example, attributes holding 7 Ocean Parade,
                // Coogee and 2031-04-02 11:00:00 become one Property with those strings, the time
                // still as the server sent it.
                propertiesList.add(new Property(attributes.getUuid(), attributes.getPropertyAddress(),
                        attributes.getPropertySuburb(), attributes.getAuctionDate()));
            }
            Intent intent = new Intent(this, SearchPropertiesResultsActivity.class);
            // ArrayList and Property are both Serializable, so the whole list travels as one
            // extra; the tests read it back under the same key.
            intent.putExtra("propertiesList", propertiesList);
            startActivity(intent);
        } else if (requestCode.equals("searchOrderOfSales")) {
            // Here the data array maps straight onto OrderOfSale fields, with no attributes level;
            // each search sets a new adapter, so only the latest date's rows show.
            OrderOfSale[] orderOfSales = gson.fromJson(response.body().get("data"), OrderOfSale[].class);
            // Arrays.asList gives a fixed-size list backed by the parsed array.
            orderOfSalesRecyclerView.setAdapter(new OrderOfSalesAdapter(Arrays.asList(orderOfSales), this));
        } else if (requestCode.equals("createSession")) {
            // The loader goes before openStream takes the raw reply; the tests show StreamActivity
            // starting from it.
            loaderRelativeLayout.setVisibility(View.GONE);
            SearchPropertiesResultsActivity.openStream(this, response);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        // Hiding a loader that was never shown does nothing, so sign-in, search and session
        // failures can all share this one path.
        loaderRelativeLayout.setVisibility(View.GONE);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
