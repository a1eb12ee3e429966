/*
 * Reads the device's current serving cell location (GSM area code and cell id, or CDMA base
 * station, network, system and coordinates) and returns it as a map of strings. getCellInfo first
 * checks two permissions through the PackageManager. It then calls getCellLocation, which picks a
 * system service and telephony class by platform variant and tries several reflective getters in
 * turn, ending with a list of cell entries that cellLocationFromList converts. If all of that
 * yields nothing, the service object fetched in the constructor is tried. Failures are swallowed
 * and reported as an empty map or as a map holding one error entry.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.crash.ContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import com.vivo.mobilead.antifraud.util.ReflectUtils;
import com.vivo.mobilead.antifraud.util.StringCodec;

public final class CellInfoCollector {
    /**
     * Both fields are set only in the constructor and stay null when ContextHolder has no context
     * or the lookup throws; getServiceByName checks context for null, and getCellInfo catches the
     * resulting exception.
     */
    private Context context = null;
    private Object telephonyService = null;

    public CellInfoCollector() {
        try {
            Context c = ContextHolder.context;
            if (c != null) {
                this.context = c;
                // The object stored here is used only as the last fallback in getCellInfo, after
                // getCellLocation has returned null.
                this.telephonyService = ReflectUtils.invokeMethod(c, StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 211)), new Class[]{String.class}, new Object[]{});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a no-parameter method declared on the target's own runtime class, so inherited
     * getters are not found, and unboxes its result; a null or non-Integer result throws, which
     * the callers catch.
     */
    private static int invokeIntMethod(Object target, String name, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = target.getClass().getDeclaredMethod(name);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return ((Integer) method.invoke(target, args)).intValue();
    }

    /**
     * Walks the list until the first entry that matches one of four loaded classes and yields a
     * non-null inner object, then converts it into a CdmaCellLocation or a GsmCellLocation; a null
     * or empty list gives null.
     */
    private CellLocation cellLocationFromList(List<?> neighbors) {
        GsmCellLocation gsmLocation = null;
        CdmaCellLocation cdmaLocation = null;
        if (neighbors == null || neighbors.isEmpty()) {
            return null;
        }
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        // 1 and 2: GSM-style entries, 3: GSM-style entry read through other getters, 4: CDMA entry
        int cellType = 0;
        for (int index = 0; index < neighbors.size(); index++) {
            Object neighbor = neighbors.get(index);
            if (neighbor != null) {
                try {
                    // The four classes are loaded again for every element; any load or reflection
                    // failure skips that element through the catch below, and cellType keeps
                    // whatever value it had been given before the failure.
                    Class<?> gsmCellClass = classLoader.loadClass(StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 155)));
                    Class<?> altGsmCellClass = classLoader.loadClass(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 100)));
                    Class<?> gsmVariantCellClass = classLoader.loadClass(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 175)));
                    Class<?> cdmaCellClass = classLoader.loadClass(StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 51)));
                    // The checks run in order, so an entry that is an instance of several classes
                    // takes the first match; for example, an instance of both the first and fourth
                    // class is read as type 1.
                    if (gsmCellClass.isInstance(neighbor)) {
                        cellType = 1;
                    } else if (altGsmCellClass.isInstance(neighbor)) {
                        cellType = 2;
                    } else if (gsmVariantCellClass.isInstance(neighbor)) {
                        cellType = 3;
                    } else if (cdmaCellClass.isInstance(neighbor)) {
                        cellType = 4;
                    } else {
                        cellType = 0;
                    }
                    if (cellType > 0) {
                        // The cast returns the same object; the same decoded no-argument getter is
                        // called for every type to get the inner object whose int getters are read
                        // below.
                        Object result = invokeMethod(cellType == 1 ? gsmCellClass.cast(neighbor)
                                        : cellType == 2 ? altGsmCellClass.cast(neighbor) : cellType == 3 ? gsmVariantCellClass.cast(neighbor) : cdmaCellClass.cast(neighbor),
                                StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 129)));
                        if (result != null) {
                            if (cellType == 4) {
                                cdmaLocation = new CdmaCellLocation();
                                int systemId = invokeIntMethod(result, StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 140)));
                                int networkId = invokeIntMethod(result, StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 181)));
                                int baseStationId = invokeIntMethod(result, StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 166)));
                                int longitude = invokeIntMethod(result, StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 235)));
                                // setCellLocationData takes base station id, latitude, longitude,
                                // system id and network id in that order, so the inline getter's
                                // value fills the latitude slot and the variable named longitude
                                // fills the longitude slot.
                                cdmaLocation.setCellLocationData(baseStationId, invokeIntMethod(result, StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 252))), longitude, systemId, networkId);
                                // Breaking here stops at the first converted entry, so later list
                                // elements are ignored.
                                break;
                            }
                            int lac;
                            int cid;
                            // Type 3 reads its area code and cell id through a different pair of
                            // getters than types 1 and 2; both paths end in the same setLacAndCid
                            // call.
                            if (cellType == 3) {
                                lac = invokeIntMethod(result, StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 182)));
                                cid = invokeIntMethod(result, StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 184)));
                                gsmLocation = new GsmCellLocation();
                            } else {
                                lac = invokeIntMethod(result, StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 204)));
                                cid = invokeIntMethod(result, StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 79)));
                                gsmLocation = new GsmCellLocation();
                            }
                            gsmLocation.setLacAndCid(lac, cid);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // The choice uses cellType as last set: after a break it returns the converted location,
        // but if the loop ran to the end, the last examined element's type decides and the
        // matching local may still be null.
        return cellType == 4 ? cdmaLocation : gsmLocation;
    }

    private Object getServiceByName(String name) {
        try {
            if (this.context != null) {
                // Calls a String-argument method, whose name is decoded from a fixed string, on
                // the application context and returns its result; no context or a thrown exception
                // gives null.
                return ReflectUtils.invokeMethod(this.context.getApplicationContext(), StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 233)), new Class[]{String.class}, new Object[]{name});
            }
        } catch (Exception e) {
        }
        return null;
    }

    private Object getTelephonyService() {
        // Maps the platform variant to one of three service names; for -1001 or any other value it
        // returns null without a lookup.
        int variant = detectPlatformVariant();
        String serviceName;
        switch (variant) {
            case 0:
                serviceName = StringDecoder.decryptString(new byte[]{}, 153);
                break;
            case 1:
                serviceName = StringDecoder.decryptString(new byte[]{}, 34);
                break;
            case 2:
                serviceName = StringDecryptor.decryptString(new byte[]{}, 27);
                break;
            default:
                return null;
        }
        return getServiceByName(StringCodec.decodeString(serviceName));
    }

    private Class<?> loadTelephonyClass() {
        String telephonyType;
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        // Uses the same variant as getCellLocation, so the loaded class corresponds to the service
        // fetched there; for an unknown variant the name is null, loadClass fails and the catch
        // returns null.
        switch (detectPlatformVariant()) {
            case 0:
                telephonyType = StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 32));
                break;
            case 1:
                telephonyType = StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 33));
                break;
            case 2:
                telephonyType = StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 9));
                break;
            default:
                telephonyType = null;
                break;
        }
        try {
            return classLoader.loadClass(telephonyType);
        } catch (Exception e) {
            return null;
        }
    }

    // 1 or 2 depending on which platform class is present, 0 if neither, -1001 if the lookup is denied
    private static int detectPlatformVariant() {
        try {
            // If the first class is missing, the exception falls into the outer catch, where the
            // second class is probed.
            Class.forName(StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 11)));
            return 1;
        } catch (Exception e) {
            try {
                Class.forName(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 110)));
                return 2;
            } catch (SecurityException e2) {
                // Only a SecurityException from the second probe gives -1001; a SecurityException
                // from the first probe is caught by the outer handler and the second probe still
                // runs.
                return -1001;
            } catch (Exception ee) {
                return 0;
            }
        }
    }

    /**
     * Parameter types come from the arguments' runtime classes, so no argument may be null;
     * invokeMethod(t, name, 0) autoboxes 0 to Integer and then finds name(int). Only methods
     * declared on the exact runtime class are searched.
     */
    private static Object invokeMethod(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = target.getClass();
        Class<?>[] paramTypes = new Class[args.length];
        // boxed Integer arguments are looked up as primitive int parameters
        for (int i = 0; i < args.length; i++) {
            paramTypes[i] = args[i].getClass();
            if (paramTypes[i] == Integer.class) {
                paramTypes[i] = Integer.TYPE;
            }
        }
        Method declaredMethod = cls.getDeclaredMethod(methodName, paramTypes);
        if (!declaredMethod.isAccessible()) {
            declaredMethod.setAccessible(true);
        }
        return declaredMethod.invoke(target, args);
    }

    /**
     * Tries up to four routes on the chosen service: a no-argument getter, the same getter with
     * int 0 and then 1, another getter with 1, and finally a list getter passed to
     * cellLocationFromList. Each route runs only when the earlier ones gave null, and reflective
     * failures are ignored so the next route still runs.
     */
    private CellLocation getCellLocation() {
        try {
            Object svc = null;
            // For variant -1001 no case matches, svc stays null, and the method returns null
            // below.
            switch (detectPlatformVariant()) {
                case 0:
                    svc = getServiceByName(StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 171)));
                    break;
                case 1:
                    svc = getServiceByName(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 61)));
                    break;
                case 2:
                    svc = getServiceByName(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 198)));
                    break;
            }
            if (svc == null) {
                return null;
            }
            // If loadTelephonyClass returns null, the isInstance call throws and the outer catch
            // returns null.
            Class<?> cls = loadTelephonyClass();
            Object location = null;
            if (cls.isInstance(svc)) {
                Object telephony = cls.cast(svc);
                String methodName = StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 220));
                try {
                    location = invokeMethod(telephony, methodName);
                } catch (Exception ignored) {
                }
                if (location == null) {
                    try {
                        // Both indexed calls share one try block, so if the call with 0 throws,
                        // the call with 1 is not made.
                        location = invokeMethod(telephony, methodName, 0);
                        if (location == null) {
                            location = invokeMethod(telephony, methodName, 1);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (location == null) {
                    String altMethodName = StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 59));
                    try {
                        location = invokeMethod(telephony, altMethodName, 1);
                    } catch (Exception ignored) {
                    }
                }
                if (location == null) {
                    String listMethodName = StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 129));
                    List<?> neighbors = null;
                    try {
                        neighbors = (List) invokeMethod(telephony, listMethodName);
                    } catch (Exception ignored) {
                    }
                    location = cellLocationFromList(neighbors);
                }
            }
            // A non-null result that is not a CellLocation makes this cast throw
            // ClassCastException, which the catch below turns into null.
            return location != null ? (CellLocation) location : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns an empty map when neither permission is granted or no location is found. When the
     * PackageManager or a permission check fails, it returns a map holding only the error key
     * (decoded at index 41) with an empty value, and when the location lookup throws, that key
     * holds the err string. On success the map holds a type entry plus the location's identifiers.
     */
    public final HashMap<String, String> getCellInfo() {
        HashMap<String, String> result = new HashMap<>();
        PackageManager pm;
        try {
            pm = this.context.getPackageManager();
        } catch (Exception e) {
            result.put(StringDecoder.decryptString(new byte[]{}, 41), "");
            return result;
        }
        String firstPermission = StringDecryptor.decryptString(new byte[]{}, 157);
        int firstPermState;
        try {
            firstPermState = pm.checkPermission(firstPermission, this.context.getPackageName());
        } catch (Exception e2) {
            result.put(StringDecoder.decryptString(new byte[]{}, 41), "");
            return result;
        }
        String secondPermission = StringDecoder.decryptString(new byte[]{}, 40);
        try {
            int secondPermState = pm.checkPermission(secondPermission, this.context.getPackageName());
            // nothing is collected unless at least one of the two permissions is granted
            if (firstPermState != 0 && secondPermState != 0) {
                return result;
            }
            String err = StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 201));
            try {
                CellLocation location = getCellLocation();
                // The constructor's service is tried only when the reflective route gave null; a
                // non-CellLocation result makes the cast throw, which lands in the err branch.
                if (location == null && this.telephonyService != null) {
                    location = (CellLocation) ReflectUtils.invokeMethod(this.telephonyService, StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 203)));
                }
                if (location == null) {
                    return result;
                }
                // A location that is neither GSM nor CDMA adds nothing, and the empty map is still
                // returned.
                if (location instanceof GsmCellLocation) {
                    result.put(StringDecryptor.decryptString(new byte[]{}, 222), StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 103)));
                    GsmCellLocation gsm = (GsmCellLocation) location;
                    // Values pass through String.valueOf unchanged, so an id the platform reports
                    // as unknown, such as -1, is stored as that number's text.
                    result.put(StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 155)), String.valueOf(gsm.getCid()));
                    result.put(StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 37)), String.valueOf(gsm.getLac()));
                } else if (location instanceof CdmaCellLocation) {
                    result.put(StringDecryptor.decryptString(new byte[]{}, 81), StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 144)));
                    CdmaCellLocation cdma = (CdmaCellLocation) location;
                    result.put(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 45)), String.valueOf(cdma.getBaseStationId()));
                    result.put(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 158)), String.valueOf(cdma.getNetworkId()));
                    result.put(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 101)), String.valueOf(cdma.getSystemId()));
                    result.put(StringCodec.decodeString(StringDecoder.decryptString(new byte[]{}, 156)), String.valueOf(cdma.getBaseStationLatitude()));
                    result.put(StringCodec.decodeString(StringDecryptor.decryptString(new byte[]{}, 197)), String.valueOf(cdma.getBaseStationLongitude()));
                }
                return result;
            } catch (Exception e3) {
                result.put(StringDecoder.decryptString(new byte[]{}, 41), err);
                return result;
            }
        } catch (Exception e4) {
            result.put(StringDecoder.decryptString(new byte[]{}, 41), "");
            return result;
        }
    }
}
