/*
 * Stand-in for the SuperSDK platform SDK (see README): it can't be had here and is not rebuilt.
 */
package cn.mibetia.supersdk.open;

public class PayInfo {

    private float price;
    private String serverId;
    private String productName;
    private int productNumber;
    private String order;
    private String productId;

    public void setPrice(float price) {
        this.price = price;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "PayInfo{price=" + price + ", serverId=" + serverId + ", productName=" + productName
                + ", productNumber=" + productNumber + ", order=" + order + ", productId=" + productId + "}";
    }
}
