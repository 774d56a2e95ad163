/*
 * Groups two nested objects read by Gson from the "bidders" and "bids" keys; either stays null
 * when its key is absent, and the accessors only store and return them.
 */
package au.com.welvafen.welvafen.Models.SearchProperty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Relationships {

    @SerializedName("bidders")
    @Expose
    private Bidders bidders;
    @SerializedName("bids")
    @Expose
    private Bids bids;

    public Bidders getBidders() {
        return bidders;
    }

    public void setBidders(Bidders bidders) {
        this.bidders = bidders;
    }

    public Bids getBids() {
        return bids;
    }

    public void setBids(Bids bids) {
        this.bids = bids;
    }

}
