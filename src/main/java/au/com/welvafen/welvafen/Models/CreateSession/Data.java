/*
 * Gson model for the data object of a session/create reply; it only wraps attributes.
 */
package au.com.welvafen.welvafen.Models.CreateSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public Attributes getAttributes() {
        return attributes;
    }
}
