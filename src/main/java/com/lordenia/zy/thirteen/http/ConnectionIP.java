/*
 * Holds the app's HTTP endpoint URLs as constants. Each one is built by appending a versioned path
 * to CONNECT_API, so changing the base changes every URL. The URL constants are final, but the
 * fields at the end are public, static and not final: they act as process-wide state that any
 * screen can read or overwrite, and the last write wins. Some URLs end in a slash or already carry
 * a query string, so callers must append ids or parameters to match.
 */
package com.lordenia.zy.thirteen.http;

/**
 * There is no instance state; every member is static and is reached as ConnectionIP.NAME.
 */
public class ConnectionIP {
    //接口请求路径
    public static final String  CONNECT_API="http://app.cardmatch.example/";
    //注册登录
    public static final String LOGIN_REGISTER = CONNECT_API+"v13/registers";
    //获取广告位
    public static final String ADVER = CONNECT_API+"v11/open-before-advs";

    //登录注册第三方
    public static final String LOGIN_REGISTER_THR = CONNECT_API+"v12/third-party-registers";

    //密码登录
    public static final String JUDEG_LOGIN = CONNECT_API+"v14/cellphone-useds/";

    //获取版本
    public static final String VERSION_UP = CONNECT_API+"v12/app-version-control";


    //获取会员
    public static final String VIPS = CONNECT_API+"v12/vips";
    /**
     * Unlike VIPS, this path is under v14 and ends in a fixed wxvip segment.
     */
    public static final String VIPSADD = CONNECT_API+"v14/vip-recharge-sorts/wxvip";

    //忘记密码
    public static final String FORGETPWD = CONNECT_API+"v10/logins";
    //退出登录
    public static final String OUT_LOGIN = CONNECT_API+"v10/users/";
    //聊天验证接口、
    public static final String CHECK_TOKEN = CONNECT_API+"v8/users/";
    //帖子
    public static final String GET_THREADS = CONNECT_API+"v11/form-threads";
    //帖子标签
    public static final String TAGS = CONNECT_API+"v11/form-thread-tags";
    //举报
    public static final String JU_USER = CONNECT_API+"v10/complaints";
    //获取评论
    public static final String COMMENT_SAVE = CONNECT_API+"v11/saveme-comments";
    //举报
    public static final String GET_JU_BAO = CONNECT_API+"v11/form-thread-report-choice";
    public static final String POST_JU_BAO = CONNECT_API+"v11/form-thread-reports";
    //点赞
    public static final String AGREE_CLICK = CONNECT_API+"v11/form-thread-thumbs-ups";
    //评论
    public static final String  ABOUT_COMMENT= CONNECT_API+"v11/form-thread-comments";
    //搭讪
    public static final String  BE_FRIEND= CONNECT_API+"v11/make-friends";
    //拉取指定msgid后面的记录
    public static final String  GET_MSG_HIS= CONNECT_API+"v11/form-thread-push-msgs";
    //获取聊天消息id接口
    public static final String  GET_MSG_COUT= CONNECT_API+"v12/msg-counts";
    //获取tag
    public static final String GET_TAG = CONNECT_API+"v13/marks";
    //获取系统通知
    public static final String GET_SYS_MSG = CONNECT_API+"v12/single-notices";
    //获取系统消息
    public static final String GET_SYS_RED = CONNECT_API+"v12/system-notices";
    //广场
    public static final String SQUARE = CONNECT_API+"v13/squares";
    //上传邮箱
    public static final String EMAIL = CONNECT_API+"v10/cellphones/";
    //获取fanpai
    public static final String FAN_PAI = CONNECT_API+"v11/girl-flops";
    /**
     * This is a second flop endpoint next to FAN_PAI, with the same v11 version but a separate
     * path, not FAN_PAI with a suffix.
     */
    public static final String FAN_PAI_GET = CONNECT_API+"v11/girl-flop-twos";
    //翻牌地区
    public static final String ADDRESS_FAN_PAI = CONNECT_API+"v12/flop-areas";
    //忘记更换手机
    public static final String JUDE_PHONE = CONNECT_API+"v12/registers/";
    //修改用户信息
    public static final String INFO_ABOUT = CONNECT_API+"v10/user2s";
    //获取搭讪信息和挽救列表
    public static final String FIND_H =CONNECT_API+ "v13/thread-insert-subs";
    //获取地区
    public static final String GET_AREA =CONNECT_API+ "v12/area-lists";

    //验证手机号
    public static final String JUDGE_SAVE =CONNECT_API+ "v11/saveme-judges";

    //撩爱宣言

    public static final String S_TAB =CONNECT_API+ "v11/article-types";
    /**
     * S_PAGE, S_AGREE and S_ADV share the v11 article prefix with S_TAB and differ only in the
     * last path segment.
     */
    public static final String S_PAGE =CONNECT_API+ "v11/articles";
    public static final String S_AGREE =CONNECT_API+ "v11/article-likes";
    public static final String S_ADV =CONNECT_API+ "v11/article-advers";
    //文章收藏
    public static final String COLLECTION =CONNECT_API+ "v11/article-collections";
    public static final String SAVE_TAG =CONNECT_API+ "v10/judges";


    /**
     * Like JUDEG_LOGIN, OUT_LOGIN, CHECK_TOKEN, EMAIL, JUDE_PHONE, BANG_NUM, GONG_XIAN and
     * OTHER_LOGIN, this ends in a slash, so whatever a caller appends becomes a new path segment
     * with no separator needed.
     */
    public static final String COIN = CONNECT_API+"v11/member-sort-fours/";
    public static final String COIN1 = CONNECT_API+"v14/coin-recharge-sorts/coin";
    public static final String M_DATE = CONNECT_API+"v12/datings";
    public static final String MIYUE_OWN=CONNECT_API+"v9/app-special-dating-sign-ups";
    /**
     * This is the same string as TUI_JIAN below, but the two are separate constants, so editing
     * one leaves the other unchanged.
     */
    public static final String MIYUE_DATE=CONNECT_API+"v12/dating-signups";
    public static final String TUI_JIAN_W=CONNECT_API+"v12/dating-signup-boys";
    public static final String TUI_JIAN=CONNECT_API+"v12/dating-signups";//查询
    /**
     * Same path as MIYUE_OWN but under v12 instead of v9.
     */
    public static final String TUI_JIAN2=CONNECT_API+"v12/app-special-dating-sign-ups";//报名
    public static final String W_DATE=CONNECT_API+"v12/dating-boy";

    public static final String ADDRESS_DATE=CONNECT_API+"v12/dating-areas";
    public static final String M_OWN=CONNECT_API+"v9/app-special-datings";
    public static final String PAY_NOTE=CONNECT_API+"v12/coin-diary-events";

    public static final String BANG_NUM=CONNECT_API+"v8/user2s/";

    public static final String MEM_PAY=CONNECT_API+"v12/pays";

    public static final String FOCUS=CONNECT_API+"v12/follows";
    //获取关注
    public static final String GET_FOUCUS=CONNECT_API+"v12/user-follows";
    /**
     * This is MIYUE_OWN with a query string already attached, so any further parameter must be
     * joined with an ampersand, not a question mark.
     */
    public static final String ADDRESS_OWN=CONNECT_API+"v9/app-special-dating-sign-ups?area=1";
    //获取定位
    public static final String GET_AREA_13 = CONNECT_API+"v13/area-lists";
    //挽救详情
    public static final String M_SAVE = CONNECT_API+"v11/saveme-info2s";
    //编辑挽救详情
    public static final String M_SAVE_PUT = CONNECT_API+"v11/saveme-info-twos";
    //挽救记录
    public static final String SAVE_TALK =CONNECT_API+ "v11/saveme-records";
    //我要帮忙发送
    public static final String SEND_SAVE =CONNECT_API+ "v11/saveme2s";
    /**
     * Uses v4, the lowest version prefix in this class.
     */
    public static final String GET_NICK_IMG =CONNECT_API+ "v4/users";
    //礼物发送addlist
    public static final String GIFT_FASONG = CONNECT_API+"v13/gifts-lists";
    /**
     * GIFT_FASONG, GIFT_FASONGADD and GIFT_SEND are three names for one identical URL.
     * RECORD_RECEIVE and RECORD_SEND add a 1 or 2 segment to the same path.
     */
    public static final String GIFT_FASONGADD = CONNECT_API+"v13/gifts-lists";
    //送礼扣钱
    public static final String GIFT_SEND = CONNECT_API+"v13/gifts-lists";
    //礼物记录，接受以及发送
    public static final String RECORD_RECEIVE = CONNECT_API+"v13/gifts-lists/1";
    public static final String RECORD_SEND = CONNECT_API+"v13/gifts-lists/2";
    //财富排行榜
    public static final String RENXING_WEEK = CONNECT_API+"v13/gifts-ranking-lists?rank_type=100";
    /**
     * This differs from RENXING_WEEK only in the rank_type value; MEILI_WEEK and MEILI_MONTH
     * follow the same pattern with their own values.
     */
    public static final String RENXING_MONTH = CONNECT_API+"v13/gifts-ranking-lists?rank_type=200";
    //魅力排行
    public static final String MEILI_WEEK = CONNECT_API+"v13/gifts-ranking-lists?rank_type=110";
    public static final String MEILI_MONTH = CONNECT_API+"v13/gifts-ranking-lists?rank_type=210";
    //贡献榜
    public static final String GONG_XIAN = CONNECT_API+"v13/gifts-ranking-lists/";
    //是否同意礼物
    public static final String RECEIVE_REFUSE = CONNECT_API+"v13/accept-reject-gifts";
    //接受拒绝列表
    public static final String NOFITI_GIFT = CONNECT_API+"v13/accept-reject-gifts?rank_type=300";

    //删除好友
    public static final String DELETE_FRI = CONNECT_API+"v13/friend-handles/2?friendname=";
    //获取好友信息
    public static final String GET_FRIEND_INFO = CONNECT_API+"v12/get-user-infos";

    //订单
    public static final String PAY =CONNECT_API+ "v8/orders";

    //微信支付
    public static final String WEIXIN_PAY = CONNECT_API+ "v14/android-pays";

    /**
     * PAY_NOTEAdd is DIMON_CHONG plus a 200 segment, and it shares nothing with PAY_NOTE but the
     * name.
     */
    public static final String PAY_NOTEAdd =CONNECT_API+ "v13/ios-diamonds-recharges/200";
    public static final String DIMON_CHONG =CONNECT_API+ "v13/ios-diamonds-recharges";

    //打招呼回复
    public static final String SAVE_ME_ACTIVITY =CONNECT_API+ "v13/save-me-activity-types";

    //打招呼添加筛选条件
    public static final String SAVE_ME_PUT =CONNECT_API+ "v13/save-me-signups";

    //打招呼信息
    public static final String SAVE_ME_INFO =CONNECT_API+ "v13/save-me-infos";

    //配对查询
    public static final String MATCH_INFO = CONNECT_API+"v13/app-cp-queries";
    //配对备注
    public static final String MATCH_HISTORY = CONNECT_API+"v13/app-cp-comments";
    //匹配偏好
    public static final String MATCH_PREFERENCE = CONNECT_API+"v13/app-cp-profiles";
    //修改匹配偏好
    public static final String PUT_MATCH = CONNECT_API+"v13/app-cp-profiles";


    //获取新消息信息
    public static final String MSG_COUNT =CONNECT_API+ "v13/msg-notify-counts";
    //三个通知主页
    public static final String ABOUT_MSG =CONNECT_API+ "v13/msg-notify-service-entries";
    //修改个人信息
    public static final String CHANGE_INFO =CONNECT_API+ "v13/change-user-infos";
    //修改个人信息
    public static final String WEI_MA =CONNECT_API+ "v13/change-user-weimas/1";
    /**
     * Same path as SAVE_ME_ACTIVITY with a trailing slash added so a segment can be appended.
     */
    public static final String OTHER_LOGIN =CONNECT_API+ "v13/save-me-activity-types/";
    //签到
    public static final String sgin =CONNECT_API+ "v13/sign-diary";

    //认证
    public static final String REZHENG =CONNECT_API+ "v13/auth-records";
    //发起
    public static final String RENZHENG =CONNECT_API+ "v11/girl-authentications";




    /**
     * The fields from here down are mutable and shared by every class in the process, and they
     * return to these starting values only in a new process. GIFT_ID and GIFT_INDEX start at -1,
     * which no list position can equal, since positions start at 0.
     */
    public static int GIFT_ID = -1;
    public static int GIFT_INDEX = -1;
    public static int currIndex = 0;
    public static int currIndex1 = 0;
    public static int currRen = 0;
    public static int currMei = 0;
    /**
     * Rank and amount values are kept as strings starting at "0" rather than as numbers, so any
     * reader doing arithmetic must parse them first.
     */
    public static String myRMonthRank = "0";
    public static String myRMonthDimon = "0";
    public static String myMMonthRank = "0";
    public static String myMMonthDimon = "0";
    /**
     * Types and prices are plain, unlinked fields that all start at -1; setting a type never
     * updates its price, so each pair must be written together.
     */
    public static int currDimonType = -1;
    public static float currDimonPrice = -1;
    public static int currHeartType = -1;
    public static float currHeartPrice = -1;

    /**
     * Filter selections start empty or at zero. Each String selection has an int counterpart
     * (AREA_SELECTNUM, SEX_SELECTNUM, HUIYUAN_SELECTNUM) that is updated separately, so both must
     * be written to stay consistent.
     */
    public static String AREA_SELECT = "";
    public static String AREA_Name  = "";
    public static int AREA_SELECTNUM = 0;
    public static String SEX_SELECT = "";
    public static int SEX_SELECTNUM = 0;
    public static String HUIYUAN_SELECT = "";
    public static int HUIYUAN_SELECTNUM = 0;
    /**
     * AGE_START and AGE_END are strings, so whether the range is empty or numeric is decided by
     * the code that reads them, not here.
     */
    public static String AGE_START = "";
    public static String AGE_END = "";

}
