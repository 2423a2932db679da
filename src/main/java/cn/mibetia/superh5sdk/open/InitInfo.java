package cn.mibetia.superh5sdk.open;

/**
 * 初始化结果: 游戏页面地址
 */
public class InitInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
