// Stand-in for the Google Mobile Ads SDK, which is not served here: what an ad is asked for with.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    final String contentUrl;

    private AdRequest(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public static class Builder {
        private String contentUrl;

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(contentUrl);
        }
    }
}
