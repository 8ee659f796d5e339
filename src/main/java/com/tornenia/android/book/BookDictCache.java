/*
 * Keeps a book dictionary from the server in private preferences and answers color-type lookups
 * from it. fetchDict requests the dictionary, stores its JSON under one preferences key and then
 * tells the listener. loadDict and findColorType read and parse that stored JSON on every call, so
 * they return null until a fetch has succeeded at least once.
 */
package com.tornenia.android.book;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.book.bean.BookColorTypeDTO;
import com.tornenia.android.book.bean.BookDictDTO;
import com.tornenia.android.book.bean.LabelObjectOption;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;

public final class BookDictCache {

    /**
     * Supplies the preferences file and the HTTP client; the reader and the writer below must use
     * the same "book_dict" file and "dict" key.
     */
    BaseActivity activity;

    /**
     * Called after a successful fetch, once the JSON has been committed, with the parsed
     * dictionary; when null, nobody is told.
     */
    public BookDictListener listener = null;

    public BookDictCache(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Parses the stored JSON again on each call; a missing or empty value, or JSON that Gson
     * cannot parse, gives null.
     */
    public BookDictDTO loadDict() {
        SharedPreferences preferences = activity.getSharedPreferences("book_dict", BaseActivity.MODE_PRIVATE);
        Gson gson = new Gson();

        String str = preferences.getString("dict", "");
        if (str != null && str.length() > 0) {
            try {
                return gson.fromJson(str, BookDictDTO.class);
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Scans the color types in order for the option whose value equals id and returns that
     * option's label. A null, zero or negative id, no stored dict, an empty list or no match all
     * give null.
     */
    public BookColorTypeDTO findColorType(Integer id) {
        BookDictDTO dict = loadDict();
        if (dict != null && id != null && id > 0 && dict.getColorTypes() != null && dict.getColorTypes().size() > 0) {
            for (LabelObjectOption<BookColorTypeDTO> dto : dict.getColorTypes()) {
                if (id.equals(dto.getValue()))
                    return dto.getLabel();
            }
        }

        return null;
    }

    

    public void fetchDict() {
        RequestParams params = new RequestParams();

        activity.imageLoaderManager.httpClient.getWithParams("https://api.example/book/dict", params, new ResponseCallback(activity) {
            @Override
            public void onStart() {
                super.onStart();

            }

            // A failed request does nothing, so any stored copy stays as it was.
            @Override
            public void onFailureText(int statusCode, Throwable e, String responseText) {

            }

            @Override
            public void onRequestFinished() {

            }

            @Override
            public void onSuccessText(int statusCode, String responseText) {
                Response<BookDictDTO> jsonResp = JsonUtils.fromJson(responseText,
                        new TypeToken<Response< BookDictDTO>>(){}.getType());

                if(Response.successData(jsonResp)){
                    try{
                        BookDictDTO data = jsonResp.getData();
                        SharedPreferences preferences = BookDictCache.this.activity.getSharedPreferences("book_dict", BaseActivity.MODE_PRIVATE);
                        String str = new Gson().toJson(data);
                        if (str != null && str.length() > 0) {
                            try {
                                // commit writes synchronously, so a loadDict right after this
                                // returns the new data.
                                preferences.edit().putString("dict", str).commit();
                            } catch (Exception e) {
                            }
                        }
                        if (listener != null) {
                            listener.onDictLoaded(jsonResp.getData());
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
