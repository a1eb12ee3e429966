/*
 * Abstract AppInfo base whose four getters return the matching public fields as they are; nothing
 * here assigns them, so they start null.
 */
package app.appinfo;

public abstract class AppContext implements AppInfo{
    public String versionName;
    public String versionCode;
    public String appId;
    public String packageName;

    public AppContext(int unused) {}

    @Override
    public String getVersionName() { return versionName;}
    @Override
    public String getVersionCode() { return versionCode;}
    @Override
    public String getAppId() { return appId;}
    @Override
    public String getPackageName() { return packageName;}

}
