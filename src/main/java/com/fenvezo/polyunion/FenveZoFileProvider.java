package com.fenvezo.polyunion;

import androidx.core.content.FileProvider;

/**
 * A separate FileProvider subclass lets this provider be declared in the manifest on its own.
 */
public class FenveZoFileProvider extends FileProvider {
}
