// Stand-in for the ad SDK com.huawei.hms.ads, written for this project.
package com.huawei.hms.ads.reward;

public class Reward {
}
