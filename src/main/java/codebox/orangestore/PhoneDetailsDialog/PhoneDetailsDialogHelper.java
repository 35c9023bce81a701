/*
 * Holds one phone's specification strings for PhoneDetailsDialog. The constructor writes every
 * argument into static fields, so building an instance replaces the values for everyone, and the
 * static getters return whatever was set last. Before any instance exists they all return null.
 */
package codebox.orangestore.PhoneDetailsDialog;

public class PhoneDetailsDialogHelper {

    /**
     * Static, so these are shared across all instances and only one phone's details can be held at
     * a time.
     */
    private static String DeviceName, Processor, Ram, Battery, FronCamera, BackCamera,
            InternalStorage, ScreenSize, SimNumber, OperatingSystem, Price, NetWorkType, AdditionalFeatures;

    /**
     * Useful only for its effect on the static fields; the created object carries no state of its
     * own.
     */
    public PhoneDetailsDialogHelper(String deviceName, String processor, String ram, String battery, String fronCamera,
                                    String backCamera, String internalStorage, String screenSize, String simNumber,
                                    String operatingSystem, String price, String netWorkType, String additionalFeatures)
    {
        this.DeviceName = deviceName;
        this.Processor = processor;
        this.Ram = ram;
        this.Battery = battery;
        this.FronCamera = fronCamera;
        this.BackCamera = backCamera;
        this.InternalStorage = internalStorage;
        this.ScreenSize = screenSize;
        this.SimNumber = simNumber;
        this.OperatingSystem = operatingSystem;
        this.Price = price;
        this.NetWorkType = netWorkType;
        this.AdditionalFeatures = additionalFeatures;
    }

    public static String getDeviceName() {
        return DeviceName;
    }

    public static String getProcessor() {
        return Processor;
    }

    public static String getRam() {
        return Ram;
    }

    public static String getBattery() {
        return Battery;
    }

    public static String getFronCamera() {
        return FronCamera;
    }

    public static String getBackCamera() {
        return BackCamera;
    }

    public static String getInternalStorage() {
        return InternalStorage;
    }

    public static String getScreenSize() {
        return ScreenSize;
    }

    public static String getSimNumber() {
        return SimNumber;
    }

    public static String getOperatingSystem() {
        return OperatingSystem;
    }

    public static String getPrice() {
        return Price;
    }

    public static String getNetWorkType() {
        return NetWorkType;
    }

    public static String getAdditionalFeatures() {
        return AdditionalFeatures;
    }

}
