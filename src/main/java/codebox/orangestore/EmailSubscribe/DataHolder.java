package codebox.orangestore.EmailSubscribe;

/**
 * Shared reply text; it starts as the literal string "null", never a Java null.
 */
public class DataHolder {

    // this class we get the message strings from api
    private static String MESSAGE = "null";

    public static String getMESSAGE() {
        return MESSAGE;
    }

    public static void setMESSAGE(String MESSAGE) {
        DataHolder.MESSAGE = MESSAGE;
    }
}
