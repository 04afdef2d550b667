/*
 * Holds the parameters of one ad request, normally assembled through the nested Builder, whose
 * build copies each field into a fresh AdRequest. userId and ext have no field of their own; build
 * stores them in extraMap under the keys "userId" and "ext". All fields are public and the getters
 * return them directly, so values can still change after build. Orientation supplies named values
 * for the orientation field.
 */
package com.unicom.xw08.model;

import java.util.HashMap;

/**
 * 请求广告参数
 * <br>
 * 例子：
 * <pre>
 *     AdRequest request = new AdRequest.Builder()
 *      .setAdCount(1)
 *      .setCodeId("xxxid")
 *      .setOrientation(AdRequest.Orientation.VERTICAL)
 *      .setExt("额外信息")
 *      .build();
 * </pre>
 *
 */
public class AdRequest {
    /**
     * 请求的广告数量
     */
    public int adCount;

    /**
     * 广告位id
     */
    public String codeId;
    /**
     * 广告方向
     * <p/>
     * 竖直方向，或是水平方向
     */
    public int orientation;

    /**
     * 返回图片的宽高
     */
    public int imgAcceptedWidth;
    public int imgAcceptedHeight;

    /**
     * 返回渲染广告的宽高
     */
    public float expressViewAcceptedWidth;
    public float expressViewAcceptedHeight;

    /**
     * Created empty by the constructor, so it is non-null right after construction; getExtraMap
     * returns this same map, not a copy.
     */
    public HashMap<String, Object> extraMap;

    public AdRequest() {
        extraMap = new HashMap<>();
    }

    public int getAdCount() {
        return adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public HashMap<String, Object> getExtraMap() {
        return extraMap;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getOrientation() {
        return orientation;
    }

    //Builder
    public static class Builder {
        /**
         * Builder fields default to zero or null; a builder with no setter called yields adCount
         * 0, orientation 0 (neither VERTICAL nor HORIZONTAL) and a null codeId.
         */
        public int adCount;
        public String codeId;
        public int orientation;
        public int imgAcceptedWidth;
        public int imgAcceptedHeight;
        public float expressViewAcceptedWidth;
        public float expressViewAcceptedHeight;
        public String userId;
        public String ext;

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Width and height are set together; sizes are not checked, so zero or negative values
         * pass through unchanged.
         */
        public Builder setImgAcceptedSize(int imgAcceptedWidth, int imgAcceptedHeight) {
            this.imgAcceptedWidth = imgAcceptedWidth;
            this.imgAcceptedHeight = imgAcceptedHeight;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float expressViewAcceptedWidth, float expressViewAcceptedHeight) {
            this.expressViewAcceptedWidth = expressViewAcceptedWidth;
            this.expressViewAcceptedHeight = expressViewAcceptedHeight;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Each call creates a new AdRequest with its own fresh extraMap, so one Builder can
         * produce several independent requests.
         */
        public AdRequest build() {
            AdRequest request = new AdRequest();
            request.codeId = this.codeId;
            request.adCount = this.adCount;
            request.orientation = this.orientation;
            request.imgAcceptedWidth = this.imgAcceptedWidth;
            request.imgAcceptedHeight = this.imgAcceptedHeight;
            request.expressViewAcceptedWidth = this.expressViewAcceptedWidth;
            request.expressViewAcceptedHeight = this.expressViewAcceptedHeight;
            //put userId
            request.extraMap.put("userId", userId);
            //put ext
            request.extraMap.put("ext", ext);
            // Both keys are put even when unset: with no setUserId call, extraMap holds "userId"
            // mapped to null, so containsKey is true while get returns null.
            return request;
        }
    }

    /**
     * Named values for the orientation field; neither is applied by default.
     */
    public interface Orientation {
        /*
          垂直方向广告
         */
        int VERTICAL = 1;
        /*
          水平方向广告
         */
        int HORIZONTAL = 2;
    }
}
