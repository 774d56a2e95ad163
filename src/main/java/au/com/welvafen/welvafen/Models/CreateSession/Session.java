/*
 * Gson model for the session object: the session id plus the kind and numeric id of the streamed
 * item.
 */
package au.com.welvafen.welvafen.Models.CreateSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Session {

    /**
     * The video platform's session id; empty when the server could not make one.
     */
    @SerializedName("session")
    @Expose
    private String session;
    @SerializedName("streamable")
    @Expose
    private String streamable;
    /**
     * Boxed, so it stays null when the reply omits streamable_id.
     */
    @SerializedName("streamable_id")
    @Expose
    private Integer streamableId;

    public String getSession() {
        return session;
    }

    public String getStreamable() {
        return streamable;
    }

    public Integer getStreamableId() {
        return streamableId;
    }
}
