/*
 * Lists properties as RecyclerView rows and starts a "property" session when a row is tapped.
 * Binding parses the auction date string as Sydney time and formats it as day, month and lowercase
 * clock time in one field. A parse failure is sent to Crashlytics with the user's stored email and
 * leaves the field blank. Clicks from every row go to this adapter, which reads the row's uuid
 * text, hands it to ApiClient.createSession and reveals the activity's loader while the request
 * runs. The outcome is delivered to the activity as a RequestListener.
 */
package au.com.welvafen.welvafen.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvafen.welvafen.ApiManager.ApiClient;
import au.com.welvafen.welvafen.Helpers.KeystoreHelper;
import au.com.welvafen.welvafen.Models.Property;
import au.com.welvafen.welvafen.R;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PropertiesAdapter extends RecyclerView.Adapter<PropertiesAdapter.PropertyViewHolder> implements View.OnClickListener {

    /**
     * Kept by reference, so the row count and bound data follow the caller's list as it stands.
     */
    private List<Property> propertiesList;
    private Activity activity;
    private ApiClient apiClient;

    public PropertiesAdapter(List<Property> propertiesList, Activity activity) {
        this.propertiesList = propertiesList;
        this.activity = activity;
        // Construction throws ClassCastException unless the activity implements RequestListener,
        // because ApiClient casts it.
        this.apiClient = new ApiClient(activity);
    }

    /**
     * Holds one row's text views; the uuid view carries the property's identifier for the click
     * handler.
     */
    public class PropertyViewHolder extends RecyclerView.ViewHolder {
        public TextView address, suburb, date, uuid;

        public PropertyViewHolder(View view) {
            super(view);
            address = view.findViewById(R.id.property_address);
            suburb = view.findViewById(R.id.property_suburb);
            date = view.findViewById(R.id.property_date);
            uuid = view.findViewById(R.id.property_uuid);
        }
    }

    @Override
    public PropertiesAdapter.PropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_list_row, parent, false);
        // The shared listener finds the property through the uuid text in the clicked view, not
        // through its position.
        rowView.setOnClickListener(this);

        return new PropertyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(PropertiesAdapter.PropertyViewHolder holder, int position) {
        Property property = propertiesList.get(position);

        String startDate = property.getAuctionDate();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Date and time go into one field, so an auction at 18:30 ends in ", 6:30PM" here and ",
        // 6:30pm" after the replace calls below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM, h:mma", Locale.ENGLISH);

        // Parses the stored string as Sydney local time; dateFormat keeps the device's default
        // zone, so the shown time is in that zone.
        formatter.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));

        Date sDate = null;
        try {
            // Throws ParseException unless the string has the exact yyyy-MM-dd HH:mm:ss shape.
            sDate = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();

            // The report carries the stored user email and the device's local time as custom keys.
            CustomKeysAndValues data = new CustomKeysAndValues.Builder()
                    .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                    .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                    .build();

            FirebaseCrashlytics.getInstance().setCustomKeys(data);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        formatter.setTimeZone(TimeZone.getDefault());

        String dateStr = "";
        // A failed parse leaves dateStr empty, which blanks any date left in a recycled row.
        if (sDate != null) {
            dateStr = dateFormat.format(sDate)
                    .replace("AM", "am")
                    .replace("PM", "pm");
        }

        holder.address.setText(property.getAddress());
        holder.suburb.setText(property.getSuburb());
        holder.date.setText(dateStr);
        holder.uuid.setText(property.getUuid());
    }

    @Override
    public int getItemCount() {
        return propertiesList.size();
    }

    @Override
    public void onClick(View view) {
        // Reads the identifier that onBindViewHolder wrote into this row.
        TextView uuidTextView = view.findViewById(R.id.property_uuid);
        String uuid = (String) uuidTextView.getText();
        // Returns immediately; the session response or error comes back to the activity through
        // RequestListener.
        apiClient.createSession("property", uuid);
        // The loader is part of the activity layout, so the activity must contain
        // create_session_loader or this line throws NullPointerException.
        RelativeLayout loaderRelativeLayout = activity.findViewById(R.id.create_session_loader);
        loaderRelativeLayout.setVisibility(View.VISIBLE);
    }
}
