// Stand-in for the ad SDK com.qq.e, written for this project.
// Only a type: the stand-in's ads download nothing, so no confirmation is ever asked.
package com.qq.e.comm.compliance;

public interface DownloadConfirmListener {
}
