// Stand-in for the Pangle/Toutiao ad SDK (com.bytedance.sdk.openadsdk): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int orientation;
    final boolean express;

    AdSlot(String codeId, int orientation, boolean express) {
        this.codeId = codeId;
        this.orientation = orientation;
        this.express = express;
    }

    public String getCodeId() { return codeId; }

    public static class Builder {
        private String codeId;
        private int orientation;
        private boolean express;

        public Builder setCodeId(String id) { codeId = id; return this; }

        public Builder setSupportDeepLink(boolean b) { return this; }

        public Builder setImageAcceptedSize(int w, int h) { return this; }

        public Builder setExpressViewAcceptedSize(float w, float h) { express = true; return this; }

        public Builder setOrientation(int o) { orientation = o; return this; }

        public AdSlot build() { return new AdSlot(codeId, orientation, express); }
    }
}
