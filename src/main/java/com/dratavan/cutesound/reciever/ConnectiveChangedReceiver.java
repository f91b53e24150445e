package com.dratavan.cutesound.reciever;

/**
 * Connectivity changes as the screens hear them (BaseActivity implements the listener).
 */
public final class ConnectiveChangedReceiver {

    private ConnectiveChangedReceiver() {
    }

    public interface NetworkChangeListener {
        void change2NoConnection();

        void connectiveWifi();

        void connectiveMobileData();

        void wifiChange2MobileData();

        void mobileDataChange2Wifi();
    }
}
