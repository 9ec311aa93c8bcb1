/** Stand-in for Baidu location's listener: one fix (or failure) per call. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
