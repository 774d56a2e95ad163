/*
 * Gson model for the token object, whose one string is the session's access token.
 */
package au.com.welvafen.welvafen.Models.CreateSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
