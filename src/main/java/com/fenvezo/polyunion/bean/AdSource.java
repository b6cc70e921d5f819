package com.fenvezo.polyunion.bean;

import com.sogou.feedads.api.AdClient;

/**
 * Ad networks, keyed by the numeric channel code that appears in each slot entry of the channel
 * configuration.
 */
public enum AdSource {

    FENVEZO(0, "fenvezo"),
    BAIDU(32, "baidu"),
    GDT(34, "gdt"),
    SOUGOU(35, "sougou"),
    TOUTIAO(57, "toutiao"),
    KUAISHOU(85, "kuaishou"),
    HUAWEI(86, "huawei"),
    JD(87, "jd");

    public final int code;
    public final String name;

    /**
     * Cached result of isAvailable(). It is null until the first check and is written at most once
     * per constant.
     */
    public Boolean available = null;

    AdSource(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns null both for an unknown code and for a known source whose SDK is not available.
     */
    public static AdSource getAdSourceByCode(int code) {
        for (AdSource adSource : AdSource.values()) {
            if (code == adSource.code) {
                if (adSource.isAvailable()) {
                    return adSource;
                }
            }
        }
        return null;
    }

    public static boolean isAdSource(int code, AdSource checkedSdk) {
        return code == checkedSdk.code;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Computes availability once and caches it. Any Throwable during the check, such as a missing
     * SDK class, marks the source unavailable instead of propagating.
     */
    public final boolean isAvailable() {
        if (available == null) {
            try{
                switch (this) {
                    case FENVEZO:
                        available = true;
                        break;

                    case BAIDU:
                        available = true;
                        break;

                    case GDT:
                        available = true;
                        break;

                    case SOUGOU:
                        // touching the class fails when the Sogou SDK is missing
                        available = AdClient.class != null;
                        break;

                    case TOUTIAO:
                        available = true;
                        break;

                    case KUAISHOU:
                        available = true;
                        break;

                    case HUAWEI:
                        available = true;
                        break;

                    case JD:
                        available = true;
                        break;

                    default:
                        available = false;
                }
            }catch (Throwable ignore) {
                available = false;
            }
        }
        // By this point available has always been set; the null guard only protects the unboxing.
        return available == null ? false : available;
    }

}
