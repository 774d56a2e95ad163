/*
 * Gson model for the attributes of a session/create reply, pairing the session details with the
 * access token.
 */
package au.com.welvafen.welvafen.Models.CreateSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes {

    @SerializedName("session")
    @Expose
    private Session session;
    @SerializedName("token")
    @Expose
    private Token token;

    public Session getSession() {
        return session;
    }

    public Token getToken() {
        return token;
    }
}
