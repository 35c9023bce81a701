/*
 * Holds one phone's image address, title and specification strings as public fields, filled once
 * by the constructor.
 */
package codebox.orangestore.MobilePhone;

public class mobModel {
    public String Mobile_Images,Mobile_title,Asus_Processor,Asus_Ram,Asus_Battery,Asus_FrontCamera,Asus_BackCamera,Asus_InternalStorage,Asus_ScreenSize,Asus_SimCount,Asus_OS,Asus_NetworkType,Asus_AdditionalFeatures,Asus_Price;
    /**
     * Arguments are positional: after the operating system come price, network type and additional
     * features, an order that differs from the field declarations, so callers must follow this
     * parameter order.
     */
    public mobModel(String haw_Images, String haw_title, String haw_Processor, String haw_Ram, String haw_Battery, String haw_FrontCamera, String haw_BackCamera, String haw_InternalStorage, String haw_ScreenSize, String haw_SimCount,String haw_OS,String asus_Price,String asus_NetworkType,String asus_AdditionalFeatures) {
        Mobile_Images = haw_Images;
        Mobile_title = haw_title;
        Asus_Processor = haw_Processor;
        Asus_Ram = haw_Ram;
        Asus_Battery = haw_Battery;
        Asus_FrontCamera = haw_FrontCamera;
        Asus_BackCamera = haw_BackCamera;
        Asus_InternalStorage = haw_InternalStorage;
        Asus_ScreenSize = haw_ScreenSize;
        Asus_SimCount = haw_SimCount;
        Asus_OS = haw_OS;
        Asus_NetworkType = asus_NetworkType;
        Asus_AdditionalFeatures = asus_AdditionalFeatures;
        Asus_Price = asus_Price;
    }
}
