/*
 * A contact list widget that inflates a list view with an alphabet sidebar and takes its styling
 * from XML attributes. After init(List) sets the contacts, refresh() posts a message to the
 * handler, which reloads the adapter and then asks a remote endpoint for nicknames and avatars of
 * every listed username. Each returned record updates and saves the matching locally stored
 * contact, and the list is redrawn. init(List) must run before filter(), since the adapter is
 * created only there.
 */
package com.lordenia.zy.thirteen.huanx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseContactList;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.lordenia.zy.thirteen.db.UserDao;
import com.lordenia.zy.thirteen.http.HttpClient;
import com.lordenia.zy.thirteen.http.HttpResponseHandler;
import com.lordenia.zy.thirteen.huanx.adapter.MyEaseContactAdapter;
import com.lordenia.zy.thirteen.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEaseContactList extends RelativeLayout {
    protected static final String TAG = EaseContactList.class.getSimpleName();

    protected MyEaseContactAdapter adapter;
    protected ListView listView;
    protected EaseSidebar sidebar;

    protected int primaryColor;
    protected int primarySize;
    protected Drawable initialLetterBg;
    protected int initialLetterColor;

    protected Context context;

    protected List<EaseUser> contactList;

    static final int MSG_UPDATE_LIST = 0;
    protected boolean showSiderBar;

    private UserDao userDao;
    private String nickname;
    private String avatar;


    public MyEaseContactList(Context context) {
        super(context);
        init(context, null);
    }

    public MyEaseContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyEaseContactList(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Called by both constructors. It reads the styleable attributes, inflates the layout into
     * this view, then looks up the list and sidebar.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The indices 0 to 4 are positional indices into the EaseContactList styleable array, so
        // they must follow the order in which its attributes are declared.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseContactList);
        primaryColor = ta.getColor(0, 0);
        primarySize = ta.getDimensionPixelSize(1, 0);
        showSiderBar = ta.getBoolean(2, true);
        initialLetterBg = ta.getDrawable(3);
        initialLetterColor = ta.getColor(4, 0);
        ta.recycle();

        LayoutInflater.from(context).inflate(com.lordenia.zy.thirteen.R.layout.ease_widget_contact_list, this);

        listView = (ListView) findViewById(com.lordenia.zy.thirteen.R.id.list);
        sidebar = (EaseSidebar) findViewById(com.lordenia.zy.thirteen.R.id.sidebar);

        if(!showSiderBar) {
            sidebar.setVisibility(GONE);
        }
    }

    /**
     * init widget
     *
     * @param contactList
     */

    public void init(List<EaseUser> contactList) {
        this.contactList = contactList;
        // The adapter gets its own copy of the list, so clearing and refilling it in the handler
        // leaves contactList untouched.
        adapter = new MyEaseContactAdapter(context, 0, new ArrayList<>(contactList));
        adapter.setPrimaryColor(primaryColor)
                .setPrimarySize(primarySize)
                .setInitialLetterBg(initialLetterBg)
                .setInitialLetterColor(initialLetterColor);
        listView.setAdapter(adapter);
        // The sidebar is wired to the list only when it is shown. Calling setShowSiderBar(true)
        // later makes it visible without this wiring.
        if (showSiderBar) {
            sidebar.setListView(listView);
        }

    }

    /**
     * Drawing and the user info request both happen on the handler's thread, not inline. This is
     * the thread whose looper was current when the widget was built.
     */
    public void refresh() {
        Message msg = handler.obtainMessage(MSG_UPDATE_LIST);
        handler.sendMessage(msg);
    }

    public void filter(CharSequence str) {
        adapter.getFilter().filter(str);
    }

    public ListView getListView() {
        return listView;
    }

    public void setShowSiderBar(boolean showSiderBar) {
        if(showSiderBar) {
            sidebar.setVisibility(VISIBLE);
        } else {
            sidebar.setVisibility(GONE);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this widget.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    // If init(List) has not run yet, the message is ignored.
                    if (adapter != null) {
                        adapter.clear();
                        adapter.addAll(new ArrayList<>(contactList));
                        adapter.notifyDataSetChanged();
                            // build a quoted, comma separated list of user names for the user info request
                            nameStr = "";
                            // For usernames a and b the loop builds "a","b", with a trailing
                            // comma. The substring drops that comma and getUserInfo wraps the
                            // result in brackets as a JSON array. An empty list leaves nameStr
                            // empty, so no request is sent.
                            for(int i=0;i<contactList.size();i++){
                                    nameStr = nameStr+ "\""+contactList.get(i).getUsername() +"\",";
                            }
                            if(nameStr.length()>0){
                                getUserInfo(nameStr.substring(0,nameStr.length()-1));
                            }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * This field is shared across refreshes and is reset at the start of each rebuild.
     */
    private String nameStr="";
    private void getUserInfo(final String usernames) {
        userDao = new UserDao(context);
        try {
            HttpClient.get(context, false, "http://app.example/v4/users?data=[" + usernames + "]", null, "", new HttpResponseHandler() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A cancelled call is recognised only by its exact exception text. It gets a
                    // different toast than other network failures.
                    if (e.toString().equals("java.io.IOException: Canceled")) {
                        Utils.ToastMessage(context, "取消了");
                    } else {
                        Utils.ToastMessage(context, "网络不稳，请重试");
                    }
                    Utils.printLog("zyrequest:" + request + ",e:" + e);
                }

                @Override
                public void onSuccess(String content) {
                    Utils.printLog("content:" + content);

                    try {
                        // The response must be a JSON array of objects, each with nickname, avatar
                        // and username. A missing key throws JSONException, which ends the loop
                        // before the adapter is notified.
                        JSONArray array = new JSONArray(content);
                        for(int i=0;i<array.length();i++){
                            JSONObject object = (JSONObject) array.get(i);
                            nickname = object.getString("nickname");
                            avatar = object.getString("avatar");
                            // Contacts are looked up by lowercased username. The first name with
                            // no stored contact returns at once, skipping the remaining entries
                            // and the final adapter refresh.
                            EaseUser user = userDao.getContact(object.getString("username").toLowerCase());
                            if(user==null)return;
                            user.setNickname(nickname);
                            user.setAvatar(avatar);
                            // The initial letter is recomputed because the nickname changed. This
                            // letter drives sidebar grouping.
                            EaseCommonUtils.setUserInitialLetter( user);
                            userDao.saveContact(user);
                        }

                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
