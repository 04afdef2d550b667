// Stand-in for the Xianwan offer-wall SDK (com.xianwan.sdklibrary, not served): how the offer-wall page looks.
package com.xianwan.sdklibrary.helper;

public class XWADPageConfig {
    public final String userId;
    public final int pageType;
    public final String actionBarBgColor;
    public final String actionBarTitleColor;
    public final String actionBarTitle;
    public final boolean noBottomTab;
    public final boolean showFloatMenu;
    public final String msaOAID;

    XWADPageConfig(Builder b) {
        userId = b.userId;
        pageType = b.pageType;
        actionBarBgColor = b.actionBarBgColor;
        actionBarTitleColor = b.actionBarTitleColor;
        actionBarTitle = b.actionBarTitle;
        noBottomTab = b.noBottomTab;
        showFloatMenu = b.showFloatMenu;
        msaOAID = b.msaOAID;
    }

    public static class Builder {
        private final String userId;
        private int pageType;
        private String actionBarBgColor;
        private String actionBarTitleColor;
        private String actionBarTitle;
        private boolean noBottomTab;
        private boolean showFloatMenu;
        private String msaOAID;

        public Builder(String userId) {
            this.userId = userId;
        }

        public Builder pageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder actionBarBgColor(String color) {
            this.actionBarBgColor = color;
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            this.actionBarTitleColor = color;
            return this;
        }

        public Builder actionBarTitle(String title) {
            this.actionBarTitle = title;
            return this;
        }

        public Builder setNoBottomTab(boolean noBottomTab) {
            this.noBottomTab = noBottomTab;
            return this;
        }

        public Builder setShowFloatMenu(boolean showFloatMenu) {
            this.showFloatMenu = showFloatMenu;
            return this;
        }

        public Builder msaOAID(String oaid) {
            this.msaOAID = oaid;
            return this;
        }

        public XWADPageConfig build() {
            return new XWADPageConfig(this);
        }
    }
}
