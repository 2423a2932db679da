package com.ew.commonlogsdk.open;

/**
 * 统计SDK, 创建实例时作为锁使用
 */
public class EEventSDK {
}
