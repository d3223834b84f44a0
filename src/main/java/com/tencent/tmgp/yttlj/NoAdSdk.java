/*
 * Meets the AdvertisingSdk interface with methods that do nothing, so the game runs without any
 * advertising backend.
 */
package com.tencent.tmgp.yttlj;

import shell.thirdpart.AdvertisingSdk;

public class NoAdSdk implements AdvertisingSdk {

    @Override
    public void init() {

    }

    @Override
    public void login(String status) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
