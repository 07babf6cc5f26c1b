/*
 * Walks a logged-in user through the property services reached from the home grid: calling a
 * contact, sending a complaint, rating a repair, listing rentals and following banner ads. Results
 * are checked on screen, through toasts and started intents, and once by reading the stored
 * complaint straight from the test server over HTTP.
 */
package com.norsavia.zbj;

import static android.Manifest.permission.CALL_PHONE;
import static com.norsavia.zbj.BillTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;
import com.norsavia.zbj.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ServiceTest extends AppTest {

    // A contact is called once the call permission is given.
    @Test
    public void callTheProperty() throws Exception {
        var c = home(4, ContactPropertyList.class);
        // The first round hands a denial (-1, PERMISSION_DENIED) to onRequestPermissionsResult and
        // expects the permission toast, then grants CALL_PHONE so the second round can dial.
        for (int i = 0; i < 2; i++) {
            tap(c.getWindow().getDecorView(), R.id.message_listView1, 2);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_hint_ok).performClick();
            if (i == 0) {
                c.onRequestPermissionsResult(1, new String[]{CALL_PHONE}, new int[]{-1});
                waitForToast(c.getString(R.string.permission_error));
                shadowOf(c.getApplication()).grantPermissions(CALL_PHONE);
            }
        }
        var call = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + "tel:13900000003", call.getAction() + call.getData());
    }

    // A complaint (empty refused, counted) is sent with its title and contact, and listed.
    @Test
    public void sendAComplaint() throws Exception {
        var list = home(7, FeedbackList.class);
        waitForText(list, "建议在小区门口增加快递柜。");
        click(list, R.id.add_maintain);
        var f = next(list, FeedbackActivity.class);
        // Submitting before any text is typed must be refused with the empty-content toast.
        click(f, R.id.tv_submit);
        waitForToast("内容不能为空");
        click(f, R.id.tx_complaints);
        ((EditText) f.findViewById(R.id.et_content)).setText("电梯噪音太大");
        // The content is six characters long, so this waits for the screen to show 6 before going
        // on.
        waitForText(f, "6");
        ((EditText) f.findViewById(R.id.et_title)).setText("电梯");
        ((EditText) f.findViewById(R.id.et_contact)).setText("13700000009");
        click(f, R.id.tv_submit);
        waitForToast("提交成功");
        // Reads the user's suggestions from the test server directly; the match needs TITLE then
        // PHONE side by side, the order in which the server's addSuggestion builds the row and
        // which Gson keeps when writing it.
        var u = new java.net.URL("http://127.0.0.1:" + server.port() + "/appcity/getMySuggestion.do?USERID=1");
        assertTrue(new String(u.openStream().readAllBytes(), "UTF-8").contains("\"TITLE\":\"电梯\",\"PHONE\":\"13700000009\""));
        assertTrue(f.isFinishing());
        // Resuming the list by hand stands for returning to it; the new complaint must then appear
        // there.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitForText(list, "电梯噪音太大");
    }

    // A repair's pictures in the pager; it is rated, then shows its stars.
    @Test
    public void rateARepair() throws Exception {
        var list = home(5, MaintainList.class);
        var info = tap(list, R.id.message_listView1, 1, MaintainInfo.class);
        ((AdapterView<?>) info.findViewById(R.id.gridView_maintain)).performItemClick(null, 1, 1);
        waitForText(next(info, ImagePagerActivity.class), "2/2");
        ((RatingBar) info.findViewById(R.id.ratingbar)).setRating(3);
        click(info, R.id.tv_save);
        waitForToast("评价成功");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // After the list is resumed, the wait ends when no row reads 待评价; the server's
        // editMyTrouble only allows this by moving a W repair to state D.
        waitFor("rated", () -> findText(list.getWindow().getDecorView(), "待评价") == null);
        info = tap(list, R.id.message_listView1, 1, MaintainInfo.class);
        // Reopened, the repair shows the saved rating of 3 in the read-only bar and shows its
        // score block.
        assertEquals(3, ((RatingBar) info.findViewById(R.id.ratingbar_has)).getProgress());
        assertTrue(info.findViewById(R.id.layout_has_score).isShown());
    }

    @Test
    public void leaseHouses() throws Exception {
        waitForText(home(6, HouseLeaseList.class), "3000元/月");
    }

    // A banner without a link says so; one with a link opens its page.
    @Test
    public void bannerOpensPage() throws Exception {
        var main = logIn(PHONE, PASSWORD);
        // The banner's first child holds the ad views; the wait needs at least two of them before
        // the second and then the first is clicked.
        ViewGroup ads = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_banner)).getChildAt(0);
        waitFor("ads", () -> ads.getChildCount() > 1);
        ads.getChildAt(1).performClick();
        waitForToast("无广告链接");
        ads.getChildAt(0).performClick();
        var page = next(main, HtmlLoad.class);
        waitForText(page, "社区团购");
        assertEquals("http://127.0.0.1/ad/tuangou.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
