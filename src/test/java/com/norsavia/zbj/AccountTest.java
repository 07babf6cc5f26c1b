package com.norsavia.zbj;

import com.norsavia.zbj.activity.MainActivity;

import org.junit.Test;

public class AccountTest extends AppTest {

    @Test
    public void seededUserLogsInAndHomeShowsDefaultHouse() throws Exception {
        MainActivity main = logIn(PHONE, PASSWORD);
        waitForText(main, "幸福家园1栋1单元101室");
    }
}
