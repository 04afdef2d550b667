// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    final int dialogType;
    final int animStyle;

    BDDialogParams(int dialogType, int animStyle) {
        this.dialogType = dialogType;
        this.animStyle = animStyle;
    }

    public static class Builder {
        private int type, anim;

        public Builder setDlDialogType(int type) { this.type = type; return this; }

        public Builder setDlDialogAnimStyle(int anim) { this.anim = anim; return this; }

        public BDDialogParams build() { return new BDDialogParams(type, anim); }
    }
}
