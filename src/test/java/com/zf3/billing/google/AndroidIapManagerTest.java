/*
 * Drives the Google Play billing manager against PlayStoreForTests, a fake store that is reset
 * before and after each test and holds one in-app product, gems, and one subscription, vip. Each
 * test creates the manager with its own handle. That handle is the first argument of every engine
 * callback, so lines from one test can't match another's. Purchases are canceled unless the fake
 * store is set to paid. The tests cover setup failure, product queries, purchases, consumption and
 * restoring. A manager started later sees purchases made through an earlier one, because ownership
 * lives in the shared fake store.
 */
package com.zf3.billing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.billingclient.api.PlayStoreForTests;
import com.zf3.StartedGame;

import engine.EngineCalls;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidIapManagerTest {
    @Before
    public void setUp() throws Exception {
        StartedGame.start();
        PlayStoreForTests.reset();
        PlayStoreForTests.addProduct("gems", "inapp", "$0.99");
        PlayStoreForTests.addProduct("vip", "subs", "$4.99");
        EngineCalls.clear();
    }

    @After
    public void tearDown() {
        PlayStoreForTests.reset();
        StartedGame.finish();
    }

    /**
     * Billing setup is expected to succeed only when the Play Store package is installed;
     * setupFailureIsHeard skips this step to get the failing path.
     */
    private static void installPlayStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    /**
     * Fails the test right away unless the setup callback reports success for this handle.
     */
    private static AndroidIapManager startBilling(long handle) throws InterruptedException {
        installPlayStore();
        AndroidIapManager manager = new AndroidIapManager(handle);
        assertNotNull(await("onSetupFinished(" + handle + ", true)"));
        return manager;
    }

    /** Runs the main thread's work, then waits for the engine to hear of it on the game thread. */
    private static String await(String text) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        return EngineCalls.await(text, 3000);
    }

    /**
     * Returns every recorded line containing the text, in recorded order, so tests can count calls
     * and compare their positions.
     */
    private static List<String> calls(String text) {
        return EngineCalls.all().stream().filter(line -> line.contains(text)).collect(Collectors.toList());
    }

    @Test
    public void setupFailureIsHeardAndLaterRequestsReportErrors() throws Exception {
        // No Play Store is installed here, so setup fails.
        AndroidIapManager manager = new AndroidIapManager(20);
        assertNotNull(await("onSetupFinished(20, false)"));

        manager.requestProducts(new String[] {"gems"}, new String[0]);
        manager.purchaseProduct("gems");
        manager.restorePurchases();
        manager.consumeProduct("gems");
        assertNotNull(await("onRequestProductsFailed(20, \"Billing is not set up"));
        assertNotNull(await("onPurchaseFailed(20, \"gems\", \"Billing is not set up"));
        assertNotNull(await("onRestorePurchasesFailed(20, \"Billing is not set up"));
        // Consumption reports the item as not owned rather than billing as not set up, since
        // nothing was ever bought.
        assertNotNull(await("onConsumeFailed(20, \"gems\", \"Item not owned: gems\")"));
    }

    @Test
    public void productsGiveKnownDetailsThenSuccess() throws Exception {
        AndroidIapManager manager = startBilling(21);

        // The unknown id is expected to be skipped quietly: exactly two detail lines arrive,
        // in-app first, then the subscription.
        manager.requestProducts(new String[] {"gems", "unknown"}, new String[] {"vip"});
        assertNotNull(await("onRequestProductsSucceeded(21)"));
        List<String> details = calls("onSkuDetailsReceived(21");
        assertEquals(2, details.size());
        assertTrue(details.get(0).contains("\"productId\":\"gems\""));
        assertTrue(details.get(1).contains("\"productId\":\"vip\""));
        // Every detail line must be recorded before the success callback, so the engine has all
        // details when it hears of success.
        assertTrue(EngineCalls.all().indexOf(details.get(1)) < EngineCalls.all().indexOf(calls("onRequestProductsSucceeded(21)").get(0)));
    }

    @Test
    public void unpaidPurchasesAreCanceled() throws Exception {
        // The fake store is not set to paid after reset, so each launched flow ends as a cancel.
        AndroidIapManager manager = startBilling(22);

        manager.purchaseProduct("gems");
        assertNotNull(await("onPurchaseCanceled(22, \"gems\")"));
        manager.purchaseSubscription("vip");
        assertNotNull(await("onPurchaseCanceled(22, \"vip\")"));
        assertTrue(calls("onPurchaseSucceeded").isEmpty());
    }

    @Test
    public void paidPurchaseReportsReceiptAndAlreadyOwnedReportsItAgain() throws Exception {
        AndroidIapManager manager = startBilling(23);
        PlayStoreForTests.setPaid(true);

        manager.purchaseSubscription("vip");
        String bought = await("onPurchaseSucceeded(23, \"vip\", \"\", ");
        assertNotNull(bought);
        // The receipt is the JSON object between the first "{" and the last "}" of the line. Its
        // json field is itself a JSON string that holds the product id.
        JSONObject receipt = new JSONObject(bought.substring(bought.indexOf("{"), bought.lastIndexOf("}") + 1));
        assertEquals("subs", receipt.getString("itemType"));
        assertEquals("vip", new JSONObject(receipt.getString("json")).getString("productId"));

        EngineCalls.clear();
        manager.purchaseSubscription("vip");
        // Buying an owned subscription again is expected to repeat the identical success line,
        // receipt included.
        assertEquals(bought, await("onPurchaseSucceeded(23, \"vip\""));
    }

    @Test
    public void purchaseOfUnknownItemOrWhileAnotherRunsFails() throws Exception {
        AndroidIapManager manager = startBilling(24);

        manager.purchaseProduct("gems");
        // The first flow is still open when the second starts, so the second fails at once and the
        // first later ends as canceled.
        manager.purchaseProduct("vip");
        assertNotNull(await("onPurchaseFailed(24, \"vip\", \"Can't launch purchase flow while"));
        assertNotNull(await("onPurchaseCanceled(24, \"gems\")"));

        manager.purchaseProduct("unknown");
        assertNotNull(await("onPurchaseFailed(24, \"unknown\", \"Unknown item: unknown\")"));
    }

    @Test
    public void consumeRemovesFromInventoryAndOnlyOwnedItemsConsume() throws Exception {
        AndroidIapManager manager = startBilling(25);
        PlayStoreForTests.setPaid(true);
        manager.purchaseProduct("gems");
        assertNotNull(await("onPurchaseSucceeded(25, \"gems\""));
        manager.purchaseSubscription("vip");
        assertNotNull(await("onPurchaseSucceeded(25, \"vip\""));

        manager.consumeProduct("gems");
        assertNotNull(await("onConsumeSucceeded(25, \"gems\")"));
        // A successful consume removes the item from the manager's own inventory, which the next
        // consume then finds empty.
        assertEquals(null, manager.inventory.getPurchase("gems"));
        manager.consumeProduct("gems");
        assertNotNull(await("onConsumeFailed(25, \"gems\", \"Item not owned: gems\")"));
        manager.consumeProduct("vip");
        // Subscriptions are refused by type even though vip is owned.
        assertNotNull(await("onConsumeFailed(25, \"vip\", \"Items of type 'subs' can't be consumed.\")"));

        EngineCalls.clear();
        manager.purchaseProduct("gems");
        // After consumption the in-app item can be bought again.
        assertNotNull(await("onPurchaseSucceeded(25, \"gems\""));
    }

    @Test
    public void ownedPurchasesAreRestoredAndReportedWithProducts() throws Exception {
        // Set before either manager starts, so the first purchase is paid.
        PlayStoreForTests.setPaid(true);
        AndroidIapManager first = startBilling(26);
        first.purchaseProduct("gems");
        assertNotNull(await("onPurchaseSucceeded(26, \"gems\""));

        AndroidIapManager manager = startBilling(27);
        manager.restorePurchases();
        // Manager 27 made no purchase itself; restore finds gems in the fake store, where manager
        // 26 bought it.
        assertNotNull(await("onPurchaseSucceeded(27, \"gems\""));

        EngineCalls.clear();
        manager.requestProducts(new String[] {"gems"}, new String[0]);
        assertNotNull(await("onRequestProductsSucceeded(27)"));
        // A product request after a restore also reports owned items, and gems is reported exactly
        // once.
        assertEquals(1, calls("onPurchaseSucceeded(27, \"gems\"").size());

        // Consumed through the first manager, the item is no longer the store's to consume here.
        first.consumeProduct("gems");
        assertNotNull(await("onConsumeSucceeded(26, \"gems\")"));
        manager.consumeProduct("gems");
        // The message differs from the "Item not owned: gems" text seen when the manager's own
        // inventory lacks the item.
        assertNotNull(await("onConsumeFailed(27, \"gems\", \"Item is not owned.\")"));
    }
}
