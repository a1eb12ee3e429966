/*
 * Chooses one entry at random from a JSON object that holds two arrays of the same length, entries
 * and integer weights. Each entry is picked with a probability equal to its weight divided by the
 * sum of all weights. Two integer fields of the chosen entry come back as a Pair. Every failure
 * path, including a caught exception, returns (-1, -1).
 */
package app.ads.select;

import android.util.Pair;

import java.util.Random;

import app.ads.sdk.util.thread.Log2;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightedPicker {
    public static Pair<Integer,Integer> pickEntry(String jsonString) {
        try {
            Log2.logDebugTrace(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 54) + jsonString);
            JSONObject configObject = new JSONObject(jsonString);
            Log2.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 209) + configObject);
            JSONArray entriesArray = configObject.optJSONArray(StringDecoder.decode(new byte[]{}, 20));
            JSONArray weightsArray = configObject.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 41));
            // Entry j is tied to weight j, so differing lengths are rejected. The thrown exception
            // lands in the catch below and the method returns (-1, -1). A missing array also ends
            // there, because calling length() on null throws.
            if (weightsArray.length() != entriesArray.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 102));
            }
            // (-1, -1) also marks "no entry", the same as the failure result.
            if (entriesArray.length() == 0) {
                return new Pair<>(-1, -1);
            }
            // A single entry is returned without reading the weights, so its weight may be zero.
            if (entriesArray.length() == 1) {
                JSONObject jsonObject = entriesArray.getJSONObject(0);
                int firstValue = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 184), -1);
                int secondValue = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 24), -1);
                return new Pair<>(firstValue , secondValue);
            }
            // Weights are summed as ints. A total of zero or less makes nextInt throw
            // IllegalArgumentException, which the catch turns into (-1, -1).
            int totalWeight = 0;
            for (int i = 0; i < weightsArray.length(); i++) {
                totalWeight += weightsArray.getInt(i);
            }

            Random random = new Random();
            // randomNumber is uniform in the range from 0 to totalWeight minus 1.
            int randomNumber = random.nextInt(totalWeight);
            Log2.logDebugTrace(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 123) + totalWeight);
            Log2.logDebugTrace(StringDecoder.decode(new byte[]{71, 51, 52, 74, 82, 121, 90, 83, 79, 48, 48, 111, 90, 82, 90, 120, 74, 48, 52, 114, 88, 65, 61, 61, 10}, 85),
                    StringDecryptor.decrypt(new byte[]{}, 82) + randomNumber);
            // Walk the cumulative weights until the random number falls inside one entry's range
            int current = 0;
            // Example with weights [2,5,3] and a total of 10: 0–1 selects entry 0, 2–6 selects
            // entry 1 and 7–9 selects entry 2. A draw of 6 gives current = 2, then 7, and 6 < 7
            // returns j = 1. An entry with weight zero never raises current, so it can never be
            // chosen.
            for (int j = 0; j < weightsArray.length(); j++) {
                current += weightsArray.getInt(j);

                if (randomNumber < current) {
                    JSONObject jsonObject = entriesArray.getJSONObject(j);
                    // A missing field comes back as -1, so one half of the Pair can be -1 while
                    // the other half is valid.
                    int firstValue = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, 12), -1);
                    int secondValue = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 127), -1);
                    Log2.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 2), StringDecryptor.decrypt(new byte[]{}, 56) + firstValue);
                    Log2.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 116), StringDecryptor.decrypt(new byte[]{}, 54) + secondValue);
                    Log2.logDebugTrace(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 233) + j);
                    Log2.logDebugTrace(StringDecoder.decode(new byte[]{}, 129), StringDecryptor.decrypt(new byte[]{}, 114) + weightsArray.getInt(j));
                    return new Pair<>(firstValue , secondValue);
                }
            }
        } catch (Exception e) {
            Log2.logThrowable(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 20) + e.getMessage(), e);
        }
        // This return is reached after any caught exception, and also if the loop finishes without
        // picking an entry.
        return new Pair<>(-1 , -1);
    }
}
