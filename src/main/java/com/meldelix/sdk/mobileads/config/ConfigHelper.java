/*
 * Keeps a cached JSON map of game ids to package names for the XPromo features and answers which
 * of those games are installed on the device. checkConfigWithToken acts only when the
 * DefaultAdConfiguration class is absent from the class loader, and then only when the cache is
 * missing or at least a day old. In that case it requests one fixed ad slot whose payload JSON
 * carries the mapping, and writes the mapping into private shared preferences together with a
 * timestamp. getXPromoInstalledGames later reads that stored JSON back, inverts it to
 * package-to-id form and filters it against the package manager's list of installed apps.
 */
package com.meldelix.sdk.mobileads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.meldelix.sdk.mobileads.adengine.SelectAdsCall;
import com.meldelix.sdk.mobileads.adengine.SelectAdsResult;
import com.meldelix.sdk.mobileads.execution.CompletionBlock;
import com.meldelix.sdk.mobileads.model.AdSlotResult;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.service.ApiCall;
import com.meldelix.sdk.mobileads.service.ApiToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {
    private static final String LOG_TAG = "ConfigHelper";

    public static final String CONFIG_SHARED_PREFS = "ConfigHelperPrefs";
    public static final String XPROMO_CONFIG_LAST_UPDATE = "xPromoMappingsLastUpdate";
    public static final String XPROMO_GAMES_TO_CHECK_KEY = "xPromoMeldelixAppIds";
    public static final String XPROMO_CONFIG_GAMES_KEY = "launchMappings";
    public static final String XPROMO_CONFIG_AD_SLOT = "ZAP_MAD_XPROMO_CONFIGURATION";

    /**
     * Milliseconds in 24 hours (24 × 60 × 60 × 1000). shouldRefreshConfig compares the age of the
     * stored timestamp against this value.
     */
    public static final long refreshInterval = 86400000; // 24hrs

    /**
     * Returns without making any request when the standalone check fails or the cached config is
     * still fresh. Any result is stored later from the completion callback, not by this method.
     */
    public static void checkConfigWithToken(
            final Context context, ApiToken apiToken, int requestType) {
        if (!isZAPCoreStandalone(context)) return;

        if (shouldRefreshConfig(context)) {
            fetchConfigWithToken(context, apiToken, requestType);
        }
    }

    private static void fetchConfigWithToken(
            final Context context, ApiToken apiToken, int requestType) {
        // The request names a single slot, the fixed config slot, so the result map is looked up
        // below by that same key.
        List<String> adSlots = new ArrayList<>();
        adSlots.add(XPROMO_CONFIG_AD_SLOT);

        ApiCall<SelectAdsResult> selectAdsCall = new SelectAdsCall(context, adSlots, requestType);
        selectAdsCall.setToken(apiToken);
        selectAdsCall.execute(
                new CompletionBlock<SelectAdsResult>() {
                    @Override
                    public void onComplete(SelectAdsResult result) {
                        AdSlotResult slotResult =
                                result.getAds().get(XPROMO_CONFIG_AD_SLOT);
                        // Each link is checked because a missing slot, ad, content or payload
                        // means there is nothing to store. In that case the previous cache and
                        // timestamp stay as they were.
                        if (slotResult != null
                                && slotResult.ad != null
                                && slotResult.ad.getFirstAdContent() != null
                                && slotResult.ad.getFirstAdContent().getPayload() != null) {

                            LineItem ad = slotResult.ad;
                            try {
                                JSONObject json =
                                        new JSONObject(ad.getFirstAdContent().getPayload());
                                // A payload without the launchMappings object writes nothing, so
                                // the timestamp does not advance and the next check fetches again.
                                if (json.has(XPROMO_CONFIG_GAMES_KEY)) {
                                    JSONObject launchMappings =
                                            json.getJSONObject(XPROMO_CONFIG_GAMES_KEY);
                                    SharedPreferences preferences =
                                            context.getSharedPreferences(
                                                    CONFIG_SHARED_PREFS, Context.MODE_PRIVATE);

                                    long currentTime = System.currentTimeMillis();
                                    synchronized (this) {
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Clearing first drops every key in this preferences file,
                                        // so afterwards it holds only the new mapping and its
                                        // timestamp. commit writes synchronously on the calling
                                        // thread.
                                        editor.clear();
                                        editor.putString(
                                                XPROMO_GAMES_TO_CHECK_KEY,
                                                launchMappings.toString());
                                        editor.putLong(XPROMO_CONFIG_LAST_UPDATE, currentTime);
                                        editor.commit();
                                    }
                                }
                            } catch (JSONException exception) {
                                // Malformed payload JSON is logged and swallowed, and the cache
                                // keeps its old contents.
                                Log.e(
                                        LOG_TAG,
                                        "Unable to create JSON from config payload",
                                        exception);
                            }
                        }
                    }
                });
    }

    /**
     * This method is called to query the system to retrieve a set of installed applications
     * identified by the desiredPackageNames, if any.
     *
     * @param context the application context
     * @param desiredPackageNames the list of applications to check for installation
     * @return the list of package names installed
     */
    public static List<String> getInstalledApplications(
            Context context, Set<String> desiredPackageNames) {
        List<String> installedApps = new ArrayList<String>();

        try {
            PackageManager manager = context.getPackageManager();
            List<ApplicationInfo> applicationInfoList = manager.getInstalledApplications(0);

            for (ApplicationInfo info : applicationInfoList) {
                // ApplicationInfo.FLAG_SYSTEM is bit value 1, so this test skips packages marked
                // as system apps and keeps only those named in desiredPackageNames.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 1
                        && desiredPackageNames.contains(info.packageName)) {
                    // this is an App and not the system
                    installedApps.add(info.packageName);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null context or a null set, returns the apps gathered so
            // far. The result may be empty but is never null.
            Log.w(LOG_TAG, "Unable to retrieve installed applications.", e);
        }

        return installedApps;
    }

    /**
     * @param context application Context to allow for the PackageManager reference
     * @param rawData the JSON representation of GameId to PackageName mappings
     * @return List of Game Ids found to be installed
     */
    public static List<Long> getInstalledXPromoGames(Context context, JSONObject rawData) {
        if (rawData == null) return new ArrayList<>();

        Map<String, Long> mappings = new HashMap<>();
        try {
            // Keys are game ids and values are package names. The map is inverted so that
            // installed package names can be turned back into ids; for example, {"42":"pkg.a"}
            // becomes pkg.a mapped to 42.
            Iterator iterator = rawData.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                // If two ids share a package name, the later key in iteration order wins. A
                // non-numeric key makes Long.valueOf throw, which ends the loop, but mappings
                // added before it are still used.
                mappings.put(rawData.getString(key), Long.valueOf(key));
            }
        } catch (Exception exception) {
            Log.e(LOG_TAG, "Unable to create mappings. ", exception);
        }

        // Each early return gives a fresh empty list, never null.
        if (mappings.isEmpty()) return new ArrayList<>();

        List<String> installedApps = getInstalledApplications(context, mappings.keySet());

        if (installedApps.isEmpty()) return new ArrayList<>();

        List<Long> gameIds = new ArrayList<>();
        // The order of ids follows the installed-app scan, not the order of the JSON keys.
        for (String pack : installedApps) gameIds.add(mappings.get(pack));

        return gameIds;
    }

    public static List<Long> getXPromoInstalledGames(Context context) {
        List<Long> installedGames = new ArrayList<>();

        SharedPreferences preferences =
                context.getSharedPreferences(CONFIG_SHARED_PREFS, Context.MODE_PRIVATE);
        try {
            // The default "{}" parses to an empty object, so with no stored config the result is
            // an empty list.
            String s = preferences.getString(XPROMO_GAMES_TO_CHECK_KEY, "{}");
            JSONObject mappings = new JSONObject(s);

            installedGames.addAll(getInstalledXPromoGames(context, mappings));
        } catch (JSONException exception) {
            Log.e(LOG_TAG, "Unable to create JSON from stored XPromo Games", exception);
        }
        return installedGames;
    }

    private static boolean shouldRefreshConfig(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(CONFIG_SHARED_PREFS, Context.MODE_PRIVATE);
        // 0 is the default, meaning no timestamp has ever been stored.
        long previous = preferences.getLong(XPROMO_CONFIG_LAST_UPDATE, 0);
        // need to retrieve the config content
        if (previous == 0) return true;

        long difference = System.currentTimeMillis() - previous;
        // Example: a stored value of 1,000 and a current time of 86,401,000 give a difference of
        // 86,400,000, which is due for refresh. A current time earlier than the stored one gives a
        // negative difference and no refresh.
        return difference >= refreshInterval;
    }

    /**
     * Passing false to Class.forName looks the class up without running its static initializers.
     * The method returns true only when that lookup throws ClassNotFoundException.
     */
    public static boolean isZAPCoreStandalone(Context context) {
        boolean forcePreferences = false;
        try {
            Class.forName(
                    "com.meldelix.sdk.mobileads.DefaultAdConfiguration", false, context.getClassLoader());
        } catch (ClassNotFoundException ex) {
            forcePreferences = true;
        }
        return forcePreferences;
    }
}
