package com.garsatec.netframework.api.auth;

/**
 * Soaring接口的访问令牌
 */
public class SoaringOauthToken {
}
