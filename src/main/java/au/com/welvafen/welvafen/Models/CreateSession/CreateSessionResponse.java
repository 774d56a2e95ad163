/*
 * Root of the session/create reply; Gson walks data, then attributes, to reach the session and
 * token.
 */
package au.com.welvafen.welvafen.Models.CreateSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of session/create.
 */
public class CreateSessionResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
