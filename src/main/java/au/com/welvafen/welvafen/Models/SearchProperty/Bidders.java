package au.com.welvafen.welvafen.Models.SearchProperty;

/**
 * The "bidders" relationship of a property. Nothing reads its content.
 */
public class Bidders {
}
