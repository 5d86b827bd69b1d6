// Stand-in for the Google Mobile Ads SDK, which is not served here: who served an ad: this stand-in, with no
// mediation adapters.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getMediationAdapterClassName() {
        return ResponseInfo.class.getName();
    }

    public String getResponseId() {
        return responseId;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return new ArrayList<>();
    }
}
