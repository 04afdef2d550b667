package com.lanravan.minigame.bean;

/**
 * 兑换下单信息，只用到其中的收货地址
 */
public class ExchangeInfo {
    public static class DataBean {
        public static class AddressInfoBean {
            private String Consignee;
            private String Mobile;
            private String Province;
            private String City;
            private String Area;
            private String Street;
            private String Address;

            public String getConsignee() {
                return Consignee;
            }

            public void setConsignee(String consignee) {
                Consignee = consignee;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String mobile) {
                Mobile = mobile;
            }

            public String getProvince() {
                return Province;
            }

            public void setProvince(String province) {
                Province = province;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String city) {
                City = city;
            }

            public String getArea() {
                return Area;
            }

            public void setArea(String area) {
                Area = area;
            }

            public String getStreet() {
                return Street;
            }

            public void setStreet(String street) {
                Street = street;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }
        }
    }
}
