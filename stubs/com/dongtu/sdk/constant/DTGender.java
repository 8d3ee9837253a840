// Stand-in for Dongtu's DTGender: the user's gender told to the emoticon store.
package com.dongtu.sdk.constant;

public enum DTGender {
    MALE,
    FEMALE
}
