// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
// A loaded card; the code only passes it on.
package com.bytedance.sdk.dp;

public interface IDPElement {
}
