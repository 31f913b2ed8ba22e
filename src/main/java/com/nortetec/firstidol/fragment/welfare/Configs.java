package com.nortetec.firstidol.fragment.welfare;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The reader's settings for article pages, kept in the app's preferences. */
public class Configs {
    private static final String PREFS = "article_configs";
    private static final String KEY_TEXT_SIZE = "content_text_size";
    private static final String KEY_VOTE_PREFIX = "vote_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The content's text size setting: 0 small, 1 middle (the default), 2 large. */
    public static int getSettingContentTextSize(Context context) {
        return prefs(context).getInt(KEY_TEXT_SIZE, 1);
    }

    /** Whether the reader already voted in the vote voteId. */
    public static boolean isSavedVoteId(Context context, String voteId) {
        return !TextUtils.isEmpty(voteId) && prefs(context).getBoolean(KEY_VOTE_PREFIX + voteId, false);
    }
}
