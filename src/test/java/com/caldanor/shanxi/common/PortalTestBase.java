/*
 * Before every test in a subclass, a fresh portal starts with "test-device" already holding the
 * same token that MyApplication is given. After the test the portal is stopped, so no state
 * carries between tests.
 */
package com.caldanor.shanxi.common;

import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.portal.Portal;

import org.junit.After;
import org.junit.Before;

/** Starts the stand-in portal for each test, with an access token issued to this device as the splash gets it. */
public abstract class PortalTestBase {
    protected Portal portal;

    @Before
    public void startPortal() {
        portal = Portal.start();
        portal.tokens.put("test-device", "test-token");
        MyApplication.get().setAccessToken("test-token");
    }

    @After
    public void stopPortal() {
        portal.stop();
    }
}
