/*
 * Translates the SDK-wide font size in SdkAppInstance.globalFontSize into the size types of the
 * Baidu and ByteDance content SDKs, and maps a numeric grade onto FontSize. The ByteDance mappings
 * have only two steps, so SMALL and REGULAR share one value and LARGE and EXTRA_LARGE share the
 * other.
 */
package com.oblevel.sdk.news.utils

import com.baidu.mobads.sdk.api.CpuLpFontSize
import com.bytedance.sdk.dp.DPSdkConfig

/**
 * 字体大小显示适配工具
 */
object FontSizeUtils {

    fun getBaiduCpuFontSize(): CpuLpFontSize {
        return when (SdkAppInstance.globalFontSize) {
            FontSize.SMALL -> CpuLpFontSize.SMALL
            FontSize.REGULAR -> CpuLpFontSize.REGULAR
            FontSize.LARGE -> CpuLpFontSize.LARGE
            FontSize.EXTRA_LARGE -> CpuLpFontSize.EXTRA_LARGE
        }
    }

    /**
     * Grades 0 to 3 run from SMALL to EXTRA_LARGE, and any other grade, such as -1 or 4, falls
     * back to REGULAR.
     */
    fun getFontSizeByGrade(grade: Int): FontSize {
        return when (grade) {
            0 -> FontSize.SMALL
            1 -> FontSize.REGULAR
            2 -> FontSize.LARGE
            3 -> FontSize.EXTRA_LARGE
            else -> FontSize.REGULAR
        }
    }

    fun getBytedanceDpSdkFontStyle(): DPSdkConfig.ArticleDetailListTextStyle {
        return when (SdkAppInstance.globalFontSize) {
            FontSize.SMALL, FontSize.REGULAR -> DPSdkConfig.ArticleDetailListTextStyle.FONT_NORMAL
            FontSize.LARGE, FontSize.EXTRA_LARGE -> DPSdkConfig.ArticleDetailListTextStyle.FONT_XL
        }
    }

    fun getBytedanceNovelNormalFontSize(): String {
        return when (SdkAppInstance.globalFontSize) {
            FontSize.SMALL, FontSize.REGULAR -> "n"
            FontSize.LARGE, FontSize.EXTRA_LARGE -> "l"
        }
    }

}
