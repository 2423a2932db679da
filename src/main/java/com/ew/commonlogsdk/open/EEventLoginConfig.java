package com.ew.commonlogsdk.open;

/**
 * 登录事件参数
 */
public class EEventLoginConfig {

    private final String userId;
    /**
     * 是否新注册用户: 1是, 0否
     */
    private final int register;
    private final long registerTime;

    public EEventLoginConfig(String userId, int register, long registerTime) {
        this.userId = userId;
        this.register = register;
        this.registerTime = registerTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getRegister() {
        return register;
    }

    public long getRegisterTime() {
        return registerTime;
    }
}
