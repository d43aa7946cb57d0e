package com.android.billingclient.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Google Play Billing stand-in: the store's side, in memory. Its catalogue and the
 * purchases owned live as long as the process. A buyer doesn't pay unless paid is set, which only
 * code in this package (a test's) can do.
 */
final class PlayStore {
    static final Map<String, SkuDetails> catalogue = new HashMap<>();
    static final Map<String, Purchase> owned = new HashMap<>();
    static boolean paid;

    private PlayStore() {}
}
