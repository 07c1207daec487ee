package com.gartalin.devicebee;

import static org.junit.Assert.assertTrue;

import com.ca.mas.foundation.MAS;
import com.gartalin.devicebee.Login.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launchWithNoMemberFetchesConfigChecksVersionAndOpensSignIn() {
        launch();
        follow(LoginActivity.class);
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("/mag/device/config")));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/medical-mobile/updates/android")));
        assertTrue(MAS.getContext() != null);
    }
}
