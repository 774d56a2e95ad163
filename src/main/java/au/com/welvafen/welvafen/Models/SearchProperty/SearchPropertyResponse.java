/*
 * Gson model of the properties/upcoming reply; MainActivity walks data and reads only each entry's
 * attributes.
 */
package au.com.welvafen.welvafen.Models.SearchProperty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of properties/upcoming: a JSON:API list of properties.
 */
public class SearchPropertyResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an outer instance; type, id and relationships are
     * parsed but have no getter, so nothing reads them.
     */
    public static class Datum {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("attributes")
        @Expose
        private PropertyAttributes attributes;
        @SerializedName("relationships")
        @Expose
        private Relationships relationships;

        public PropertyAttributes getAttributes() {
            return attributes;
        }
    }
}
