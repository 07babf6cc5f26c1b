/*
 * Stand-in for com.alibaba.sdk.android.push.CloudPushService (Alibaba Cloud push, not served by any registry):
 * the push service handle that PushServiceFactory.getCloudPushService() answers. The app calls none of its
 * members, so it has none here.
 */
package com.alibaba.sdk.android.push;

public class CloudPushService {
}
