/*
 * Checks the host app's setup against a list of required and forbidden entries, and fails loudly
 * when anything is off. doTask reads an asset file into memory and hands the bytes to
 * ManifestParser, which yields a ManifestData of expectations. It then compares that with the
 * AppMetaInfo from PackageParserHelper.parseApk using a fixed sequence of check methods. Every
 * check appends a message to the shared problems list. reportProblems runs last: it logs the
 * joined messages and throws IllegalArgumentException when at least one was recorded.
 */
package com.vivo.unionsdk.reflect;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.AppMetaInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import guard.strings.crypto.runtime.cipher.StringCipher;
import guard.strings.crypto.runtime.cipher.TextCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class ManifestChecker extends SafetyTask {
    /**
     * Filled by every check method in the order the checks run, and read only by reportProblems,
     * where a non-empty list turns into an exception.
     */
    private ArrayList<String> problems;
    private Context context;

    public ManifestChecker(Context context) {
        this.problems = new ArrayList<>();
        // Holding the application context keeps this task from retaining a shorter-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Appends each problem followed by the same separator text. If nothing was appended, it
     * substitutes a fixed placeholder so the log line always has a body. It always logs, but
     * throws only when problems is non-empty.
     */
    private void reportProblems() {
        StringBuilder textBuilder = new StringBuilder();
        Iterator<String> iterator = this.problems.iterator();

        while(iterator.hasNext()) {
            String problem = iterator.next();
            textBuilder.append(problem + TextCipher.decryptString(new byte[0], 242));
        }

        // Reached when no problem was recorded, so the placeholder appears only in the log and
        // never in the exception.
        if (TextUtils.isEmpty(textBuilder.toString())) {
            textBuilder.append(TextCipher.decryptString(new byte[0], 248));
        }

        String message = StringCipher.decryptString(new byte[0], 102) + textBuilder.toString() + TextCipher.decryptString(new byte[0], 242);
        LOG.i(StringCipher.decryptString(new byte[0], 216), message);
        // Tests the list, not the builder, so the placeholder text alone can never trigger the
        // throw.
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(TextCipher.decryptString(new byte[0], 54) + textBuilder.toString() + StringCipher.decryptString(new byte[0], 123));
        }
    }

    /**
     * When the app has no meta-data bundle at all, every expected key is reported under one
     * prefix. Otherwise a missing or empty value is reported under a second prefix. A value that
     * differs from a non-empty expected value gets a third. An empty expected value means only
     * presence is required, so expected "" with actual "abc" passes, while expected "1" with
     * actual "2" fails.
     */
    private void checkMetaData(ManifestData data, AppMetaInfo appInfo) {
        ArrayList<MetaDataInfo> metaDatas = data.getMetaDatas();
        Bundle bundle = appInfo.getMetaData();
        if (!metaDatas.isEmpty()) {
            MetaDataInfo info;
            String name;
            if (bundle == null) {
                Iterator<MetaDataInfo> iterator = metaDatas.iterator();

                while(iterator.hasNext()) {
                    info = iterator.next();
                    name = TextCipher.decryptString(new byte[0], 227) + info.getName();
                    this.problems.add(name);
                }
            } else {
                String value;
                String def;
                for(Iterator<MetaDataInfo> iterator = metaDatas.iterator(); iterator.hasNext(); ) {
                    info = iterator.next();
                    name = info.getName();
                    def = info.getValue();
                    // Bundle.getString yields null for a key whose value is not a String, such as
                    // integer meta-data, so such entries are reported as missing.
                    value = bundle.getString(name);
                    if (TextUtils.isEmpty(value)) {
                        this.problems.add(TextCipher.decryptString(new byte[0], 39) + name);
                    } else if (!TextUtils.isEmpty(def) && !def.equals(value)) {
                        this.problems.add(StringCipher.decryptString(new byte[0], 83) + name);
                    }
                }
            }
        }

    }

    /**
     * Each required provider name must appear as a key with a non-null value in
     * appInfo.getProviders(); the lookup is an exact match on the name.
     */
    private void checkRequiredProviders(ManifestData data, AppMetaInfo appInfo) {
        Map<String, ComponentInfo> providers = appInfo.getProviders();
        for (ComponentInfo componentInfo : data.getRequiredProviders()) {
            String name = componentInfo.getName();
            if (providers.get(name) == null) {
                this.problems.add(TextCipher.decryptString(new byte[0], 31) + name);
            }
        }
    }

    /**
     * The reverse of the required checks: any forbidden receiver name found in
     * appInfo.getReceivers() is reported.
     */
    private void checkForbiddenReceivers(ManifestData data, AppMetaInfo appInfo) {
        Map<String, ActivityComponent> receivers = appInfo.getReceivers();
        for (ActivityComponent activityComponent : data.getForbiddenReceivers()) {
            String name = activityComponent.getName();
            if (receivers.get(name) != null) {
                this.problems.add(StringCipher.decryptString(new byte[0], 219) + name);
            }
        }
    }

    /**
     * Looks names up in getProviderDescs, which is a different map from the getProviders map used
     * by checkRequiredProviders.
     */
    private void checkForbiddenProviders(ManifestData data, AppMetaInfo appInfo) {
        Map<String, ComponentInfo> providers = appInfo.getProviderDescs();
        for (ComponentInfo component : data.getForbiddenProviders()) {
            String name = component.getName();
            if (providers.get(name) != null) {
                this.problems.add(StringCipher.decryptString(new byte[0], 10) + name);
            }
        }
    }

    @Override
    public void doTask() {
        InputStream inputStream = null;

        try {
            try {
                inputStream = this.context.getAssets().open(StringCipher.decryptString(new byte[0], 209));
            } catch (IOException e) {
                LOG.e(StringCipher.decryptString(new byte[0], 188), TextCipher.decryptString(new byte[0], 9), e);
            }

            // An open failure is only logged in the catch above; it becomes a reported problem
            // here.
            if (inputStream == null) {
                this.problems.add(StringCipher.decryptString(new byte[0], 26));
                this.reportProblems();
                return;
            }

            byte[] data = null;

            try {
                data = readStream(inputStream);
            } catch (IOException e) {
                LOG.e(StringCipher.decryptString(new byte[0], 162), StringCipher.decryptString(new byte[0], 174), e);
            }

            // Unlike the other early exits, a read failure only logs and returns, so no problem is
            // recorded and no exception is raised.
            if (data == null) {
                LOG.e(TextCipher.decryptString(new byte[0], 156), StringCipher.decryptString(new byte[0], 176));
                return;
            }

            // Parsing works on the in-memory copy; the asset stream stays open until the finally
            // block.
            ManifestData manifestData = ManifestParser.parse(this.context, new ByteArrayInputStream(data));
            if (manifestData == null) {
                this.problems.add(TextCipher.decryptString(new byte[0], 31));
                this.reportProblems();
                return;
            }

            AppMetaInfo appInfo = PackageParserHelper.parseApk(this.context);
            if (appInfo == null) {
                this.problems.add(TextCipher.decryptString(new byte[0], 163));
                this.reportProblems();
                return;
            }

            // Every check runs even if an earlier one has already found problems. Their order
            // fixes only the order of messages in the final report.
            this.checkReceivers(manifestData, appInfo);
            this.checkForbiddenProviders(manifestData, appInfo);
            this.checkForbiddenReceivers(manifestData, appInfo);
            this.checkRequiredProviders(manifestData, appInfo);
            this.checkMetaData(manifestData, appInfo);
            this.checkOutwardConfig();
            this.checkResourceNames(manifestData);
        } finally {
            // Runs on every exit, including the early returns and the exceptions thrown by
            // reportProblems inside the try.
            FileUtils.closeQuietly(inputStream);
        }

        this.reportProblems();
    }

    /**
     * A required receiver that is absent, or whose exported flag differs, gets one message, and
     * its intent filters are then not compared. Only receivers that pass both tests reach
     * checkIntentFilters. Afterwards any forbidden receiver found in receiverDescs is reported.
     */
    private void checkReceivers(ManifestData data, AppMetaInfo appInfo) {
        ArrayList<ActivityComponent> receivers = data.getReceivers();
        ArrayList<ActivityComponent> forbiddens = data.getForbiddenReceiverDescs();
        Map<String, ActivityComponent> receiverDescs = appInfo.getReceiverDescs();

        for (ActivityComponent comp : receivers) {
            String name = comp.getName();
            ActivityComponent desc = receiverDescs.get(name);
            if (desc == null) {
                this.problems.add(StringCipher.decryptString(new byte[0], 14) + name);
                continue;
            }

            if (comp.getExported() != desc.getExported()) {
                this.problems.add(StringCipher.decryptString(new byte[0], 97) + name);
                continue;
            }

            this.checkIntentFilters(comp.getIntentFilters(), desc.getIntentFilters(), name);
        }

        for (ActivityComponent comp : forbiddens) {
            String name = comp.getName();
            if (receiverDescs.get(name) != null) {
                this.problems.add(StringCipher.decryptString(new byte[0], 138) + name);
            }
        }
    }

    private void checkOutwardConfig() {
        if (MiitHelper.isOutward()) {
            InputStream inputStream = null;

            try {
                inputStream = this.context.getAssets().open(TextCipher.decryptString(new byte[0], 197));
                if (inputStream == null) {
                    this.problems.add(TextCipher.decryptString(new byte[0], 14));
                    return;
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder contentBuilder = new StringBuilder();
                String line = null;

                // readLine strips line terminators, so lines are joined with nothing between them
                // before the JSON parse.
                while((line = reader.readLine()) != null) {
                    contentBuilder.append(line);
                }

                JSONObject json = new JSONObject(contentBuilder.toString());
                String section = JsonParser.getString(json, TextCipher.decryptString(new byte[0], 14));
                if (!TextUtils.isEmpty(section)) {
                    String subSection = JsonParser.getString(new JSONObject(section), TextCipher.decryptString(new byte[0], 1));
                    if (!TextUtils.isEmpty(subSection)) {
                        // Reuses the line variable to hold the innermost value.
                        line = JsonParser.getString(new JSONObject(subSection), StringCipher.decryptString(new byte[0], 119));
                        if (!TextUtils.isEmpty(line) && !line.equals(TextCipher.decryptString(new byte[0], 77))) {
                            return;
                        }
                    }
                }

                this.problems.add(StringCipher.decryptString(new byte[0], 175));
            } catch (IOException e) {
                LOG.e(TextCipher.decryptString(new byte[0], 131), TextCipher.decryptString(new byte[0], 58), e);
                // A null stream means the open itself failed, which is recorded as a problem. An
                // IOException while reading leaves the stream set, so it is only logged.
                if (inputStream == null) {
                    this.problems.add(StringCipher.decryptString(new byte[0], 184));
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, so it adds no problem.
                LOG.e(StringCipher.decryptString(new byte[0], 132), TextCipher.decryptString(new byte[0], 217), e);
            } finally {
                // Closes the stream directly and ignores any error from close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }

            }

        }
    }

    /**
     * Starts each side's "unmatched" list as a full copy and removes filters as matches are found.
     * One problem is added per receiver, however many filters are left over. If only one side is
     * empty, every filter on the other side counts as unmatched. If both are empty, nothing is
     * reported.
     */
    private void checkIntentFilters(ArrayList<IntentFilter> receiverFilters, ArrayList<IntentFilter> descFilters, String name) {
        ArrayList<IntentFilter> descShouldRemove = new ArrayList<>();
        ArrayList<IntentFilter> receiverShouldRemove = new ArrayList<>();
        int NR = receiverFilters.size();
        int ND = descFilters.size();
        if (NR == 0) {
            descShouldRemove.addAll(descFilters);
        } else if (ND == 0) {
            receiverShouldRemove.addAll(receiverFilters);
        } else {
            receiverShouldRemove.addAll(receiverFilters);
            descShouldRemove.addAll(descFilters);

            for(int i = 0; i < NR; ++i) {
                IntentFilter receiverFilter = receiverFilters.get(i);
                boolean used = false;

                // Once used turns true, it stays true for the rest of this inner loop, so every
                // later desc filter is removed too. With receiver filters [A] and desc filters [X,
                // A, Y], matching A also removes Y, leaving only X unmatched.
                for(int j = 0; j < ND; ++j) {
                    IntentFilter descFilter = descFilters.get(j);
                    if (this.filtersMatch(receiverFilter, descFilter)) {
                        used = true;
                    }

                    if (used) {
                        descShouldRemove.remove(descFilter);
                    }
                }

                if (used) {
                    receiverShouldRemove.remove(receiverFilter);
                }
            }
        }

        if (descShouldRemove.size() > 0 || receiverShouldRemove.size() > 0) {
            this.problems.add(TextCipher.decryptString(new byte[0], 186) + name);
        }
    }

    /**
     * All five parts must match, checked in order 0 to 4, and the first mismatch stops the
     * comparison.
     */
    private boolean filtersMatch(IntentFilter receiverFilter, IntentFilter descFilter) {
        if (!this.filterPartMatches(receiverFilter, descFilter, 0)) {
            return false;
        } else if (!this.filterPartMatches(receiverFilter, descFilter, 1)) {
            return false;
        } else if (!this.filterPartMatches(receiverFilter, descFilter, 2)) {
            return false;
        } else if (!this.filterPartMatches(receiverFilter, descFilter, 3)) {
            return false;
        } else {
            return this.filterPartMatches(receiverFilter, descFilter, 4);
        }
    }

    // part: 0 actions, 1 categories, 2 data schemes, 3 data authorities, 4 data paths
    private boolean filterPartMatches(IntentFilter receiverFilter, IntentFilter descFilter, int part) {
        // The two filters must have equal counts for the chosen part, and each receiver item must
        // equal some desc item. Duplicates are not tracked, so actions ["a","a"] against ["a","b"]
        // pass. Authorities compare the host only, ignoring the port, and paths compare the path
        // string only, ignoring the pattern type. A part outside 0 to 4 leaves both counts at zero
        // and returns true.
        int larger = 0;
        int smaller = 0;
        if (part == 0) {
            larger = receiverFilter.countActions();
            smaller = descFilter.countActions();
        } else if (part == 1) {
            larger = receiverFilter.countCategories();
            smaller = descFilter.countCategories();
        } else if (part == 2) {
            larger = receiverFilter.countDataSchemes();
            smaller = descFilter.countDataSchemes();
        } else if (part == 3) {
            larger = receiverFilter.countDataAuthorities();
            smaller = descFilter.countDataAuthorities();
        } else if (part == 4) {
            larger = receiverFilter.countDataPaths();
            smaller = descFilter.countDataPaths();
        }

        // Despite their names, larger and smaller are simply the receiver and desc counts, which
        // are equal past this point.
        if (larger != smaller) {
            return false;
        } else {
            for(int i = 0; i < larger; ++i) {
                boolean found = false;

                String filterX;
                String rigister;
                for(int j = 0; j < smaller; ++j) {
                    rigister = null;
                    filterX = null;
                    if (part == 0) {
                        rigister = receiverFilter.getAction(i);
                        filterX = descFilter.getAction(j);
                    } else if (part == 1) {
                        rigister = receiverFilter.getCategory(i);
                        filterX = descFilter.getCategory(j);
                    } else if (part == 2) {
                        rigister = receiverFilter.getDataScheme(i);
                        filterX = descFilter.getDataScheme(j);
                    } else if (part == 3) {
                        rigister = receiverFilter.getDataAuthority(i).getHost();
                        filterX = descFilter.getDataAuthority(j).getHost();
                    } else if (part == 4) {
                        rigister = receiverFilter.getDataPath(i).getPath();
                        filterX = descFilter.getDataPath(j).getPath();
                    }

                    // The scan does not stop at the first equal item, so found only records
                    // whether any j matched.
                    if (rigister.equals(filterX)) {
                        found = true;
                    }
                }

                if (!found) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, without closing the input;
     * doTask's finally does that. An empty asset gives a zero-length array rather than null.
     */
    private static byte[] readStream(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        int n;
        while((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }

        return output.toByteArray();
    }

    /**
     * The three name lists are resources that must not exist, and each list is looked up under its
     * own resource type in the app's package. getIdentifier returns 0 when no such resource
     * exists, so any positive id means the resource is present and is reported.
     */
    private void checkResourceNames(ManifestData data) {
        ArrayList<String> primaryNames = data.getPrimaryResourceNames();
        ArrayList<String> secondaryNames = data.getSecondaryResourceNames();
        ArrayList<String> tertiaryNames = data.getTertiaryResourceNames();
        Iterator<String> iterator = primaryNames.iterator();

        Resources resource;
        String name;
        int id;
        String pkgName;
        while(iterator.hasNext()) {
            name = iterator.next();
            resource = this.context.getResources();
            pkgName = this.context.getPackageName();
            id = resource.getIdentifier(name, TextCipher.decryptString(new byte[0], 69), pkgName);
            if (id > 0) {
                this.problems.add(StringCipher.decryptString(new byte[0], 107) + name);
            }
        }

        iterator = secondaryNames.iterator();

        while(iterator.hasNext()) {
            name = iterator.next();
            resource = this.context.getResources();
            pkgName = this.context.getPackageName();
            id = resource.getIdentifier(name, StringCipher.decryptString(new byte[0], 108), pkgName);
            if (id > 0) {
                this.problems.add(TextCipher.decryptString(new byte[0], 104) + name);
            }
        }

        iterator = tertiaryNames.iterator();

        while(iterator.hasNext()) {
            name = iterator.next();
            resource = this.context.getResources();
            pkgName = this.context.getPackageName();
            id = resource.getIdentifier(name, TextCipher.decryptString(new byte[0], 42), pkgName);
            if (id > 0) {
                this.problems.add(TextCipher.decryptString(new byte[0], 91) + name);
            }
        }

    }
}
