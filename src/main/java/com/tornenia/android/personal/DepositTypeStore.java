/*
 * Fetches the list of deposit types over HTTP through the activity's shared client. On a
 * successful response it stores the list as JSON in the "money_config" preferences under
 * "deposit_types" and then hands it to the listener. getCachedDepositTypes reads that same key
 * back, so it can return data only after a successful load has been stored. An HTTP failure and an
 * unsuccessful response body both reach the listener through onDepositTypesFailed.
 */
package com.tornenia.android.personal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.personal.bean.DepositTypeDTO;

import java.util.List;

public final class DepositTypeStore {
	
	BaseActivity activity;
	
	public DepositTypeStore(BaseActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * May be null; every callback checks it first, so a load without a listener still refreshes
	 * the cache.
	 */
	DepositListCallback listener = null;
	
	public final void loadDepositTypes() {
		RequestParams params = new RequestParams();
		activity.imageLoaderManager.httpClient.getWithParams("https://mapi2.bookshelf.example/system/depositTypes", params, new ResponseCallback(activity) {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccessText(int statusCode, String responseText) {
				Response<List<DepositTypeDTO>> response = JsonUtils.fromJson(responseText, new TypeToken<Response<List<DepositTypeDTO>>>(){}.getType());
				// The else branch covers a response that parsed but did not report success, which
				// is treated the same as a network failure.
				if (Response.successData(response)) {
					// cache the deposit types for later offline use
					SharedPreferences currentConfig = DepositTypeStore.this.activity.getSharedPreferences("money_config", Context.MODE_PRIVATE);
					Gson depositGson = new Gson();
					String depositJSON = depositGson.toJson(response.getData());
					if (depositJSON != null && depositJSON.length() > 0) {
						try {
							// commit writes synchronously; any exception is swallowed, so the
							// listener still receives the data even if the cache write failed.
							currentConfig.edit().putString("deposit_types", depositJSON).commit();
						} catch (Exception ex) {}
					}
					if (listener != null) {
						listener.onDepositTypesLoaded(response.getData());
					}
				} else {
					if (listener != null) {
						listener.onDepositTypesFailed();
					}
				}
			}

			@Override
			public void onFailureText(int statusCode, Throwable error, String errorMsg) {
				if (listener != null) {
					listener.onDepositTypesFailed();
				}
			}

			@Override
			public void onRequestFinished() {
				
			}
		});
	}
    
    public final List<DepositTypeDTO> getCachedDepositTypes() {
    	SharedPreferences currentConfig = activity.getSharedPreferences("money_config", Context.MODE_PRIVATE);
        Gson depositGson = new Gson();
        // The empty default stands for "nothing stored yet" and leads straight to the null return.
        String depositJSON = currentConfig.getString("deposit_types", "");
        if (depositJSON != null && depositJSON.length() > 0) {
            try {
            	// A parse failure is swallowed and falls through to null.
            	return depositGson.fromJson(depositJSON, new TypeToken<List<DepositTypeDTO>>() {}.getType());
            } catch (Exception ex) {}
        }
        // Null means no cache or an unreadable cache; it is not an empty list.
        return null;
    }
}
