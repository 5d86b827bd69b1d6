/*
 * Thin wrapper that reads device identifiers and availability flags through IdHelperAndroid,
 * always using the context held by the core's app holder. The two id getters return null when the
 * helper yields no DeviceId instead of dereferencing it. The two boolean checks pass the helper's
 * answer through unchanged.
 */
package com.comscore.android.vce;

import com.comscore.android.id.DeviceId;
import com.comscore.android.id.IdHelperAndroid;

class CommonApi {
    private final VceCore core;

    CommonApi(VceCore core) {
        this.core = core;
    }

    public String getAdvertisingID() {
        DeviceId deviceId = IdHelperAndroid.getGooglePlayAdvertisingDeviceId(core.getAppHolder().getContext(), true);

        return deviceId == null ? null : deviceId.getId();
    }

    public String getAndroidIdOrAndroidSerial() {
        DeviceId deviceId = IdHelperAndroid.getDeviceId(core.getAppHolder().getContext());

        return deviceId == null ? null : deviceId.getId();
    }

    public boolean isAdvertisingIDEnabled() {
        return IdHelperAndroid.isAdvertisingIdEnabled(core.getAppHolder().getContext(), true);
    }

    public boolean isGooglePlayAvailable() {
        return IdHelperAndroid.isGooglePlayServicesAvailable(core.getAppHolder().getContext());
    }
}
