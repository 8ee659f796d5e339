/*
 * Keeps the reading-test tag options as a Gson JSON string under "tags" in the private
 * "reading_test" preferences. fetchTags asks the server for the options, saves a successful result
 * and then hands it to the listener. loadTags reads the saved copy back and returns null when
 * nothing usable is stored. syncTags loads the options, deselects every option in four of the
 * lists and saves them again.
 */
package com.tornenia.android.readingtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.readingtest.bean.ReadingTestTagsDTO;

import java.util.List;

public final class ReadingTestTagsRepository {
    public static String tagsPrefsKey = "";
    public static String tagsPrefsName = "";
    /**
     * Read when the response is handled, not when fetchTags is called, so it may be assigned after
     * the call; while it is null, fetched tags are still saved.
     */
    public ReadingTestTagsCallback listener = null;
    private BaseActivity activity;

    public ReadingTestTagsRepository(BaseActivity activity) {
        this.activity = activity;
    }

    public static void saveTags(Context context, ReadingTestTagsDTO tags) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("reading_test", Context.MODE_PRIVATE);
            String v = new Gson().toJson(tags);
            // An empty JSON string leaves earlier saved tags untouched; any exception thrown by
            // commit is swallowed.
            if (v != null && v.length() > 0) {
                try {
                    // commit writes before returning, so a loadTags call right after it sees the
                    // new value.
                    prefs.edit().putString("tags", v).commit();
                } catch (Exception e) {
                }
            }
        }
    }

    /** Deselects every option and returns whether any of them was selected. */
    public static boolean clearSelected(List<LabelStrOption> options) {
        boolean updated = false;
        if (options != null && options.size() > 0) {
            for (LabelStrOption opt : options) {
                if (opt.getSelected()) {
                    updated = true;
                }
                // Clearing goes on past the first selected option; for example, options [on, off,
                // on] all end off and the method returns true.
                opt.setSelected(false);
            }
        }
        return updated;
    }

    public final void fetchTags() {
        this.activity.imageLoaderManager.httpClient.getWithParams("https://mapi2.bookapp.example/exam/tags", new RequestParams(), new ResponseCallback(this.activity) {
            @Override
            public final void onStart() {
                super.onStart();
            }

            @Override
            public final void onSuccessText(int code, String content) {
                // The raw text is parsed into the common Response wrapper; only when successData
                // accepts it is anything saved or reported, so any other reply leaves the saved
                // tags as they were.
                Response<ReadingTestTagsDTO> tags = JsonUtils.fromJson(content, new TypeToken<Response<ReadingTestTagsDTO>>() {
                }.getType());
                if (Response.successData(tags)) {
                    // Saving comes first, so a listener that reloads the tags sees the new data.
                    ReadingTestTagsRepository.saveTags(ReadingTestTagsRepository.this.activity, tags.getData());
                    if (ReadingTestTagsRepository.this.listener != null) {
                        ReadingTestTagsRepository.this.listener.onTagsLoaded(tags.getData());
                    }
                }
            }

            @Override
            public final void onFailureText(int code, Throwable error, String content) {
            }

            @Override
            public final void onRequestFinished() {
            }
        });
    }

    /** Clears all saved tag selections; returns whether any selection was cleared. */
    public final boolean syncTags(Context context) {
        ReadingTestTagsDTO tags = loadTags();
        if (tags == null) {
            return false;
        }
        // The non-short-circuit | clears every list even when an earlier one already returned
        // true; with || the later lists would keep their selections.
        boolean isChanged = false | clearSelected(tags.getExamTopicTag()) | clearSelected(tags.getSchoolOptions()) | clearSelected(tags.getCitySchoolOptions()) | clearSelected(tags.getExamGradeTagList());
        // Saved even when nothing changed, through the given context, while loadTags reads
        // preferences of the same name through the activity.
        saveTags(context, tags);
        return isChanged;
    }

    public final ReadingTestTagsDTO loadTags() {
        if (this.activity == null) {
            return null;
        }
        SharedPreferences prefs = this.activity.getSharedPreferences("reading_test", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String saved = prefs.getString("tags", "");
        // The empty default means nothing was saved; malformed JSON is caught and also gives null,
        // so callers treat both cases as missing tags.
        if (saved != null && saved.length() > 0) {
            try {
                return gson.fromJson(saved, ReadingTestTagsDTO.class);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
