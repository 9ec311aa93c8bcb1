/*
 * Receives callbacks from the Getui push SDK and relays the two that carry data to the app through
 * AppContext.getInstance().sendMessage. Pass-through payloads are decoded to text and sent with
 * what 0. A newly assigned client id is first stored in preferences under "cid" and then sent with
 * what 1. Command results are routed by action code, and tag-setting results are turned into
 * readable text and logged. The static cnt is shared by every instance in the process, and the
 * remaining callbacks only log or do nothing.
 */
package com.lordenia.zy.thirteen.service;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.lordenia.zy.thirteen.common.AppContext;
import com.lordenia.zy.thirteen.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GetuiIntentService extends GTIntentService {

    private static final String TAG = GetuiIntentService.TAG;
    /**
     * Counts how many times the fixed test payload has arrived since the class was loaded; nothing
     * resets it.
     */
    private static int cnt;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.i("zyzyzy_touchuan", "透传的消息:" + msg);

        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // A null payload is only logged, and nothing is forwarded for it.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset, because no charset is
            // passed.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);
            // Only the exact test text is numbered: the first arrival becomes the text plus "-0"
            // and the next plus "-1". Every other payload is forwarded unchanged.
            if (data.equals("收到一条透传测试消息")) {
                data = data + "-" + cnt;
                cnt++;
            }
            // Both pass-through data and client ids go down the same channel, and only the what
            // code (0 here, 1 for ids) tells them apart.
            sendMessage(data, 0);

        }
        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // The id is saved before it is forwarded, so it stays readable from preferences under
        // "cid" whether or not the message is handled.
        PreferencesUtils.putString(getApplicationContext(),"cid",clientid);
        sendMessage(clientid, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.i("zyzyzy_touchuan", "离线上线:" + context);
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.i("zyzyzy_touchuan", "事件处理:" + cmdMessage);
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();
        SparseArray<Long> tagErrorMap = new SparseArray<>();
        List<String> tagDuplicateTagList = new ArrayList<>();
        // 10009: 设置标签结果, 10006: 第三方回执结果
        if (action == 10009) {
            // Each cast relies on the action code matching the message subclass. Any action other
            // than 10009 or 10006 is ignored.
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Maps the status code to text and only logs it. Integer.valueOf throws an uncaught
     * NumberFormatException when the code is null or not numeric. Codes with no case, such as
     * 20007, keep the default text, which is also the text 20005 gets.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登录成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();
    }

    /**
     * 发送消息
     */
    private void sendMessage(String data, int what) {
        // Message.obtain reuses a pooled Message. obj carries the String, and what is 0 for a
        // payload or 1 for a client id.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        AppContext us = AppContext.getInstance();
        us.sendMessage(msg);
    }
}
