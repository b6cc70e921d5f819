// Stand-in for the ad SDK com.baidu.mobads / com.baidu.mobad, written for this project.
package com.baidu.mobad.feeds;

public class RequestParameters {
}
