package com.ixvirex.reactnative.modules.fenvezo;

import android.support.v4.content.FileProvider;

/**
 * Empty subclass of the support FileProvider. All of its behaviour is inherited.
 */
public class Provider extends FileProvider {
}
