package com.evrirex.parentsmeeting.module.metalogin.business;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.display.IUpdateUserInfoDisplay;
import com.evrirex.common.display.ServicesFactory;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.next.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.login;
import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The daily profile refresh as LaunchActivity runs it: the service found by its interface fetches user/get and
 * merges it into the saved user.
 */
@RunWith(AppTestRunner.class)
public class UpdateUserInfoDisplayImplTest {

    @After
    public void logout() {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
    }

    @Test
    public void displayUpdatesTheSavedUserFromTheBackend() throws Exception {
        login("13800000001", "abc123");
        // let the refresh that the login itself starts land first
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        MyUserInfoEntity stale = UserBll.getInstance().getMyUserInfoEntity();
        stale.setGradeName("旧年级");
        stale.setRealName("旧名字");
        stale.setUserName("");
        UserBll.getInstance().saveMyUserInfo(stale);

        ServicesFactory.load(IUpdateUserInfoDisplay.class).display(null);

        waitFor(() -> "二年级".equals(UserBll.getInstance().getMyUserInfoEntity().getGradeName()));
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        assertEquals("王小明", user.getRealName());
        assertEquals("10001", user.getStuId());
        // an empty local user name is filled from the server's
        assertEquals("小明", user.getUserName());
    }
}
