/*
 * Holds one property's auction record as read from JSON by Gson, each field bound to a snake_case
 * key through @SerializedName, so a Java field can be renamed freely while its key string cannot.
 * Every field is a boxed or Object type, so a key that is absent or null leaves null rather than
 * zero or false, and callers must null-check each getter. Dates and timestamps stay as the values
 * received, with no parsing here. Getters and setters only read and write the fields, with no
 * validation or conversion.
 */
package au.com.welvafen.welvafen.Models.SearchProperty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields directly by reflection, not through the setters, so logic added to a
 * setter is skipped during deserialization; the implicit no-arg constructor is what Gson uses to
 * create the instance.
 */
public class PropertyAttributes {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("venue_id")
    @Expose
    private Integer venueId;
    @SerializedName("auctioneer_id")
    @Expose
    private Integer auctioneerId;
    @SerializedName("ca_auction_id")
    @Expose
    private Integer caAuctionId;
    @SerializedName("property_address")
    @Expose
    private String propertyAddress;
    @SerializedName("property_suburb")
    @Expose
    private String propertySuburb;
    /**
     * Kept as a String, so a post code with a leading zero such as 0800 survives intact, where an
     * Integer would read it as 800.
     */
    @SerializedName("property_post_code")
    @Expose
    private String propertyPostCode;
    @SerializedName("property_state")
    @Expose
    private String propertyState;
    @SerializedName("property_region")
    @Expose
    private String propertyRegion;
    @SerializedName("property_type")
    @Expose
    private String propertyType;
    @SerializedName("auction_type")
    @Expose
    private String auctionType;
    /**
     * Raw text as received; any date arithmetic needs the caller to parse it in whatever format
     * the source sends.
     */
    @SerializedName("auction_date")
    @Expose
    private String auctionDate;
    @SerializedName("auction_result")
    @Expose
    private String auctionResult;
    /**
     * Declared Object, so Gson picks the Java type from the JSON value: a number becomes a Double
     * (450000 reads as 450000.0), text a String, a nested object a LinkedTreeMap, and null stays
     * null. Check with instanceof before casting.
     */
    @SerializedName("auction_reserve")
    @Expose
    private Object auctionReserve;
    /**
     * Same Object typing as auctionReserve; casting a numeric value to Integer throws
     * ClassCastException because it arrives as Double.
     */
    @SerializedName("auction_revised_reserve")
    @Expose
    private Object auctionRevisedReserve;
    /**
     * Integer, unlike the reserve fields: JSON 450000 reads as 450000, but 450000.5 or a value
     * above 2147483647 makes Gson throw JsonSyntaxException and fail the whole record.
     */
    @SerializedName("sale_price")
    @Expose
    private Integer salePrice;
    @SerializedName("vendor_name")
    @Expose
    private String vendorName;
    /**
     * Object-typed like auctionReserve, so numbers come back as Double and text as String.
     */
    @SerializedName("owners_expectation")
    @Expose
    private Object ownersExpectation;
    @SerializedName("listing_url")
    @Expose
    private String listingUrl;
    @SerializedName("net_rent")
    @Expose
    private Object netRent;
    @SerializedName("post_auction_result")
    @Expose
    private String postAuctionResult;
    @SerializedName("post_auction_sold_date")
    @Expose
    private String postAuctionSoldDate;
    @SerializedName("post_auction_sale_price")
    @Expose
    private Object postAuctionSalePrice;
    /**
     * Integer rather than Boolean, so JSON 0 or 1 reads cleanly while true or false fails the
     * parse; the same holds for timedOnlineAuction, depositReceived, partiesAgreeToTerms and
     * gstApplicable.
     */
    @SerializedName("undisclosed")
    @Expose
    private Integer undisclosed;
    /**
     * Boolean fields take JSON true and false; a missing key leaves null, so writing if
     * (getIsLive()) throws NullPointerException on unboxing, while
     * Boolean.TRUE.equals(getIsLive()) does not.
     */
    @SerializedName("is_live")
    @Expose
    private Boolean isLive;
    @SerializedName("online_auction")
    @Expose
    private Boolean onlineAuction;
    @SerializedName("video_livestream")
    @Expose
    private Boolean videoLivestream;
    @SerializedName("highlights_video")
    @Expose
    private Boolean highlightsVideo;
    @SerializedName("bid_online")
    @Expose
    private Boolean bidOnline;
    /**
     * Typed Integer while the neighbouring online fields are Boolean, so the JSON for this key
     * must be a number.
     */
    @SerializedName("timed_online_auction")
    @Expose
    private Integer timedOnlineAuction;
    @SerializedName("display_yield_calculator")
    @Expose
    private Boolean displayYieldCalculator;
    @SerializedName("display_highest_bid")
    @Expose
    private Boolean displayHighestBid;
    /**
     * Object-typed, so a text timestamp arrives as a String and null stays null, unlike createdAt,
     * which is declared String and rejects a non-text value.
     */
    @SerializedName("commenced_at")
    @Expose
    private Object commencedAt;
    @SerializedName("finished_at")
    @Expose
    private Object finishedAt;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("supplementary_special_conditions")
    @Expose
    private Object supplementarySpecialConditions;
    @SerializedName("deposit_received")
    @Expose
    private Integer depositReceived;
    @SerializedName("parties_agree_to_terms")
    @Expose
    private Integer partiesAgreeToTerms;
    @SerializedName("gst_applicable")
    @Expose
    private Integer gstApplicable;
    /**
     * Same Object typing as auctionReserve; a numeric amount reads as Double.
     */
    @SerializedName("gst_amount")
    @Expose
    private Object gstAmount;
    /**
     * Raw string; comparing these strings only matches time order if every value shares one
     * fixed-width format.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Default Gson output leaves out null fields, so while this is null no deleted_at key is
     * written when the object is serialized.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    /**
     * Filled from its own JSON key; nothing here derives it from auctionDate, so the two can
     * disagree when only one is set.
     */
    @SerializedName("auction_date_formatted")
    @Expose
    private String auctionDateFormatted;

    /**
     * Returns the stored reference as is; a null from a missing key passes straight through.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Accepts any value, including null, without checks.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getVenueId() {
        return venueId;
    }

    public void setVenueId(Integer venueId) {
        this.venueId = venueId;
    }

    public Integer getAuctioneerId() {
        return auctioneerId;
    }

    public void setAuctioneerId(Integer auctioneerId) {
        this.auctioneerId = auctioneerId;
    }

    public Integer getCaAuctionId() {
        return caAuctionId;
    }

    public void setCaAuctionId(Integer caAuctionId) {
        this.caAuctionId = caAuctionId;
    }

    public String getPropertyAddress() {
        return propertyAddress;
    }

    public void setPropertyAddress(String propertyAddress) {
        this.propertyAddress = propertyAddress;
    }

    public String getPropertySuburb() {
        return propertySuburb;
    }

    public void setPropertySuburb(String propertySuburb) {
        this.propertySuburb = propertySuburb;
    }

    public String getPropertyPostCode() {
        return propertyPostCode;
    }

    public void setPropertyPostCode(String propertyPostCode) {
        this.propertyPostCode = propertyPostCode;
    }

    public String getPropertyState() {
        return propertyState;
    }

    public void setPropertyState(String propertyState) {
        this.propertyState = propertyState;
    }

    public String getPropertyRegion() {
        return propertyRegion;
    }

    public void setPropertyRegion(String propertyRegion) {
        this.propertyRegion = propertyRegion;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(String auctionType) {
        this.auctionType = auctionType;
    }

    public String getAuctionDate() {
        return auctionDate;
    }

    public void setAuctionDate(String auctionDate) {
        this.auctionDate = auctionDate;
    }

    public String getAuctionResult() {
        return auctionResult;
    }

    public void setAuctionResult(String auctionResult) {
        this.auctionResult = auctionResult;
    }

    public Object getAuctionReserve() {
        return auctionReserve;
    }

    public void setAuctionReserve(Object auctionReserve) {
        this.auctionReserve = auctionReserve;
    }

    public Object getAuctionRevisedReserve() {
        return auctionRevisedReserve;
    }

    public void setAuctionRevisedReserve(Object auctionRevisedReserve) {
        this.auctionRevisedReserve = auctionRevisedReserve;
    }

    public Integer getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Integer salePrice) {
        this.salePrice = salePrice;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public Object getOwnersExpectation() {
        return ownersExpectation;
    }

    public void setOwnersExpectation(Object ownersExpectation) {
        this.ownersExpectation = ownersExpectation;
    }

    public String getListingUrl() {
        return listingUrl;
    }

    public void setListingUrl(String listingUrl) {
        this.listingUrl = listingUrl;
    }

    public Object getNetRent() {
        return netRent;
    }

    public void setNetRent(Object netRent) {
        this.netRent = netRent;
    }

    public String getPostAuctionResult() {
        return postAuctionResult;
    }

    public void setPostAuctionResult(String postAuctionResult) {
        this.postAuctionResult = postAuctionResult;
    }

    public String getPostAuctionSoldDate() {
        return postAuctionSoldDate;
    }

    public void setPostAuctionSoldDate(String postAuctionSoldDate) {
        this.postAuctionSoldDate = postAuctionSoldDate;
    }

    public Object getPostAuctionSalePrice() {
        return postAuctionSalePrice;
    }

    public void setPostAuctionSalePrice(Object postAuctionSalePrice) {
        this.postAuctionSalePrice = postAuctionSalePrice;
    }

    public Integer getUndisclosed() {
        return undisclosed;
    }

    public void setUndisclosed(Integer undisclosed) {
        this.undisclosed = undisclosed;
    }

    /**
     * Named getIsLive, so JavaBeans-style introspection sees a property called isLive; Gson
     * ignores this method and maps the field by its annotation.
     */
    public Boolean getIsLive() {
        return isLive;
    }

    public void setIsLive(Boolean isLive) {
        this.isLive = isLive;
    }

    public Boolean getOnlineAuction() {
        return onlineAuction;
    }

    public void setOnlineAuction(Boolean onlineAuction) {
        this.onlineAuction = onlineAuction;
    }

    public Boolean getVideoLivestream() {
        return videoLivestream;
    }

    public void setVideoLivestream(Boolean videoLivestream) {
        this.videoLivestream = videoLivestream;
    }

    public Boolean getHighlightsVideo() {
        return highlightsVideo;
    }

    public void setHighlightsVideo(Boolean highlightsVideo) {
        this.highlightsVideo = highlightsVideo;
    }

    public Boolean getBidOnline() {
        return bidOnline;
    }

    public void setBidOnline(Boolean bidOnline) {
        this.bidOnline = bidOnline;
    }

    public Integer getTimedOnlineAuction() {
        return timedOnlineAuction;
    }

    public void setTimedOnlineAuction(Integer timedOnlineAuction) {
        this.timedOnlineAuction = timedOnlineAuction;
    }

    public Boolean getDisplayYieldCalculator() {
        return displayYieldCalculator;
    }

    public void setDisplayYieldCalculator(Boolean displayYieldCalculator) {
        this.displayYieldCalculator = displayYieldCalculator;
    }

    public Boolean getDisplayHighestBid() {
        return displayHighestBid;
    }

    public void setDisplayHighestBid(Boolean displayHighestBid) {
        this.displayHighestBid = displayHighestBid;
    }

    public Object getCommencedAt() {
        return commencedAt;
    }

    public void setCommencedAt(Object commencedAt) {
        this.commencedAt = commencedAt;
    }

    public Object getFinishedAt() {
        return finishedAt;
    }

    public void setFinishedAt(Object finishedAt) {
        this.finishedAt = finishedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getSupplementarySpecialConditions() {
        return supplementarySpecialConditions;
    }

    public void setSupplementarySpecialConditions(Object supplementarySpecialConditions) {
        this.supplementarySpecialConditions = supplementarySpecialConditions;
    }

    public Integer getDepositReceived() {
        return depositReceived;
    }

    public void setDepositReceived(Integer depositReceived) {
        this.depositReceived = depositReceived;
    }

    public Integer getPartiesAgreeToTerms() {
        return partiesAgreeToTerms;
    }

    public void setPartiesAgreeToTerms(Integer partiesAgreeToTerms) {
        this.partiesAgreeToTerms = partiesAgreeToTerms;
    }

    public Integer getGstApplicable() {
        return gstApplicable;
    }

    public void setGstApplicable(Integer gstApplicable) {
        this.gstApplicable = gstApplicable;
    }

    public Object getGstAmount() {
        return gstAmount;
    }

    public void setGstAmount(Object gstAmount) {
        this.gstAmount = gstAmount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getAuctionDateFormatted() {
        return auctionDateFormatted;
    }

    /**
     * Setting this leaves auctionDate untouched, and setAuctionDate does not refresh this one.
     */
    public void setAuctionDateFormatted(String auctionDateFormatted) {
        this.auctionDateFormatted = auctionDateFormatted;
    }

}
