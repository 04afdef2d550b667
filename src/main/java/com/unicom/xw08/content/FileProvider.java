/*
 * Empty subclass of the AndroidX FileProvider; all behaviour comes from the parent class.
 */
package com.unicom.xw08.content;

public class FileProvider extends androidx.core.content.FileProvider {
}
