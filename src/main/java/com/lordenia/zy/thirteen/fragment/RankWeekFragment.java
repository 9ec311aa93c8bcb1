/*
 * Shows a week ranking page: the top three entries of one of two boards fill fixed podium slots,
 * the rest go into a list, and tapping a podium avatar opens that user's profile. The two boards
 * come in through fragment arguments and are read back in onCreateView, together with every view
 * the page uses. initView then draws the chosen board through showWeek, so it needs those views
 * and must run after onCreateView. The shared static ConnectionIP.currIndex1 picks which board is
 * drawn and which board the avatar taps read, so it must be set before either happens. A receiver
 * registered in initView redraws the page on each matching broadcast, and onDestroyView
 * unregisters it.
 */
package com.lordenia.zy.thirteen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordenia.zy.thirteen.R;
import com.lordenia.zy.thirteen.activity.talk.UserProfileActivity;
import com.lordenia.zy.thirteen.adapter.RankListAdapter;
import com.lordenia.zy.thirteen.bean.RankBean;
import com.lordenia.zy.thirteen.common.BaseFragment;
import com.lordenia.zy.thirteen.http.ConnectionIP;
import com.lordenia.zy.thirteen.ui.MyListView;

/**
 * 周排行: the week boards, handed in as arguments so that the framework can make the page again
 * with its no-argument constructor.
 */
public class RankWeekFragment extends BaseFragment {
    /**
     * Podium avatars for ranks one to three; showWeek fills them and initView attaches the profile
     * taps to them.
     */
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv_bg;
    private LinearLayout l1;
    private LinearLayout l2;
    /**
     * lv holds the rest of a board with six or more entries and lv1 the rest of a board with four
     * or five; showWeek chooses between them by entry count.
     */
    private MyListView lv;
    private MyListView lv1;
    /**
     * noWhite is made visible when a board has three or fewer entries, and noWhite1 is shown
     * together with lv1 for four or five.
     */
    private LinearLayout noWhite;
    private LinearLayout noWhite1;

    /**
     * Per-slot sex icon, nickname, count and label for the three podium places, where suffixes 1
     * to 3 match ranks 1 to 3.
     */
    private ImageView sex1, sex2, sex3;
    private TextView tx1, tx2, tx3;
    private TextView dim1, dim2, dim3;
    private TextView sign1, sign2, sign3;
    private ScrollView sv;
    /**
     * Both boards from the arguments: rb1 is drawn when currIndex1 is 1 and rb2 otherwise, and
     * both are handed to RankListAdapter.
     */
    private RankBean rb1, rb2;
    /**
     * Kept so the same receiver instance can be unregistered later; it is null whenever none is
     * registered.
     */
    private MyBroadCastReceiver yBroadCastReceiver;

    /**
     * The system makes the page again with this when it restores it; the boards are in its
     * arguments.
     */
    public RankWeekFragment() {
    }

    /**
     * Stores the boards under the keys rb1 and rb2, the same keys onCreateView reads back;
     * putParcelable accepts RankBean only because it is Parcelable.
     */
    public RankWeekFragment(RankBean rb1, RankBean rb2) {
        Bundle args = new Bundle();
        args.putParcelable("rb1", rb1);
        args.putParcelable("rb2", rb2);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.item_rank_layout, container, false);
        // Reads the boards back on each view creation; if the page was built with no arguments at
        // all, getArguments() returns null and this line throws.
        rb1 = getArguments().getParcelable("rb1");
        rb2 = getArguments().getParcelable("rb2");

        // Every view is looked up once here and kept in a field, because showWeek, the receiver
        // and the tap handlers all run later and use them.
        iv1 = (ImageView) view.findViewById(R.id.iv_rank1);
        iv2 = (ImageView) view.findViewById(R.id.iv_rank2);
        iv3 = (ImageView) view.findViewById(R.id.iv_rank3);
        sex1 = (ImageView) view.findViewById(R.id.iv_sex_rank1);
        sex2 = (ImageView) view.findViewById(R.id.iv_sex_rank2);
        sex3 = (ImageView) view.findViewById(R.id.iv_sex_rank3);
        tx1 = (TextView) view.findViewById(R.id.tx_name_rank1);
        tx2 = (TextView) view.findViewById(R.id.tx_name_rank2);
        tx3 = (TextView) view.findViewById(R.id.tx_name_rank3);
        dim1 = (TextView) view.findViewById(R.id.tx_dimon_rank1);
        dim2 = (TextView) view.findViewById(R.id.tx_dimon_rank2);
        dim3 = (TextView) view.findViewById(R.id.tx_dimon_rank3);
        sign1 = (TextView) view.findViewById(R.id.rank_sign1);
        sign2 = (TextView) view.findViewById(R.id.rank_sign2);
        sign3 = (TextView) view.findViewById(R.id.rank_sign3);
        sv = (ScrollView) view.findViewById(R.id.rank_scroller);
        noWhite=(LinearLayout)view.findViewById(R.id.no_white);
        noWhite1=(LinearLayout)view.findViewById(R.id.no_white1);
        lv = (MyListView) view.findViewById(R.id.rank_other);
        lv1 = (MyListView) view.findViewById(R.id.rank_other1);
        l1 = (LinearLayout) view.findViewById(R.id.second_lay);
        l2 = (LinearLayout) view.findViewById(R.id.third_lay);
            return view;

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Unregisters before the view goes away, so a broadcast can no longer call showWeek on views
     * that are gone. Nulling the field keeps a second call, or the check in initView, from
     * unregistering the same receiver twice, which Android rejects with IllegalArgumentException.
     */
    @Override
    public void onDestroyView() {
        if (yBroadCastReceiver != null) {
            getActivity().unregisterReceiver(yBroadCastReceiver);
            yBroadCastReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Draws the current board first, then swaps in a fresh receiver and sets the three avatar
     * taps. Both boards and currIndex1 must already be set when this runs.
     */
    @Override
    protected void initView() {
            showWeek();
            // If initView runs again while a receiver is still registered, the old one is removed
            // first; otherwise both would stay registered and each broadcast would redraw the page
            // twice.
            if (yBroadCastReceiver != null) {
                getActivity().unregisterReceiver(yBroadCastReceiver);
            }
            yBroadCastReceiver=new MyBroadCastReceiver();
            // Any broadcast carrying exactly this action redraws the page through onReceive.
            IntentFilter intentFilter=new IntentFilter("com.reload.month");
            getActivity().registerReceiver(yBroadCastReceiver,intentFilter);
        // Tapping rank one opens the profile of entry 0 of the board picked by currIndex1: rb2
        // when it is 0, rb1 for any other value. The user id is turned into a string by
        // concatenation and sent as username, and uid is always 1.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no size check here; like showWeek, this tap expects the board to hold
                // at least one entry.
                if (ConnectionIP.currIndex1 == 0) {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb2.getData().get(0).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb1.getData().get(0).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with currIndex1 at 0 and rb2 holding one entry, size 1 is below 2, so
                // the tap returns before any intent is built.
                if ((ConnectionIP.currIndex1 == 0 ? rb2 : rb1).getData().size() < 2) return;
                if (ConnectionIP.currIndex1 == 0) {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    // This reads index 1, which exists only when the current list has at least two
                    // entries. With fewer, this slot shows a placeholder and tapping it does
                    // nothing.
                    intent.putExtra("username", "" + rb2.getData().get(1).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb1.getData().get(1).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }
            }
        });
        // Works like the rank-two tap but reads index 2, so its guard asks for at least three
        // entries.
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((ConnectionIP.currIndex1 == 0 ? rb2 : rb1).getData().size() < 3) return;
                if (ConnectionIP.currIndex1 == 0) {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb2.getData().get(2).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                    intent.putExtra("username", "" + rb1.getData().get(2).getUser_id());
                    intent.putExtra("uid", "1");
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Nothing is loaded here; all the data arrives through the arguments.
     */
    @Override
    protected void initData() {

    }

    /**
     * Redraws the podium and list from one board: rb1 with the 获得魅力 label when currIndex1 is 1,
     * otherwise rb2 with the 消费钻石 label. Entry 0 is read without a size check, so the chosen board
     * must not be empty. The rest splits on size: more than two entries fill all three slots,
     * exactly two fill slot two and put a placeholder in slot three, and one entry puts
     * placeholders in slots two and three.
     */
    private void showWeek() {
        if (ConnectionIP.currIndex1 == 1) {
            Picasso.with(getActivity()).load(rb1.getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
            // A sex of "0" gets the male icon and any other string gets the female one; a null sex
            // would throw on this call.
            if (rb1.getData().get(0).getSex().equals("0")) {
                Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
            }
            tx1.setText(rb1.getData().get(0).getNickname());
            dim1.setText(rb1.getData().get(0).getDiamonds());
            sign1.setText("获得魅力");
            // With more than two entries, ranks two and three both exist, so indexes 1 and 2 can
            // be read safely.
            if (rb1.getData().size() > 2) {
                Picasso.with(getActivity()).load(rb1.getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                Picasso.with(getActivity()).load(rb1.getData().get(2).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                if (rb1.getData().get(1).getSex().equals("0")) {
                    Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                } else {
                    Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                }
                if (rb1.getData().get(2).getSex().equals("0")) {
                    Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex3);
                } else {
                    Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex3);
                }
                tx2.setText(rb1.getData().get(1).getNickname());
                tx3.setText(rb1.getData().get(2).getNickname());
                dim2.setText(rb1.getData().get(1).getDiamonds());
                dim3.setText(rb1.getData().get(2).getDiamonds());
                sign2.setText("获得魅力");
                Log.e("33", "魅力周第三");
                sign3.setText("获得魅力");
                // Entries after the third go to a list: four or five use lv1 with noWhite1, and
                // six or more use lv. For example, 5 entries take the lv1 path and 8 take lv.
                if (rb1.getData().size() > 3) {
                    if (rb1.getData().size() <= 5) {
                        lv.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        noWhite.setVisibility(View.GONE);
                        noWhite1.setVisibility(View.VISIBLE);
                        // The old adapter is cleared before a new one is built from both boards;
                        // the adapter always gets rb2 then rb1, whichever board is on show.
                        lv1.setAdapter(null);
                        RankListAdapter rla = new RankListAdapter(getActivity(), rb2, rb1);
                        lv1.setAdapter(rla);
                    } else {
                        noWhite1.setVisibility(View.GONE);
                        lv1.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        noWhite.setVisibility(View.GONE);
                        lv.setAdapter(null);
                        RankListAdapter rla = new RankListAdapter(getActivity(), rb2, rb1);
                        lv.setAdapter(rla);
                    }
                } else {
                    // Exactly three entries leave nothing for a list, so both lists are hidden and
                    // only noWhite is shown.
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    lv1.setVisibility(View.GONE);
                    noWhite1.setVisibility(View.GONE);
                    noWhite.setVisibility(View.VISIBLE);
                }
            } else if (rb1.getData().size() > 1) {
                Picasso.with(getActivity()).load(rb1.getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                if (rb1.getData().get(1).getSex().equals("0")) {
                    Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                } else {
                    Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                }
                tx2.setText(rb1.getData().get(1).getNickname());
                dim2.setText(rb1.getData().get(1).getDiamonds());
                Log.e("33", "魅力周第二");

                sign2.setText("获得魅力");
                Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                sex3.setVisibility(View.GONE);
                tx3.setText("暂无");
                dim3.setText("0");
                sign3.setText("获得魅力");
                // Only lv and noWhite are set on this path; lv1 and noWhite1 keep whatever state
                // the previous draw left them in.
                lv.setAdapter(null);
                lv.setVisibility(View.GONE);
                noWhite.setVisibility(View.VISIBLE);
            } else {
                Log.e("33", "魅力周第一");

                Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                sex2.setVisibility(View.GONE);
                tx2.setText("暂无");
                dim2.setText("0");

                sign2.setText("获得魅力");
                Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                sex3.setVisibility(View.GONE);
                tx3.setText("暂无");
                dim3.setText("0");
                sign3.setText("获得魅力");
                lv.setAdapter(null);
                lv.setVisibility(View.GONE);
                noWhite.setVisibility(View.VISIBLE);
            }

        } else {
            Picasso.with(getActivity()).load(rb2.getData().get(0).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv1);
            if (rb2.getData().get(0).getSex().equals("0")) {
                Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex1);
            }
            tx1.setText(rb2.getData().get(0).getNickname());
            dim1.setText(rb2.getData().get(0).getDiamonds());
            sign1.setText("消费钻石");
            if (rb2.getData().size() > 2) {
                Picasso.with(getActivity()).load(rb2.getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                Picasso.with(getActivity()).load(rb2.getData().get(2).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                if (rb2.getData().get(1).getSex().equals("0")) {
                    Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                } else {
                    Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                }
                if (rb2.getData().get(2).getSex().equals("0")) {
                    Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex3);
                } else {
                    Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex3);
                }
                tx2.setText(rb2.getData().get(1).getNickname());
                tx3.setText(rb2.getData().get(2).getNickname());
                dim2.setText(rb2.getData().get(1).getDiamonds());
                dim3.setText(rb2.getData().get(2).getDiamonds());
                sign2.setText("消费钻石");
                Log.e("33", "任性周第三");
                sign3.setText("消费钻石");
                // Same split as for rb1: four or five entries go to lv1, and six or more go to lv.
                if (rb2.getData().size() > 3) {
                    if (rb2.getData().size() <= 5) {
                        lv.setVisibility(View.GONE);
                        lv1.setVisibility(View.VISIBLE);
                        noWhite.setVisibility(View.GONE);
                        noWhite1.setVisibility(View.VISIBLE);
                        lv1.setAdapter(null);
                        RankListAdapter rla = new RankListAdapter(getActivity(), rb2, rb1);
                        lv1.setAdapter(rla);
                    } else {
                        lv1.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        noWhite.setVisibility(View.GONE);
                        noWhite1.setVisibility(View.GONE);
                        lv.setAdapter(null);
                        RankListAdapter rla = new RankListAdapter(getActivity(), rb2, rb1);
                        lv.setAdapter(rla);
                    }
                } else {
                    lv.setAdapter(null);
                    lv.setVisibility(View.GONE);
                    lv1.setVisibility(View.GONE);
                    noWhite1.setVisibility(View.GONE);
                    noWhite.setVisibility(View.VISIBLE);
                }
            }else if (rb2.getData().size() > 1) {
                Picasso.with(getActivity()).load(rb2.getData().get(1).getAvatar()).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                if (rb2.getData().get(1).getSex().equals("0")) {
                    Picasso.with(getActivity()).load(R.mipmap.male).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                } else {
                    Picasso.with(getActivity()).load(R.mipmap.female).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(sex2);
                }
                tx2.setText(rb2.getData().get(1).getNickname());
                dim2.setText(rb2.getData().get(1).getDiamonds());
                Log.e("33", "任性周第二");

                sign2.setText("消费钻石");
                Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                sex3.setVisibility(View.GONE);
                tx3.setText("暂无");
                dim3.setText("0");
                sign3.setText("消费钻石");
                lv.setAdapter(null);
                lv.setVisibility(View.GONE);
                noWhite.setVisibility(View.VISIBLE);
            } else {
                Log.e("33", "任性周第一");

                Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv2);
                sex2.setVisibility(View.GONE);
                tx2.setText("暂无");
                dim2.setText("0");
                sign2.setText("消费钻石");
                Picasso.with(getActivity()).load(R.mipmap.group2copy2).placeholder(R.mipmap.img_def).error(R.mipmap.img_def).into(iv3);
                sex3.setVisibility(View.GONE);
                tx3.setText("暂无");
                dim3.setText("0");
                sign3.setText("消费钻石");
                lv.setAdapter(null);
                lv.setVisibility(View.GONE);
                noWhite.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Redraws from the stored boards and the current value of currIndex1 on each broadcast. It is
     * an inner class so it can call showWeek on this page directly. Because it is registered
     * without a handler, onReceive runs on the main thread, which is what allows it to touch the
     * views.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showWeek();
        }
    }
}
