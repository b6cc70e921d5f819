// Stand-in for the ad SDK com.sogou.feedads, written for this project.
package com.sogou.feedads.api;

public class ExtraDatas {
}
