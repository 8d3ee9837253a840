// Stand-in for Alibaba's real-person verification SDK: how a verification ended.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
