/*
 * Stand-in for the phone's OAID service (see README): there is no OAID provider on this device.
 */
package cn.ew.util.oaid;

public interface OaidListener {

    void onSuccess(String oaid);

    void onFailure(Exception e);
}
