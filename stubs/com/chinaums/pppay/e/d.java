// Stand-in for chinaums UnifyPay's UnifyPayRequest (a payment service, not served).
package com.chinaums.pppay.e;

public class d {
    /** payData */
    public String a;
    /** payChannel */
    public String b;
}
