package com.lanravan.minigame.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 兑换订单一页（shopQuery/integralRecord）
 */
public class ExchangeRecordData {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int status;
        private int orderType;
        private String orderId;
        private String shippingName;
        private String shippingCode;
        private String invoiceNo;
        private String remark;
        private String rulesOfUse;
        private String consignee;
        private String mobile;
        private String province;
        private String city;
        private String district;
        private String address;
        private String originalImg;
        private String productName;
        private String price;
        private String num;
        private String createTime;
        private String sumPrice;
        private String integral;
        private String id;
        private ArrayList<cIntegralMallAttrs> attributeValue;

        public int getStatus() {
            return status;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getShippingName() {
            return shippingName;
        }

        public String getShippingCode() {
            return shippingCode;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public String getRemark() {
            return remark;
        }

        public String getRulesOfUse() {
            return rulesOfUse;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public String getOriginalImg() {
            return originalImg;
        }

        public String getProductName() {
            return productName;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getSumPrice() {
            return sumPrice;
        }

        public String getIntegral() {
            return integral;
        }

        public String getId() {
            return id;
        }

        public ArrayList<cIntegralMallAttrs> getAttributeValue() {
            return attributeValue;
        }
    }

    public static class cIntegralMallAttrs implements Serializable {
        private String attributeValue;

        public String getAttributeValue() {
            return attributeValue;
        }
    }
}
