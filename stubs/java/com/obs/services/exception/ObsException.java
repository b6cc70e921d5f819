// Stand-in for the Huawei OBS SDK's exception (not served by any reachable registry).
package com.obs.services.exception;

public class ObsException extends RuntimeException {
    public ObsException(String message) {
        super(message);
    }
}
