package com.vallavan.lib.leto.api.bean;

/**
 * A paid order as the platform's pay server knows it.
 */
public class QueryOrderResultBean {
    private String order_id;
    private int status;
}
