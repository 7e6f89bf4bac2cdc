package com.dravevik.loggsdk.logic;

import java.io.Serializable;

/**
 * One order as the game fills it; travels to the pay screen in the Intent.
 */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** the game's own order number */
    public String orderId;
    public String product_id;
    public String product_name;
    public String product_dec;
    public int product_amount;
    /** in fen */
    public int total_charge;
    /** set by the pay screen: "1" Alipay, "33" WeChat */
    public String pay_type;
    public String role_id;
    public String role_name;
    public String server_id;
    public String server_name;
    public String pay_callback_url;

    @Override
    public String toString() {
        return "PayInfo{orderId='" + orderId + "', product_id='" + product_id + "', product_name='" + product_name
                + "', product_dec='" + product_dec + "', product_amount=" + product_amount
                + ", total_charge=" + total_charge + ", pay_type='" + pay_type + "', role_id='" + role_id
                + "', role_name='" + role_name + "', server_id='" + server_id + "', server_name='" + server_name
                + "', pay_callback_url='" + pay_callback_url + "'}";
    }
}
