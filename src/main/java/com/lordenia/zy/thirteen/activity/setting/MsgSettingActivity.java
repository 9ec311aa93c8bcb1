/*
 * This screen lets the user set how chat messages notify them. It also sets whether a group's
 * messages are deleted when the user leaves it. initView binds the views, loads each stored flag
 * from HuanXModel into five switches, and then attaches listeners. When a switch is flipped, its
 * listener updates the switch and writes the value back to the model. The leave-group option is
 * also written to the chat client's EMOptions. Tapping the push row or the blacklist row opens a
 * separate screen.
 */
package com.lordenia.zy.thirteen.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.common.BaseFragmentActivity;
import com.lordenia.zy.thirteen.huanx.common.HuanXHelper;
import com.lordenia.zy.thirteen.huanx.common.HuanXModel;
import com.lordenia.zy.thirteen.ui.switchview.SwitchView;

public class MsgSettingActivity extends BaseFragmentActivity {
    @Bind(R.id.switch_get_msg)
    SwitchView switchGetMsg;
    @Bind(R.id.switch_voice)
    SwitchView switchVoice;
    @Bind(R.id.switch_shake)
    SwitchView switchShake;
    @Bind(R.id.lr_tuisong)
    LinearLayout lrTuisong;
    @Bind(R.id.lr_black_list)
    LinearLayout lrBlackList;
    @Bind(R.id.switch_out_group)
    SwitchView switchOutGroup;
    @Bind(R.id.switch_use_loud)
    SwitchView switchUseLoud;
    @Bind(R.id.lr_voice)
    LinearLayout lrVoice;
    @Bind(R.id.lr_shake)
    LinearLayout lrShake;

    @Override
    public void setRes() {
        // This supplies the layout resource through the inherited res field, and the method does
        // nothing else.
        res = R.layout.activity_msg_setting;
    }

    @Override
    public void initView() {
        // This has to run before any bound field is touched, otherwise switchGetMsg and the other
        // views are still null.
        ButterKnife.bind(this);
        back.setVisibility(View.VISIBLE);
        title.setText("设置");

        // The listeners below read both of these fields, so they must be set before any listener
        // can fire.
        settingsModel = HuanXHelper.getInstance().getModel();
        chatOptions = EMClient.getInstance().getOptions();
        // For example, if notifications are stored as off, the main switch shows off and the voice
        // and shake rows are hidden. Their switches are still set to their own stored values
        // below.
        if (settingsModel.getSettingMsgNotification()) {
            switchGetMsg.toggleSwitch(true);
        } else {
            switchGetMsg.toggleSwitch(false);
            lrVoice.setVisibility(View.GONE);
            lrShake.setVisibility(View.GONE);
        }
        if (settingsModel.getSettingMsgSound()) {
            switchVoice.toggleSwitch(true);
        } else {
            switchVoice.toggleSwitch(false);
        }

        if (settingsModel.getSettingMsgVibrate()) {
            switchShake.toggleSwitch(true);
        } else {
            switchShake.toggleSwitch(false);
        }

        if (settingsModel.getSettingMsgSpeaker()) {
            switchUseLoud.toggleSwitch(true);
        } else {
            switchUseLoud.toggleSwitch(false);
        }

        if (settingsModel.isDeleteMessagesAsExitGroup()) {
            switchOutGroup.toggleSwitch(true);
        } else {
            switchOutGroup.toggleSwitch(false);
        }

        // Each switch gets its own mSwitch instance, which holds no state and chooses its action
        // by the view's id.
        switchGetMsg.setOnStateChangedListener(new mSwitch());
        switchOutGroup.setOnStateChangedListener(new mSwitch());
        switchShake.setOnStateChangedListener(new mSwitch());
        switchUseLoud.setOnStateChangedListener(new mSwitch());
        switchVoice.setOnStateChangedListener(new mSwitch());
    }


    @Override
    public void initData() {

    }

    @OnClick({R.id.lr_tuisong, R.id.lr_black_list})
    public void onViewClicked(View view) {
        // Any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.lr_tuisong:
                startActivity(new Intent(activity, OfflinePushSettingsActivity.class));
                break;
            case R.id.lr_black_list:
                startActivity(new Intent(activity, BlacklistActivity.class));
                break;
        }
    }

    /**
     * Both fields are null until initView assigns them.
     */
    private EMOptions chatOptions;
    private HuanXModel settingsModel;

    /**
     * This is an inner class, not a static one, so it can reach the activity's switches, rows and
     * the two settings objects.
     */
    class mSwitch implements SwitchView.OnStateChangedListener {
        @Override
        public void toggleToOn(View view) {
            // The switch is set on explicitly here before the matching flag is stored in the
            // model.
            switch (view.getId()) {
                case R.id.switch_use_loud:
                    switchUseLoud.toggleSwitch(true);
                    settingsModel.setSettingMsgSpeaker(true);
                    break;
                case R.id.switch_shake:
                    switchShake.toggleSwitch(true);
                    settingsModel.setSettingMsgVibrate(true);
                    break;
                case R.id.switch_voice:
                    switchVoice.toggleSwitch(true);
                    settingsModel.setSettingMsgSound(true);
                    break;
                // This is the only option that is also pushed to EMOptions, so the chat client's
                // own setting matches the stored one.
                case R.id.switch_out_group:
                    switchOutGroup.toggleSwitch(true);
                    settingsModel.setDeleteMessagesAsExitGroup(true);
                    chatOptions.setDeleteMessagesAsExitGroup(true);
                    break;

                // Turning notifications back on shows the voice and shake rows again, with
                // whatever values they last held.
                case R.id.switch_get_msg:
                    switchGetMsg.toggleSwitch(true);
                    lrVoice.setVisibility(View.VISIBLE);
                    lrShake.setVisibility(View.VISIBLE);
                    settingsModel.setSettingMsgNotification(true);
                    break;
            }
        }

        @Override
        public void toggleToOff(View view) {
            // This mirrors toggleToOn with false values. The cases are in a different order, but
            // each id maps to the same setter.
            switch (view.getId()) {
                case R.id.switch_use_loud:
                    switchUseLoud.toggleSwitch(false);
                    settingsModel.setSettingMsgSpeaker(false);
                    break;
                case R.id.switch_shake:
                    switchShake.toggleSwitch(false);
                    settingsModel.setSettingMsgVibrate(false);
                    break;
                case R.id.switch_voice:
                    switchVoice.toggleSwitch(false);
                    settingsModel.setSettingMsgSound(false);
                    break;
                case R.id.switch_get_msg:
                    switchGetMsg.toggleSwitch(false);
                    // Hiding these rows does not change the stored sound or vibrate flags.
                    lrVoice.setVisibility(View.GONE);
                    lrShake.setVisibility(View.GONE);
                    settingsModel.setSettingMsgNotification(false);
                    break;
                case R.id.switch_out_group:
                    switchOutGroup.toggleSwitch(false);
                    settingsModel.setDeleteMessagesAsExitGroup(false);
                    chatOptions.setDeleteMessagesAsExitGroup(false);
                    break;
            }
        }
    }

}
