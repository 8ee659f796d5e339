/*
 * Lets the member edit their home address: a province, city and district chosen in a popup picker,
 * plus a free-text detail line. onCreate fills the fields from MemberStore.currentMember, the
 * picker callback overwrites the three region fields and the label, and the save button sends all
 * four values as a JSON body to the member update endpoint. The reply is handled by
 * AddressUpdateCallback, which is given this activity and the entered detail address.
 */
package com.tornenia.android.personal.info;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.AddressPickerPopup;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.MemberStore;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

public class AddressUpdateActivity extends BaseActivity {
    @BindView(R.id.ibtn_back)
    ImageButton iBtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;

    /**
     * Empty until filled from the stored member or the picker; an empty province blocks saving,
     * while city and district may be sent empty.
     */
    String province = "";
    String city = "";
    String district = "";
    /**
     * Time of the last accepted save click in milliseconds, used to drop clicks that come less
     * than one second apart.
     */
    private long lastClickTime = 0L;

    @OnClick(R.id.ibtn_back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.tv_save)
    void onClickSave() {
        if (System.currentTimeMillis() - lastClickTime > 1000L) {
            // The timestamp is updated before validation, so a click that is rejected with a toast
            // also starts the one-second window.
            lastClickTime = System.currentTimeMillis();
            if (province == null || province.length() == 0) {
                Toast.makeText(AddressUpdateActivity.this, getString(R.string.select_address), Toast.LENGTH_SHORT).show();
                return;
            }
            if (etDetailAddress.getText() == null || etDetailAddress.getText().length() == 0) {
                Toast.makeText(AddressUpdateActivity.this, getString(R.string.detail_address), Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
            final String homeAddr = etDetailAddress.getText().toString();
            params.put("homeAddr", homeAddr);
            // Serialised as one JSON object with the keys province, city, district and homeAddr,
            // then encoded as UTF-8.
            String raw = JsonUtils.toJson(params);
            StringEntity entity = new StringEntity(raw, "utf-8");
            imageLoaderManager.httpClient.postEntity(this, "https://mapi.library.example/member/updateMemberInfo", entity, "application/json", new AddressUpdateCallback(this, this, homeAddr));
        }
    }

    @OnClick(R.id.tv_select_address)
    void onClickSelectAddress() {
        try {
            // Closes the soft keyboard before the popup is shown at the bottom of the screen.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvSelectAddress.getWindowToken(), 0);
        } catch (Exception e) {
            // hiding the keyboard is best-effort
        }

        // The picker opens on the current selection, and empty strings are passed when nothing has
        // been chosen yet.
        AddressPickerPopup addressPickerPopup = new AddressPickerPopup(this, province, city, district);
        addressPickerPopup.showAtLocation(tvSelectAddress, Gravity.BOTTOM, 0, 0);
        addressPickerPopup.onAddressSelectedListener = new AddressPickerPopup.OnAddressSelectedListener() {

            @Override
            public void onAddressSelected(String p, String c, String d) {
                province = p;
                city = c;
                district = d;
                // The parts are joined with no separator, so the chosen province, city and
                // district show as one run of text.
                tvSelectAddress.setText(province + city + district);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_update);
        ButterKnife.bind(this);

        // With no current member, the title, fields and status bar colour are all left as the
        // layout defines them.
        if (MemberStore.currentMember != null) {
            tvTitle.setText(getString(R.string.personal_addr));
            String temp = "";
            // Each part is copied only when it is non-empty, so an empty city still lets province
            // and district join in the label.
            if (!StringUtils.isEmpty(MemberStore.currentMember.getProvince())) {
                temp = MemberStore.currentMember.getProvince();
                province = MemberStore.currentMember.getProvince();
            }
            if (!StringUtils.isEmpty(MemberStore.currentMember.getCity())) {
                temp += MemberStore.currentMember.getCity();
                city = MemberStore.currentMember.getCity();
            }
            if (!StringUtils.isEmpty(MemberStore.currentMember.getDistrict())) {
                temp += MemberStore.currentMember.getDistrict();
                district = MemberStore.currentMember.getDistrict();
            }
            if (temp.length() > 0) {
                tvSelectAddress.setText(temp);
            }

            if (MemberStore.currentMember.getHomeAddr() != null && MemberStore.currentMember.getHomeAddr().length() > 0) {
                etDetailAddress.setText(MemberStore.currentMember.getHomeAddr());
                // Puts the cursor after the prefilled text.
                etDetailAddress.setSelection(MemberStore.currentMember.getHomeAddr().length());
            }
            StatusBarUtils.setStatusBarColor(this, R.color.white);
        }
    }
}
