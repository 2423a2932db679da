package cn.mibetia.superh5sdk.ad;

/**
 * 激励视频播放结果
 */
public class RewardResult {
    private String key;
    private String rewardName;
    private int rewardAmount;
    //激励验证是否成功
    private boolean rewardVerify;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    //奖励名称
    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }
   //奖励数量
    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
   //奖励验证是否成功
    public boolean isRewardVerify() {
        return rewardVerify;
    }

    public void setRewardVerify(boolean rewardVerify) {
        this.rewardVerify = rewardVerify;
    }

    @Override
    public String toString() {
        return "RewardResult{" +
                "key='" + key + '\'' +
                ", rewardName='" + rewardName + '\'' +
                ", rewardAmount=" + rewardAmount +
                ", rewardVerify=" + rewardVerify +
                '}';
    }
}
