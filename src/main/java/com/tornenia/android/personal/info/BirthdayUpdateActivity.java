/*
 * Lets the member pick a birthday and save it as epoch milliseconds. onCreate seeds year, month
 * and dayOfMonth from the stored birthday, or from the current date when none is stored. The
 * picker opens on those values, and its callback rebuilds birthdayMillis from the chosen parts.
 * Saving checks that a date is set and not in the future, then posts it as JSON to the member
 * update endpoint, with BirthdayUpdateCallback handling the reply.
 */
package com.tornenia.android.personal.info;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.ui.BirthdayPickerDialog;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.startlogin.MemberStore;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BirthdayUpdateActivity extends BaseActivity {
    @BindView(R.id.ibtn_back)
    ImageButton iBtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;


    @BindView(R.id.tv_select_birthday)
    TextView tvSelectBirthday;

    /**
     * Calendar fields of the current choice; month is zero-based, as in Calendar.MONTH.
     */
    int year;
    int month;
    int dayOfMonth;
    private long lastClickTime = 0L;
    /**
     * Zero means no birthday has been chosen yet, which blocks saving.
     */
    long birthdayMillis = 0L;

    @OnClick(R.id.ibtn_back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.tv_save)
    void onClickSave() {
        // Clicks within one second of the last accepted one are dropped, and the time is recorded
        // before the checks below run.
        if (System.currentTimeMillis() - lastClickTime > 1000L) {
            lastClickTime = System.currentTimeMillis();
            if (birthdayMillis == 0) {
                Toast.makeText(BirthdayUpdateActivity.this, getString(R.string.select_birthday), Toast.LENGTH_SHORT).show();
                return;
            }
            if (birthdayMillis > System.currentTimeMillis()) {
                Toast.makeText(BirthdayUpdateActivity.this, getString(R.string.select_birthday_to_max), Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            // Sent as a number of milliseconds under the key birthday.
            params.put("birthday", birthdayMillis);
            String raw = JsonUtils.toJson(params);
            StringEntity entity = new StringEntity(raw, "utf-8");
            imageLoaderManager.httpClient.postEntity(this, "https://mapi.library.example/member/updateMemberInfo", entity, "application/json", new BirthdayUpdateCallback(this, this));
        }
    }

    @OnClick(R.id.tv_select_birthday)
    void onClickSelectBirthday() {
        // The picker works with one-based months, so month + 1 is passed in and the chosen month
        // is decremented below: picking 3 stores 2.
        final BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog(BirthdayUpdateActivity.this, year + "", (month + 1) + "", dayOfMonth + "");
        birthdayPickerDialog.showAtLocation(tvSelectBirthday, Gravity.BOTTOM, 0, 0);
        birthdayPickerDialog.listener = new BirthdayPickerDialog.DatePickListener() {

            @Override
            public void onDateSelected(String y, String m, String d) {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("year: ").append(y).append(" month: ").append(m).append(" day: ").append(d);
                try {
                    year = Integer.parseInt(y);
                    month = Integer.parseInt(m);
                    month--;
                    dayOfMonth = Integer.parseInt(d);
                } catch (Exception ex) {
                    // parts that are not numbers keep their earlier values
                }

                Calendar c = Calendar.getInstance();
                // set(year, month, day) keeps the time of day from getInstance, so birthdayMillis
                // carries the current clock time rather than midnight.
                c.set(year, month, dayOfMonth);
                // This is the value that the future-date check in onClickSave compares with the
                // clock.
                birthdayMillis = c.getTimeInMillis();
                Date birthday = new Date(birthdayMillis);
                tvSelectBirthday.setText(StringUtils.formatDate(birthday));
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_birthday_update);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.personal_birthday));

        if (MemberStore.currentMember != null) {
            // A stored birthday of zero or less counts as none and leaves birthdayMillis at 0.
            if (MemberStore.currentMember.getBirthday() != null && MemberStore.currentMember.getBirthday() > 0) {
                birthdayMillis = MemberStore.currentMember.getBirthday();
            }
        }
        // Without a stored birthday the calendar stays at now, so the picker opens on today's date
        // while the label stays blank.
        Calendar calendar = Calendar.getInstance();
        if (birthdayMillis > 0) {
            calendar.setTimeInMillis(birthdayMillis);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (birthdayMillis > 0) {
            Date d = new Date(birthdayMillis);
            tvSelectBirthday.setText(StringUtils.formatDate(d));
        }

        StatusBarUtils.setStatusBarColor(this, R.color.white);
    }
}
