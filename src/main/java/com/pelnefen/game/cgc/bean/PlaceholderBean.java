/*
 * An empty class with no fields or methods.
 */
package com.pelnefen.game.cgc.bean;

public class PlaceholderBean {

}
