// Stand-in for the ad SDK's AdSlot: no real ads, no network.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final float expressWidth;
    final float expressHeight;

    private AdSlot(float expressWidth, float expressHeight) {
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
    }

    public static class Builder {
        private float expressWidth;
        private float expressHeight;

        /**
         * The code id is ignored in this stub, unlike the ad SDK's AdSlot, which keeps it for the
         * request.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(expressWidth, expressHeight);
        }
    }
}
