/*
 * A separately named FileProvider subclass with no added behaviour.
 */
package com.pelnefen.sandbox.cpl;

import androidx.core.content.FileProvider;

public class YwFileProvider extends FileProvider {
}
