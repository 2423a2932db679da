/*
 * Stand-in for the SuperSDK platform SDK (see README): it can't be had here and is not rebuilt.
 */
package cn.mibetia.supersdk.open;

public interface SuperCheckBindValidListener {

    void valid();

    void invalid();

    void cancle();
}
