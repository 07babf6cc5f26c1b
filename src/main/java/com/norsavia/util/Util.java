/*
 * Unrelated static helpers working on user preferences, the contacts provider, Wi‑Fi and display
 * metrics. The only shared state is loadDialog, which showLoadDialog and dismissLoadDialog manage
 * together so at most one loading dialog is referenced at a time.
 */
package com.norsavia.util;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.norsavia.zbj.vo.RsHousing;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class Util {
    /** 推送带来的门口机地址 */
    public static String dooraddress;
    /**
     * Holds the dialog created by showLoadDialog; it is set back to null whenever it is dismissed.
     */
    private static ProgressDialog loadDialog;

    /** 有值时返回true */
    public static boolean isEmpty(String s) {
        // TextUtils treats null as empty, so a null string returns false.
        return !TextUtils.isEmpty(s);
    }

    /** 默认房屋的下标，没有默认时为0 */
    public static int getDefaultHouse(List<RsHousing.Housing> list) {
        // The first house flagged "T" wins; an empty list also returns 0, so callers must check
        // the size before using the index.
        for (int i = 0; i < list.size(); i++) {
            if ("T".equals(list.get(i).getDEFAULTFLAG())) {
                return i;
            }
        }
        return 0;
    }

    /** 退出登录 */
    public static void exit(Context context) {
        // clearUser runs first and the login flags are written back afterwards, so after logout
        // state is "0", ISLOGIN "false" and OPERID "0" rather than missing; each save commits
        // separately.
        PrefrenceUtils.clearUser(context);
        PrefrenceUtils.saveUser("state", "0", context);
        PrefrenceUtils.saveUser("ISLOGIN", "false", context);
        PrefrenceUtils.saveUser("OPERID", "0", context);
    }

    public static void showLoadDialog(Context context, String text) {
        // Dismissing any earlier dialog first keeps the static reference pointing at the one on
        // screen.
        dismissLoadDialog();
        loadDialog = new ProgressDialog(context);
        loadDialog.setMessage(text);
        loadDialog.setCancelable(true);
        loadDialog.show();
    }

    public static void dismissLoadDialog() {
        if (loadDialog != null) {
            try {
                loadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadDialog = null;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String tryGetWifiMac(Context context) {
        try {
            // Any failure while reading the Wi‑Fi connection info returns "" instead of throwing.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** 客服电话加入通讯录，已有时不再添加 */
    public static void insertConstacts(Context context, String phone) {
        // Looks the number up through PhoneLookup; any existing match ends the method, so the
        // contact is not added twice.
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
                null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    return;
                }
            } finally {
                // The cursor is closed on both the early return and the fall-through path.
                cursor.close();
            }
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The three inserts form one batch: the raw contact with no account, then a name row and a
        // phone row that both take their raw contact id from the result of operation 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "物业客服").build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone).build());
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            // A failed batch is only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
