package com.zenlanor.base;

/**
 * 不能被混淆
 */
public interface INoObscure {
}
