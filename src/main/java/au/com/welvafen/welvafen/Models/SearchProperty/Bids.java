package au.com.welvafen.welvafen.Models.SearchProperty;

/**
 * The "bids" relationship of a property. Nothing reads its content.
 */
public class Bids {
}
