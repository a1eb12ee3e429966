/*
 * Builds a zip holding assets/fee.xml, adds it as an asset path to a new AssetManager and hands
 * that to a payment channel of type 901 in the shared channel list. The facade is then asked for
 * fee items by type and id. It answers with the item's attributes as JSON text, or with an empty
 * string when no item has that id.
 */
package app.launch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.payment.channel.base.BasePayment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.pay.order.OrderState;
import app.pay.order.XmlConfigLoader;
import app.sdk.pay.order.PaymentCallbacks;

/** The game asks for a billing point of the channel's fee list by its numeric id. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerFeeItemTest {

    @Test
    public void aFeeItemIsFoundByItsIdAndAnUnknownIdIsRefused() throws Exception {
        File apk = File.createTempFile("fee", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/fee.xml"));
            zip.write("<fee><item name=\"gold\" id=\"3\" price=\"600\"/><item name=\"gems\" id=\"7\" price=\"1200\"/></fee>".getBytes());
        }
        final AssetManager assets = AssetManager.class.newInstance();
        // addAssetPath is called by reflection on a fresh manager so that the temporary archive's
        // assets folder can be read. The ContextWrapper below returns this manager in place of the
        // application's own.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        BasePayment channel = new BasePayment() {
            public String getFeeInfoFileName() { return "fee.xml"; }
            public int getPayAttribute() { return 0; }
            public int getPayType() { return 901; }
            public boolean init(Context c) { return true; }
            public void pay(Activity a, OrderState o) { }
        };
        // The fee list is loaded before the channel is registered, so the lookup below finds its
        // items already parsed.
        channel.mFeeInfo = new XmlConfigLoader();
        channel.mFeeInfo.load(context, channel.getFeeInfoFileName());
        PaymentCallbacks.getInstance().payChannels.add(channel);
        try {
            // The id goes in as the text "7" here and as the number 5 below. "7" matches the gems
            // item, with its price of 1200.
            JSONObject item = new JSONObject(AdManager.getInstance().getFeeItemByTypeAndId(901, "7"));
            assertEquals("gems", item.getString("name"));
            assertEquals(1200, item.getInt("price"));
            // No item has id 5, so the answer is an empty string instead of JSON.
            assertEquals("", AdManager.getInstance().getFeeItemByTypeAndId(901, 5));
        } finally {
            // Removing the channel in finally keeps the shared list from carrying it into other
            // tests.
            PaymentCallbacks.getInstance().payChannels.remove(channel);
        }
    }
}
