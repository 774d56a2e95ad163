/*
 * One order-of-sales row as Gson reads it straight from the reply's data array: its uuid, its
 * venue name and its start time.
 */
package au.com.welvafen.welvafen.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderOfSale {

    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("venue")
    @Expose
    private String venue;
    /**
     * As the server sends it: "yyyy-MM-dd HH:mm:ss", Sydney time.
     */
    @SerializedName("datetime")
    @Expose
    private String datetime;

    public String getUuid() {
        return uuid;
    }

    public String getVenue() {
        return venue;
    }

    public String getDatetime() {
        return datetime;
    }
}
