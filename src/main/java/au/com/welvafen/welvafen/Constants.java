/*
 * Holds one compile-time switch read by the networking code.
 */
package au.com.welvafen.welvafen;

public class Constants {
    /**
     * When true, RequestManager pins the API host's certificate.
     */
    public static final boolean ENABLE_PINNING = true;
}
