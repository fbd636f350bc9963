package app.util.logging.new_;

/**
 * Digits for writing bytes as upper-case hex text.
 */
public class HexConstants {
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};
}
