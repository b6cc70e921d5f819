/*
 * Declares an empty final class with no fields or methods.
 */
package com.oblevel.sdk.news.ui;

public final class NewsUiPlaceholder {
}
