/*
 * Builds three AppContext subclasses once at construction and hands them out by index 1 to 3
 * through one shared static instance.
 */
package app.appinfo;

public class AppInfoProvider {
    public static final AppInfoProvider INSTANCE = new AppInfoProvider();
    public static AppInfoProvider getInstance() { return INSTANCE; }

    public final AppInfo firstInfo;
    public final AppInfo secondInfo;
    public final AppInfo thirdInfo;

    public AppInfoProvider() {
        this.firstInfo = new EventConfig(1);
        this.secondInfo = new HexBytes(2);
        this.thirdInfo = new AppLifecycleManager(3);
    }

    public AppInfo getInfo(int index) {
        switch (index) {
            case 1:
                return firstInfo;
            case 2:
                return secondInfo;
            case 3:
                return thirdInfo;
            default:
                // Any other index gets a new anonymous AppContext whose fields are all null, so
                // getInfo never returns null itself.
                return new AppContext(0) {};
        }
    }
}
