/*
 * Holds a response's code, message and data text as public fields.
 */
package com.pelnefen.sandbox.cpl.network;

public class BaseInfo {
    public int code;
    public String message;
    public String data;
}
