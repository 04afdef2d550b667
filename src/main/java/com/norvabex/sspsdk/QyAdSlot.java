package com.norvabex.sspsdk;

/**
 * One ad request of the host app: the slot's code id and how long it may wait for an ad.
 */
public class QyAdSlot {
    private final String codeId;
    private final int timeOut;

    private QyAdSlot(Builder builder) {
        codeId = builder.codeId;
        timeOut = builder.timeOut;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public static class Builder {
        private String codeId;
        private int timeOut;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder timeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public QyAdSlot build() {
            return new QyAdSlot(this);
        }
    }
}
