/*
 * Holds one accessory's name, full image address and description as public fields, built from one
 * element of the accessories JSON array.
 */
package codebox.orangestore.Accessories;

public class AccessoriesModel {

    public String Accessories_title;
    public String Accessories_img_url;
    public String Accessoties_Description;


    public AccessoriesModel(String accessories_title, String accessories_img_url, String Accessoties_Description) {
        Accessories_title = accessories_title;
        Accessories_img_url = accessories_img_url;
        this.Accessoties_Description = Accessoties_Description;
    }

}
