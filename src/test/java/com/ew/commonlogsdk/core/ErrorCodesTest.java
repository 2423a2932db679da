package com.ew.commonlogsdk.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ew.commonlogsdk.open.ExError;

import org.junit.Test;

public class ErrorCodesTest {

    @Test
    public void sdkErrorsRetryAndServerCodesDoNot() {
        assertTrue(ErrorCodes.isRetryableError(new ExError(ErrorCodes.ERR_NETWORK_UNAVAILABLE, "")));
        assertTrue(ErrorCodes.isRetryableError(new ExError(ErrorCodes.TIME_OUT, "")));
        assertFalse(ErrorCodes.isRetryableError(new ExError(ErrorCodes.ERR_DATA_ERROR_100014, "")));
        assertFalse(ErrorCodes.isRetryableError(new ExError(1001, "sign error")));
        assertFalse(ErrorCodes.isRetryableError(null));
        assertTrue(ErrorCodes.hasPositiveCode(new ExError(1001, "sign error")));
        assertFalse(ErrorCodes.hasPositiveCode(new ExError(ErrorCodes.ERR_RESPONSE_NOT_OK, "")));
    }
}
