package com.ixvirex.reactnative.modules.fenvezo;

import androidx.core.content.FileProvider;

/**
 * Empty subclass of the support FileProvider. All of its behaviour is inherited.
 */
public class Provider extends FileProvider {
}
