/*
 * Tests two DlogSdk behaviours without servers. Permission results reach a callback registered
 * through PermissionUtils only under the SDK's request code. uploadUserData keeps the role fields
 * it is given, as strings.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dravevik.loggsdk.common.LogGameInfo;
import com.dravevik.loggsdk.utils.PermissionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DlogSdkTest {

    @Test
    public void permissionResultReachesTheWaitingCallbackOnlyWithItsCode() {
        Activity activity = SdkTestSupport.gameActivity(false);
        // A one-slot array lets the lambda store the grant results.
        final int[][] results = new int[1][];
        String[] wanted = {"android.permission.READ_PHONE_STATE"};
        PermissionUtils.requestPermissions(activity, wanted, (code, permissions, grantResults) -> results[0] = grantResults);
        assertArrayEquals(wanted, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Request code 1 is not the SDK's code, so the callback is not called and results[0] stays
        // null.
        DlogSdk.getInstance().onRequestPermissionsResult(activity, 1, wanted, new int[]{0});
        assertNull(results[0]);

        // Code 262626 delivers the results, here -1, which is PERMISSION_DENIED.
        DlogSdk.getInstance().onRequestPermissionsResult(activity, 262626, wanted, new int[]{-1});
        assertArrayEquals(new int[]{-1}, results[0]);
    }

    @Test
    public void uploadUserDataKeepsTheRoleRecord() throws Exception {
        DlogSdk.getInstance().uploadUserData(DlogSdk.ENTER_SERVER,
                new JSONObject().put("roleID", "r1").put("roleLevel", 7).put("roleName", "hero").put("serverID", "s1"));
        LogGameInfo role = DlogSdk.getInstance().getRoleInfo();
        assertEquals("r1", role.getRole_id());
        // The numeric roleLevel 7 is read back as the string "7".
        assertEquals("7", role.getRole_level());
        assertEquals("hero", role.getRole_name());
        assertEquals("s1", role.getServer_id());
        // serverName was not given, so it reads back as an empty string rather than null.
        assertEquals("", role.getServer_name());
    }
}
