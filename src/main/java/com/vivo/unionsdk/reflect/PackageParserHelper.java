/*
 * Reads the running app's own installed APK through a parser class created by reflection, and
 * copies what it declares into an AppMetaInfo: activity records, a second set of activity records
 * kept apart, service records, a list of component names and a metadata Bundle. parseApk finds the
 * APK's source path, builds the parser, and picks a constructor and parse method by whether the
 * device is below Lollipop. It then reads each field of the parsed result and passes it to a
 * matching add or set helper. The find helpers make members accessible before they are read or
 * invoked, and any failure is logged and turns into a null result.
 */
package com.vivo.unionsdk.reflect;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.AppMetaInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PackageParserHelper {

    /**
     * The context's own package name is looked up, so the result always describes the calling app;
     * null means the package was not found or some reflective step threw.
     */
    public static AppMetaInfo parseApk(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // NameNotFoundException is swallowed above, so a null applicationInfo is the only sign of
        // that failure.
        if (applicationInfo == null)
            return null;

        try {
            AppMetaInfo appMetaInfo = new AppMetaInfo();

            // Below API 21 the parser is built with the APK path and uses a four-argument parse
            // method; from API 21 on it uses a no-argument constructor and a two-argument method
            // taking the file and flags.
            boolean isPreLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

            Object parser = instantiate(StringDecryptor.decrypt(new byte[]{}, 59),
                    isPreLollipop ? new Class[] { String.class} : null,
                    isPreLollipop ? new Object[] { applicationInfo.sourceDir } : null);
            Method parseMethod = isPreLollipop ?
                    findMethod(parser, StringDecoder.decode(new byte[]{}, 0),
                            File.class, String.class, DisplayMetrics.class, int.class) :
                    findMethod(parser, StringDecoder.decode(new byte[]{}, 171),
                    File.class, int.class);

            // Default metrics are needed only by the pre-Lollipop parse method, which takes a
            // DisplayMetrics argument.
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            // Flags of 0 are passed on both branches.
            Object parsed = isPreLollipop ?
                    parseMethod.invoke(parser, new File(applicationInfo.sourceDir), applicationInfo.sourceDir, metrics,0) :
                    parseMethod.invoke(parser, new File(applicationInfo.sourceDir), 0);

            // The first activity list goes in with secondary set to false and the next with true,
            // so AppMetaInfo keeps them in separate collections.
            Object activitiesObj = findField(parsed, StringDecoder.decode(new byte[]{}, 70)).get(parsed);
            addActivities(appMetaInfo, activitiesObj, false);

            Object secondaryActivitiesObj = findField(parsed, StringDecoder.decode(new byte[]{}, 232)).get(parsed);
            addActivities(appMetaInfo, secondaryActivitiesObj, true);

            Object servicesObj = findField(parsed, StringDecoder.decode(new byte[]{}, 236)).get(parsed);
            addServices(appMetaInfo, servicesObj);

            Object namesObj = findField(parsed, StringDecoder.decode(new byte[]{}, 100)).get(parsed);
            // Unchecked cast: a non-string element would throw ClassCastException inside
            // addComponentNames, which the catch below turns into a null result.
            addComponentNames(appMetaInfo, (ArrayList<String>) namesObj);

            Bundle bundle = (Bundle) findField(parsed, StringDecryptor.decrypt(new byte[]{}, 84)).get(parsed);
            setBundle(appMetaInfo, bundle);

            return appMetaInfo;
        } catch (Exception e) {
            // Catching Exception covers every reflective and cast failure from the helpers, so a
            // partly filled AppMetaInfo is thrown away rather than returned.
            LOG.e(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 37), e);
        }

        return null;
    }

    /**
     * Uses getField, so it also finds public fields inherited from superclasses, unlike
     * findField's declared-field lookup.
     */
    private static Field findPublicField(Object proxy, String name) throws NoSuchFieldException {
        Field field = proxy.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Each element's record field is read as an ActivityInfo, whose name and theme seed an
     * ActivityComponent, and its public filter list is then copied in; a null list returns without
     * adding anything.
     */
    private static void addActivities(AppMetaInfo appMetaInfo, Object activitiesObj, Boolean secondary) throws IllegalAccessException, NoSuchFieldException {
        ArrayList activities = (ArrayList) activitiesObj;
        if (activities == null)
            return ;

        for (Object activity : activities) {
            ActivityInfo activityInfo = (ActivityInfo) findField(activity, StringDecryptor.decrypt(new byte[]{}, 1)).get(activity);
            ActivityComponent activityComponent = new ActivityComponent(activityInfo.name);
            activityComponent.setTheme(activityInfo.theme);
            ArrayList<IntentFilter> intentFilters =
                    (ArrayList<IntentFilter>) findPublicField(activity, StringDecryptor.decrypt(new byte[]{}, 112)).get(activity);
            if (intentFilters != null) {
                for (IntentFilter intentFilter : intentFilters) {
                    activityComponent.addIntentFilter(intentFilter);
                }
            }

            // The flag only chooses the target collection; both branches add the same kind of
            // component.
            if (secondary) {
                appMetaInfo.addSecondaryActivity(activityComponent);
            } else {
                appMetaInfo.addActivity(activityComponent);
            }
        }
    }

    /**
     * Only each service's class name is kept, wrapped in a plain ComponentInfo; the rest of the
     * ServiceInfo is dropped.
     */
    private static void addServices(AppMetaInfo appMetaInfo, Object servicesObj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList services = (ArrayList) servicesObj;
        if (services == null)
            return ;

        for (Object service : services) {
            ServiceInfo serviceInfo = (ServiceInfo) findField(service, StringDecoder.decode(new byte[]{}, 13)).get(service);
            appMetaInfo.addService(new ComponentInfo(serviceInfo.name));
        }
    }

    private static void addComponentNames(AppMetaInfo appMetaInfo, ArrayList<String> componentNames) {
        if (componentNames == null)
            return ;

        for (String name : componentNames) {
            appMetaInfo.addComponent(new ComponentInfo(name));
        }
    }

    /**
     * A null bundle leaves whatever AppMetaInfo already holds in place rather than clearing it.
     */
    private static void setBundle(AppMetaInfo appMetaInfo, Bundle bundle) {
        if (bundle == null)
            return ;

        appMetaInfo.setBundle(bundle);
    }

    /**
     * A null argsTypes selects the no-argument declared constructor, and a null args calls it with
     * no arguments; parseApk passes both null, or both filled, depending on the same version
     * check.
     */
    private static Object instantiate(String className, Class<?>[] argsTypes, Object[] args)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        Constructor<?> constructor = argsTypes == null ? clazz.getDeclaredConstructor() : clazz.getDeclaredConstructor(argsTypes);
        return args == null ? constructor.newInstance() : constructor.newInstance(args);
    }

    /**
     * getDeclaredMethod searches only the object's own runtime class, not its superclasses, and
     * setAccessible lets a non-public method be invoked.
     */
    private static Method findMethod(Object proxy, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = proxy.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * The parameter holds an instance, not a Class, so the lookup runs on its runtime class; the
     * field is made accessible so non-public fields can be read.
     */
    private static Field findField(Object clazz, String fieldName) throws NoSuchFieldException {
        Field field = clazz.getClass().getDeclaredField(fieldName);
        if (field == null)
            field = clazz.getClass().getField(fieldName);
        field.setAccessible(true);
        return field;
    }

}
