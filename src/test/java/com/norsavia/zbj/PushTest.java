/*
 * Builds PopupPushActivity from a push's title, summary and an extraMap holding its type, then
 * checks what each type does. Type 14, after a login and a dropped UCSManager link, must
 * reconnect, start ConnectionService, keep the summary as the door address and move on to
 * MainActivity. Types 2, 4, 13, 15 and 9 each start one screen with given index and num extras,
 * and type 110 vibrates until past 40 seconds.
 */
package com.norsavia.zbj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import com.norsavia.util.Util;
import com.norsavia.zbj.activity.*;
import com.yzx.service.ConnectionService;
import com.yzxtcp.UCSManager;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PushTest extends AppTest {
  static PopupPushActivity push(String type) {
    var m = new HashMap<>(Collections.singletonMap("type", type));
    return Robolectric.buildActivity(PopupPushActivity.class, new Intent().putExtra("title", "访客呼叫")
        .putExtra("summary", "1栋1单元门").putExtra("extraMap", m)).setup().get();
  }

  @Test
  public void intercomPushStartsServiceKeepsDoorAndOpensMain() throws Exception {
    logIn(PHONE, PASSWORD);
    settle();
    // Dropping the link first means the isConnect check below can only pass if handling the push
    // reconnected.
    UCSManager.disconnect();
    var p = push("14");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(UCSManager.isConnect());
    assertEquals(ConnectionService.class.getName(), shadowOf(p).getNextStartedService().getComponent().getClassName());
    assertEquals("1栋1单元门", Util.dooraddress);
    next(p, MainActivity.class);
  }

  @Test
  public void pushTypesOpenScreensAndAlarmStopsAfter40s() {
    for (String c : "2.HousingList 1 0,4.HousingList 0 2,13.NoticeList 0 0,15.BillList 0 0,9.MainActivity 0 0".split(",")) {
      String t = c.split("\\.")[0];
      Intent i = shadowOf(push(t)).getNextStartedActivity();
      // substring(9) drops the nine characters of ".activity" from a short name such as
      // ".activity.HousingList", so type 4 must rebuild exactly "4.HousingList 0 2".
      assertEquals(c, t + i.getComponent().getShortClassName().substring(9) + " " + i.getIntExtra("index", 0) + " " + i.getIntExtra("num", 0));
    }
    // Every sound reports 60 s, so the end of the sound cannot be what stops the vibration; 39 s
    // and then 2 s more bracket the 40 s stop.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    var v = shadowOf((Vibrator) push("110").getSystemService(Context.VIBRATOR_SERVICE));
    assertTrue(v.isVibrating());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
    assertTrue(v.isVibrating());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertFalse(v.isVibrating());
  }
}
