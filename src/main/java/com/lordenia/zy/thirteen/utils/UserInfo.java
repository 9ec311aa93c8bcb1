/*
 * Holds shared constants: six consecutive int codes and a list of string keys. Each key's value is
 * the same text as its constant's name, so code can refer to a key by identifier rather than by
 * literal.
 */
package com.lordenia.zy.thirteen.utils;

public class UserInfo {

    /**
     * Each code is the previous one plus one, so M_1 through M_6 hold 0 to 5. Inserting a code
     * partway through the chain would shift every later value by one.
     */
    public static final int M_1 = 0;
    public static final int M_2 = M_1 + 1;
    public static final int M_3 = M_2 + 1;
    public static final int M_4 = M_3 + 1;
    public static final int M_5 = M_4 + 1;
    public static final int M_6 = M_5 + 1;

    /**
     * Every key's value is spelled exactly like its constant, including mixed case as in getMoney.
     * Changing a value changes the text any consumer receives, while renaming only the constant
     * does not.
     */
    public static final String avatar = "avatar";
    public static final String username = "username";
    public static final String nickname = "nickname";
    public static final String app_version = "app_version";
    public static final String apkstatic = "apkstatic";
    public static final String openid = "openid";
    public static final String user_id = "user_id";
    public static final String sex = "sex";
    public static final String cellphone = "cellphone";
    public static final String user_num = "user_num";
    public static final String user_psw = "user_psw";
    public static final String s_psw = "s_psw";
    public static final String shoushi_psw = "shoushi_psw";
    public static final String weima = "weima";
    public static final String wechat = "wechat";
    public static final String email = "email";
    public static final String age = "age";
    public static final String is_marry = "is_marry";
    public static final String self_introduction = "self_introduction";
    public static final String address = "address";
    public static final String renzheng = "renzheng";
    public static final String wx_renzheng = "wx_renzheng";
    public static final String mark = "mark";
    public static final String school = "school";
    /**
     * The upper case is kept in the value too, so the key is JOB, not job.
     */
    public static final String JOB = "JOB";
    public static final String weight = "weight";
    public static final String height = "height";
    public static final String getMoney = "getMoney";
    public static final String address2 = "address2";
    public static final String address3 = "address3";
    public static final String cid = "cid";
    public static final String first_activity = "first_activity";
    public static final String first_date = "first_date";
    public static final String first_fa = "first_fa";
    public static final String first_flop = "first_flop";
    public static final String diamonds = "diamonds";
    public static final String first_gift = "first_gift";
    public static final String first_info = "first_info";
    public static final String first_talk = "first_talk";
    public static final String first_save = "first_save";
    /**
     * As with JOB, the value keeps the name's upper case.
     */
    public static final String QQ = "QQ";
    public static final String photos = "photos";
    public static final String hobby = "hobby";
    public static final String birthdate = "birthdate";
    public static final String groupid = "groupid";
    /**
     * The value repeats the spelling of the name as it stands.
     */
    public static final String my_dimons = "my_dimons";
    public static final String first_gouda = "first_gouda";
    public static final String first_giftno = "first_giftno";
    public static final String glamorous = "glamorous";

    /**
     * This is the last block of keys, set apart by a blank line. Like the rest, each value equals
     * its name, and three of the four end in Count.
     */
    public static final String make_friend = "make_friend";
    public static final String friMsgCount = "friMsgCount";
    public static final String sysMsgCount = "sysMsgCount";
    public static final String sysReMsgCount = "sysReMsgCount";

}
