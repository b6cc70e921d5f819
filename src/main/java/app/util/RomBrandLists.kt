/*
 * Fixed brand-name lists: legacyRomBrands is customRomBrands plus "Letv", and extendedRomBrands
 * adds "Share" to that list.
 */
package app.util

object RomBrandLists {
    // Common presets --------------------------------------------------------------------------------------------------
    val oemBrands    = listOf("huawei", "vivo", "oppo")
    val customRomBrands   = listOf("Freeme", "Droi")
    val extendedRomBrands   = listOf("Freeme", "Droi", "Letv", "Share")
    val legacyRomBrands   = listOf("Freeme", "Droi", "Letv")
}
