/*
 * Checks the market builds, where the download button hands off to a store app instead of
 * downloading. The build's market name picks the expected store package and the toast shown when
 * that store is missing. One test reads the VIEW intent that the tap starts; the other makes
 * Robolectric refuse unresolved intents, so the tap has to fall back to the toast.
 */
package obtavan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The market builds' test: mvn test -Dmarket=bazaar -Dtest=MarketTest (or -Dmarket=myket). */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /** Each market's app package and the toast where it is not installed. */
    private static final Map<String, String[]> MARKETS = Map.of(
            "bazaar", new String[] {"com.farsitel.bazaar", "بازار نصب نیست. لطفاً از سایت بروزرسانی کنید."},
            "myket", new String[] {"ir.mservices.market", "مایکت نصب نیست. لطفاً از سایت بروزرسانی کنید."});

    private UpdateActivity activity;
    private String market;
    /**
     * Holds the package at index 0 and the toast text at index 1.
     */
    private String[] expected;

    @Before
    public void openScreen() {
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        market = activity.getString(R.string.market_name);
        expected = MARKETS.get(market);
        // Fails straight away in a build whose market name is not in the map.
        assertNotNull("not a market build: " + market, expected);
    }

    @Test
    public void buttonOpensAppPageInMarket() {
        activity.findViewById(R.id.downloadButton).performClick();

        // The started intent is only recorded, not resolved, so this passes without the store
        // installed.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(market + "://details?id=obtavan.com", intent.getDataString());
        assertEquals(expected[0], intent.getPackage());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadStatus).getVisibility());
    }

    @Test
    public void missingMarketIsToldOf() {
        // Makes startActivity throw ActivityNotFoundException when nothing resolves the intent, as
        // on a device without the store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.downloadButton).performClick();

        assertEquals(expected[1], ShadowToast.getTextOfLatestToast());
    }
}
