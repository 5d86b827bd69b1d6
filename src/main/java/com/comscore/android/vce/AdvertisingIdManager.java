/*
 * Works out an advertising identifier and a status code on each refreshAdvertisingId call, which
 * the getters then read back until the next refresh. When the provider reports Play services, its
 * advertising ID is hashed and compared with a value kept in PrefStore under a single key that is
 * written only on first sight. Otherwise a device or serial ID is hashed after filtering against a
 * fixed list of rejected values. getAdvertisingId returns "none" and hasIdStatus returns false
 * whenever the last refresh set no value.
 */
package com.comscore.android.vce;

/**
 * Management for the Advertising Identifier.
 */
class AdvertisingIdManager {

    private final static String statusDisabled = "disabled";
    private final static String statusZero = "0";
    private final static String statusOne = "1";
    private final static String statusTwo = "2";
    /**
     * Values that isUsableId rejects by exact, case-sensitive equals, which is why both letter
     * cases are listed.
     */
    private static final String[] invalidIds = {"0123456789ABCDEF",
            "0123456789abcdef", "9774d56d682e549c", "9774D56D682E549C",
            "unknown", "UNKNOWN", "android_id", "ANDROID_ID"};
    private final PrefStore prefs;
    private final DeviceIdProvider adProvider;
    private boolean idResolved;
    /**
     * Last id rejected because it was in invalidIds; a repeat of that same id is rejected without
     * scanning the list again.
     */
    private String cachedId;
    private String advertisingId;
    private String idStatus;

    AdvertisingIdManager(PrefStore prefs, DeviceIdProvider adProvider) {
        this.prefs = prefs;
        this.adProvider = adProvider;

        idResolved = false;
        advertisingId = null;
        idStatus = null;
    }

    /**
     * Writes under the key that loadStoredId reads and commits at once, so the value survives to
     * later refreshes and runs.
     */
    private void saveStoredId(String adId) {
        prefs.set("vce_ns_ad_ak", adId);
        prefs.commit();
    }

    /**
     * Used to determine if id is usable as advertising identifier.
     */
    private boolean isUsableId(String id) {
        if (id == null || id.length() == 0) {
            return false;
        }

        if (cachedId != null && cachedId.equals(id)) {
            // We checked this id already.
            return false;
        }

        for (int i = 0; i < invalidIds.length; i++) {
            String invalidId = invalidIds[i];

            if (invalidId.equals(id)) {
                // id belong in invalid list.
                cachedId = id;
                return false;
            }
        }

        return true;
    }

    private String loadStoredId() {
        return prefs.get("vce_ns_ad_ak");
    }

    /**
     * Retrieve the devices advertising identifier and update the cached
     * values ready for retrieval.
     */
    void refreshAdvertisingId() {
        // Both fields are cleared first, so a refresh where no branch assigns them reports "none"
        // and no status instead of leftovers from an earlier refresh.
        idStatus = null;
        advertisingId = null;

        if (adProvider.isGooglePlayAvailable()) {

            String storedId = loadStoredId();

            // Null means nothing was saved yet; only then is a value written, so this method never
            // overwrites a saved value.
            boolean noStoredId = storedId == null;

            if (adProvider.isAdvertisingIDEnabled()) {

                String adId = adProvider.getAdvertisingID();

                if (VceUtils.isValid(adId)) {
                    String hashed = VceUtils.hash(adId);

                    if (VceUtils.isValid(hashed)) {
                        advertisingId = hashed;
                        // Status "0" when nothing was saved yet or the saved hash matches; "1"
                        // when a different value was saved, for example "disabled" from an earlier
                        // refresh with the ID turned off.
                        idStatus = statusZero;

                        if (noStoredId) {
                            saveStoredId(hashed);
                        } else {
                            if (!storedId.equals(hashed)) {
                                idStatus = statusOne;
                            }
                        }
                    }
                }
            } else {
                // Advertising ID disabled on device
                idStatus = statusOne;
                // The marker is saved only on first sight, so a later refresh with the ID enabled
                // compares its hash against it and reports status "1".
                if (noStoredId) {
                    saveStoredId(statusDisabled);
                }
            }
        } else {
            // No Google Play Services present
            idStatus = statusTwo;
            // Status "2" stays set even when this fallback id is null or rejected, in which case
            // advertisingId stays null.
            String androidId = adProvider.getAndroidIdOrAndroidSerial();
            if (androidId != null && isUsableId(androidId)) {
                advertisingId = VceUtils.hash(androidId);
            }
        }
    }

    /**
     * Returns "none" rather than null when the last refresh produced no id.
     */
    String getAdvertisingId() {
        String id = advertisingId;

        if (id == null) {
            id = "none";
        }

        return id;
    }

    String getIdStatus() {
        return idStatus;
    }

    boolean hasIdStatus() {
        return (idStatus != null);
    }

}
