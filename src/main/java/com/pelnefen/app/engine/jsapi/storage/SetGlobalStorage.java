/*
 * Inherits SetStorage without overrides, so writes go to the caller's app-id bucket.
 */
package com.pelnefen.app.engine.jsapi.storage;

public class SetGlobalStorage extends SetStorage {
    public static final String NAME = "setGlobalStorage";

}
