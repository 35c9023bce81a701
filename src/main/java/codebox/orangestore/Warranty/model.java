/*
 * Holds the last warranty lookup in static fields: WarrantyUrl writes the end date, device name
 * and error flag from its callbacks, and WarrantyFragment reads them after a delay, so all callers
 * share one result.
 */
package codebox.orangestore.Warranty;

 public class model {
    private static String IMEI ,
            PhoneDate,
            PhoneName;
    /**
     * Starts true, so a read before any reply has arrived is treated as a failed lookup.
     */
    private static Boolean isHaveErrorMessage = true;
    public static boolean ImeiResonse = false ;

    public static Boolean getIsHaveErrorMessage() {
        return isHaveErrorMessage;
    }

    public static void setIsHaveErrorMessage(Boolean isHaveErrorMessage) {
        model.isHaveErrorMessage = isHaveErrorMessage;
    }

    public static void setPhoneName(String phoneName) {
        PhoneName = phoneName;
    }

    public static String getPhoneDate() {
        return PhoneDate;
    }

    public static void setPhoneDate(String phoneDate) {
        PhoneDate = phoneDate;
    }

    public static String getPhoneName() {
        return PhoneName;
    }

    public static String getIMEI() {
        return IMEI;
    }

    public static void setIMEI(String IMEI) {
        model.IMEI = IMEI;
    }

}
