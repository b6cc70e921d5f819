// Stand-in for the ad SDK com.qq.e, written for this project.
package com.qq.e.comm.pi;

public interface AdData {
    String getECPMLevel();
}
