/*
 * Value holder for one property search hit, built in MainActivity from the JSON:API attributes and
 * passed between screens.
 */
package au.com.welvafen.welvafen.Models;

import java.io.Serializable;

/**
 * One search result, passed to SearchPropertiesResultsActivity in a Serializable list.
 */
public class Property implements Serializable {

    /**
     * All four fields are non-transient strings set only by the constructor, so Java serialization
     * carries them whole inside the intent extra.
     */
    private String uuid;
    private String address;
    private String suburb;
    private String auctionDate;

    public Property(String uuid, String address, String suburb, String auctionDate) {
        this.uuid = uuid;
        this.address = address;
        this.suburb = suburb;
        this.auctionDate = auctionDate;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAddress() {
        return address;
    }

    public String getSuburb() {
        return suburb;
    }

    /**
     * As the server sends it: "yyyy-MM-dd HH:mm:ss", Sydney time.
     */
    public String getAuctionDate() {
        return auctionDate;
    }
}
