/*
 * Shows order-of-sale records as RecyclerView rows and starts a session for the row that is
 * tapped. Each bind parses the record's datetime string as Sydney time and shows it as a short day
 * and a lowercase clock time. A failed parse is reported to Crashlytics and leaves both fields
 * blank. Every row shares this adapter as its click listener. The listener reads the uuid back
 * from the tapped row, asks ApiClient to create an "oos" session and shows the activity's loader,
 * and the result arrives through the activity as a RequestListener.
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
import au.com.welvafen.welvafen.Models.OrderOfSale;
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

public class OrderOfSalesAdapter extends RecyclerView.Adapter<OrderOfSalesAdapter.OrderOfSaleViewHolder> implements View.OnClickListener {

    /**
     * The caller's list is held by reference and not copied, so getItemCount and each bind read
     * its current contents.
     */
    private List<OrderOfSale> orderOfSalesList;
    private Activity activity;
    private ApiClient apiClient;

    public OrderOfSalesAdapter(List<OrderOfSale> orderOfSalesList, Activity activity) {
        this.orderOfSalesList = orderOfSalesList;
        this.activity = activity;
        // ApiClient casts the activity to RequestListener, so the activity passed in must
        // implement it or construction fails with ClassCastException.
        this.apiClient = new ApiClient(activity);
    }

    /**
     * Caches the four text views of one row; uuid holds the record's identifier so onClick can
     * read it back from the tapped view.
     */
    public class OrderOfSaleViewHolder extends RecyclerView.ViewHolder {
        public TextView venue, date, time, uuid;

        public OrderOfSaleViewHolder(View view) {
            super(view);
            venue = view.findViewById(R.id.oos_venue);
            date = view.findViewById(R.id.oos_date);
            time = view.findViewById(R.id.oos_time);
            uuid = view.findViewById(R.id.oos_uuid);
        }
    }

    @Override
    public OrderOfSalesAdapter.OrderOfSaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_of_sale_list_row, parent, false);
        // One listener serves all rows; it identifies the record by the uuid text inside the
        // clicked view rather than by adapter position.
        rowView.setOnClickListener(this);

        return new OrderOfSaleViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(OrderOfSaleViewHolder holder, int position) {
        OrderOfSale sale = orderOfSalesList.get(position);

        String startDate = sale.getDatetime();

        // The input pattern must match the stored string exactly, for example a time part of
        // 14:05:00; any other shape throws ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("E d MMM", Locale.ENGLISH);
        // h:mma prints 14:05 as 2:05PM, which the replace calls below turn into 2:05pm.
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mma", Locale.ENGLISH);

        // The stored value is read as Sydney local time, while dateFormat and timeFormat keep the
        // device's default zone, so the row shows that instant in the device's zone.
        formatter.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));

        Date sDate = null;
        try {
            sDate = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();

            // Tags the report with the stored user email and the device's local time before
            // recording the exception.
            CustomKeysAndValues data = new CustomKeysAndValues.Builder()
                    .putString("UserEmail", KeystoreHelper.getInstance().Get("usernameKey"))
                    .putString("LoggedLocalTime", Calendar.getInstance().getTime().toString())
                    .build();

            FirebaseCrashlytics.getInstance().setCustomKeys(data);
            FirebaseCrashlytics.getInstance().recordException(e);

        }

        formatter.setTimeZone(TimeZone.getDefault());

        String dateStr = "";
        String timeStr = "";
        // When parsing failed, sDate stays null and both fields are set to empty strings, which
        // also clears text left over from a recycled row.
        if (sDate != null) {
            dateStr = dateFormat.format(sDate);
            timeStr = timeFormat.format(sDate)
                    .replace("AM", "am")
                    .replace("PM", "pm");
        }

        holder.venue.setText(sale.getVenue());
        holder.date.setText(dateStr);
        holder.time.setText(timeStr);
        holder.uuid.setText(sale.getUuid());
    }

    @Override
    public int getItemCount() {
        return orderOfSalesList.size();
    }

    @Override
    public void onClick(View view) {
        // The uuid comes from the row's own text view, so it is only present once onBindViewHolder
        // has filled that row.
        TextView uuidTextView = view.findViewById(R.id.oos_uuid);
        String uuid = (String) uuidTextView.getText();
        // The call is asynchronous and returns at once; the session result or error reaches the
        // activity later through RequestListener.
        apiClient.createSession("oos", uuid);
        // Looked up in the activity layout, not in the row, so the activity must contain
        // create_session_loader or this line throws NullPointerException.
        RelativeLayout loaderRelativeLayout = activity.findViewById(R.id.create_session_loader);
        loaderRelativeLayout.setVisibility(View.VISIBLE);
    }
}
