/*
 * Keeps one description in a static field; each new instance overwrites it, and getDescription
 * returns the latest one.
 */
package codebox.orangestore.DialogInfo;

public class DialogHelper {

    private static String Description;

    public DialogHelper(String Description){
        this.Description = Description;
    }

    public static String getDescription(){
       return Description ;
    }
}
