package com.lordenia.zy.thirteen.activity.renzheng;

import android.app.Activity;
import android.os.Bundle;

/**
 * BRIDGE, not this class's real version: issue 11 (verification) writes the video recorder that
 * RenZhengActivity and MineFragment open for result. It is here only because the women's dates of
 * issue 7 reach RenZhengActivity, which needs it to compile; until then it records nothing and
 * gives no result. Replace it with issue 11's at merge.
 */
public class MediaRecorderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
