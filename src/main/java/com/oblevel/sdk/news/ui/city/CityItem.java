/*
 * Mutable pair of a city's display name and its code, both required non-null at construction.
 */
package com.oblevel.sdk.news.ui.city;

import org.jetbrains.annotations.NotNull;

public final class CityItem {
    @NotNull
    public String name;
    @NotNull
    public String code;

    public CityItem(@NotNull String name, @NotNull String code) {
        this.name = name;
        this.code = code;
    }
}
