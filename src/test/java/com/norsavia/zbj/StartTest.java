/*
 * A fresh MainActivity with no login shows the not-logged-in prompt on home, and the me tab then
 * offers login or registration.
 */
package com.norsavia.zbj;

import com.norsavia.zbj.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void newUserSeesHomeThenMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForText(main, "您尚未登录（点击登录）");
        main.findViewById(R.id.ll_me).performClick();
        waitForText(main, "登录/注册");
    }
}
