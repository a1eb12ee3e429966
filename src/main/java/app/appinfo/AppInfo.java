/*
 * Contract exposing the app's version name, version code, app id and package name as strings.
 */
package app.appinfo;

public interface AppInfo {
    String getVersionName();                        // 版本名称
    String getVersionCode();                        // 版本号
    String getAppId();                              // 应用ID
    String getPackageName();                        // 包名
}
