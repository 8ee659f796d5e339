/*
 * Shows and edits the signed-in member's school binding: school, grade, class, student number and
 * name. onCreateView first fills the form from the cached MemberStore.currentCenterInfo. It then
 * starts two independent requests, one for the member's class info and one for the class option
 * list. Both write the shared clazzId and clazzOptions fields, so the class label comes out right
 * whichever response lands last. The click handlers then submit a class change or run the unbind
 * confirmation, and the first member-info response can start a two-page guide while the static
 * guidePending flag is set.
 */
package com.tornenia.android.school;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.book.bean.LabelStrOption;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dialog.DialogCallback;
import com.tornenia.android.common.third.dialog.DialogFactory;
import com.tornenia.android.common.ui.CityPickerPopup;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.common.util.StatusBarUtils;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.school.bean.MemberClazzInfo;
import com.tornenia.android.school.bean.MemberClazzInfoQuery;
import com.tornenia.android.startlogin.MemberStore;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

public class SchoolInfoFragment extends BaseFragment {
    View rootView;

    @BindView(R.id.iBtnBack)
    ImageButton iBtnBack;
    @BindView(R.id.tvTitleName)
    TextView tvTitleName;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @BindView(R.id.tvGradeName)
    TextView tvGradeName;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.rlSchoolClass)
    RelativeLayout rlSchoolClass;
    @BindView(R.id.tvSchoolClass)
    TextView tvSchoolClass;
    @BindView(R.id.rlModify)
    RelativeLayout rlModify;
    @BindView(R.id.tvModify)
    TextView tvModify;
    @BindView(R.id.tvUnBind)
    TextView tvUnBind;
    @BindView(R.id.llUnBind)
    LinearLayout llUnBind;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.tvYes)
    TextView tvYes;

    /**
     * Rebuilt on every tvYes click and kept here only so the dialog's own onCancel can close it.
     */
    private Dialog unbindDialog = null;

    /**
     * Filled only by the class-list response, which replaces the whole contents rather than
     * appending. While it is empty, the class picker click does nothing.
     */
    List<LabelStrOption> clazzOptions = new ArrayList<>();
    /**
     * Selected class id; null means none is known. It is set from the cached member info, the
     * member-info response or the picker, and onClickModify sends nothing while it is null.
     */
    Integer clazzId = null;

    @OnClick(R.id.iBtnBack)
    void onClickBack() {
        // Assumes the host is a BaseActivity; back closes the whole activity, not just this
        // fragment.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.finish();
    }

    @OnClick(R.id.tvSchoolClass)
    void onClickClazz() {
        // Guards the window before the class list has arrived.
        if (clazzOptions.size() == 0) {
            return;
        }
        List<String> labels = new ArrayList<>();
        for (LabelStrOption option : clazzOptions) {
            labels.add(option.getLabel());
        }
        // The popup is seeded with the label currently shown, so the picker can start at the
        // current class.
        CityPickerPopup cityPoPup = new CityPickerPopup((BaseActivity) getActivity(), tvSchoolClass.getText().toString(), labels);
        cityPoPup.showAtLocation(tvSchoolClass, Gravity.BOTTOM, 0, 0);
        cityPoPup.pickListener = new CityPickerPopup.PickListener() {
            @Override
            public void onPick(String city) {
                // Maps the picked label back to its id by linear search, and the first option with
                // an equal label wins. If no label matches, clazzId becomes null, and
                // onClickModify then returns without sending.
                Integer clazzValue = null;
                for (LabelStrOption option : clazzOptions) {
                    if (city.equals(option.getLabel())) {
                        clazzValue = option.getValue();
                        break;
                    }
                }
                clazzId = clazzValue;
                tvSchoolClass.setText(city);
            }
        };
    }

    @OnClick(R.id.tvModify)
    void onClickModify() {
        // Nothing is submitted until a class id is known.
        if (clazzId == null) {
            return;
        }
        // The request body is the chosen class id plus the raw text of both edit fields,
        // serialized to JSON and sent as UTF-8.
        MemberClazzInfoQuery query = new MemberClazzInfoQuery();
        query.setClazz(clazzId);
        query.setName(etName.getText().toString());
        query.setStudentNum(etNumber.getText().toString());
        String json = JsonUtils.toJson(query);
        StringEntity entity = new StringEntity(json, "utf-8");
        // On a response that Response.successData accepts, a toast is shown and the activity is
        // finished; every other outcome leaves the screen as it is.
        imageLoaderManager.httpClient.postEntity((BaseActivity) getActivity(), "https://api.example/member/chgMemberClazzInfo", entity,
                "application/json", new ResponseCallback(SchoolInfoFragment.this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onRequestFinished() {
            }

            @Override
            public void onSuccessText(int statusCode, String content) {
                Response<MemberClazzInfoQuery> response = JsonUtils.fromJson(content, new TypeToken<Response<MemberClazzInfoQuery>>() {
                }.getType());
                if (Response.successData(response)) {
                    Toast.makeText((BaseActivity) getActivity(), "修改成功", Toast.LENGTH_LONG).show();
                    ((BaseActivity) getActivity()).finish();
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

            }
        });
    }

    @OnClick(R.id.tvNo)
    void onClickNo() {
        // Hides the inline confirm panel that tvUnBind opened.
        llUnBind.setVisibility(View.GONE);
    }

    @OnClick(R.id.tvUnBind)
    void onClickUnBind() {
        // Opens the inline panel; its tvYes leads to the dialog and its tvNo hides it again.
        llUnBind.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tvYes)
    void onClickYes() {
        // The resource colour int is boxed here and passed to the dialog factory with the prompt
        // and confirm text.
        Integer unbindColor = getResources().getColor(R.color.unbind_school_tips);
        unbindDialog = DialogFactory.buildCheckDialog(((BaseActivity) getActivity()), "是否确认解绑学校", unbindColor, "确认",
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The unbind request carries no parameters.
                        RequestParams params = new RequestParams();
                        imageLoaderManager.httpClient.postWithParams("https://api.example/member/unBindMemberClazzInfo", params
                                , new ResponseCallback(SchoolInfoFragment.this) {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                    }

                                    @Override
                                    public void onRequestFinished() {
                                    }

                                    @Override
                                    public void onSuccessText(int statusCode, String content) {
                                        Response<Boolean> response = JsonUtils.fromJson(content, new TypeToken<Response<Boolean>>() {
                                        }.getType());
                                        // The boolean payload decides the outcome: true shows a
                                        // success toast and closes the activity, false shows a
                                        // retry toast and stays.
                                        if (Response.successData(response)) {
                                            if (response.getData()) {
                                                Toast.makeText(((BaseActivity) getActivity()), "解绑学校成功", Toast.LENGTH_SHORT).show();
                                                ((BaseActivity) getActivity()).finish();
                                            } else {
                                                Toast.makeText(((BaseActivity) getActivity()), "解绑学校失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailureText(int statusCode, Throwable error, String content) {
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        // Checked because the dialog may already be gone when cancel arrives.
                        if (unbindDialog != null && unbindDialog.isShowing()) {
                            unbindDialog.cancel();
                        }
                        // Cancelling also collapses the inline panel, so the screen returns to its
                        // unconfirmed state.
                        llUnBind.setVisibility(View.GONE);
                    }
                });

        unbindDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be inflated and bound before any field below is touched; every bound field is
        // null until ButterKnife.bind runs.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_school_info, container, false);
        ButterKnife.bind(this, rootView);

        tvTitleName.setText(getString(R.string.school_info_title));
        // Prefills from the cached member info. Until a response replaces it, the class row shows
        // the raw id, for example "12".
        if (MemberStore.currentCenterInfo != null) {
            if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getSchoolName())) {
                tvSchoolName.setText(MemberStore.currentCenterInfo.getSchoolName());
            }
            if (MemberStore.currentCenterInfo.getGrade() != null) {
                tvGradeName.setText(gradeLabel(MemberStore.currentCenterInfo.getGrade()));
            }
            if (MemberStore.currentCenterInfo.getClazz() != null) {
                clazzId = MemberStore.currentCenterInfo.getClazz();
                tvSchoolClass.setText(MemberStore.currentCenterInfo.getClazz() + "");
            }
            if (!StringUtils.isEmpty(MemberStore.currentCenterInfo.getNickName())) {
                etName.setText(MemberStore.currentCenterInfo.getNickName());
            }
        }

        tvUnBind.setText(">>点击解绑学校<<");

        StatusBarUtils.setStatusBarColor((BaseActivity) getActivity(), R.color.white);

        // 获取用户绑定学校信息
        if (MemberStore.currentCenterInfo != null) {
            // Member class info is requested only when cached info exists, keyed by its mobile
            // number.
            RequestParams params = new RequestParams();
            params.add("mobileNo", MemberStore.currentCenterInfo.getMobileNo());
            imageLoaderManager.httpClient.postWithParams("https://api.example/member/getMemberClazzInfo", params, new ResponseCallback(SchoolInfoFragment.this) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onRequestFinished() {
                }

                @Override
                public void onSuccessText(int statusCode, String content) {
                    Response<MemberClazzInfo> response = JsonUtils.fromJson(content, new TypeToken<Response<MemberClazzInfo>>() {
                    }.getType());
                    if (Response.successData(response)) {
                        // Each non-empty field from the server overwrites the prefilled value;
                        // empty or null fields keep what the cache put there.
                        MemberClazzInfo clazzInfo = response.getData();
                        if (!StringUtils.isEmpty(clazzInfo.getStudentNum())) {
                            etNumber.setText(clazzInfo.getStudentNum());
                        }
                        if (!StringUtils.isEmpty(clazzInfo.getSchoolName())) {
                            tvSchoolName.setText(clazzInfo.getSchoolName());
                        }
                        if (clazzInfo.getGrade() != null) {
                            tvGradeName.setText(gradeLabel(clazzInfo.getGrade()));
                        }
                        if (clazzInfo.getClazz() != null) {
                            clazzId = clazzInfo.getClazz();
                            // Falls back to the number, e.g. id 12 shows "12", until the class
                            // list arrives: both requests run at the same time, and whichever
                            // comes last shows the label.
                            String labelStr = String.valueOf(clazzId);
                            for (LabelStrOption option : clazzOptions) {
                                if (clazzId.equals(option.getValue())) {
                                    labelStr = option.getLabel();
                                    break;
                                }
                            }
                            tvSchoolClass.setText(labelStr);
                        }
                        if (!StringUtils.isEmpty(clazzInfo.getName())) {
                            etName.setText(clazzInfo.getName());
                        }

                        // The flag is cleared before building, so one set of guidePending yields
                        // one guide, even if more responses arrive later.
                        if (guidePending) {
                            guidePending = false;
                            // 班级
                            RelativeGuide classGuide = new RelativeGuide(R.layout.guide_school_info_one, Gravity.BOTTOM);
                            // 更改按钮
                            RelativeGuide modifyGuide = new RelativeGuide(R.layout.guide_school_info_two, Gravity.TOP);

                            // Page one highlights the class row with a layout below it, and page
                            // two highlights the modify row with a layout above it. Each page uses
                            // a full-screen layout whose ivNext or ivFinish view is registered as
                            // a click target.
                            Builder builder = NewbieGuide.with(SchoolInfoFragment.this);
                            // Must stay non-empty, or build() throws IllegalArgumentException.
                            builder.setLabel("schoolClass");
                            GuidePage classPage = GuidePage.newInstance();
                            // Taps outside the click targets do not dismiss the page.
                            classPage.setEverywhereCancelable(false);
                            builder = builder.addGuidePage(classPage.addHighLight(rlSchoolClass, classGuide)
                                    .setLayoutRes(R.layout.guide_school_info_relative_next, new int[]{R.id.ivNext}));
                            GuidePage modifyPage = GuidePage.newInstance();
                            modifyPage.setEverywhereCancelable(false);
                            builder = builder.addGuidePage(modifyPage.addHighLight(rlModify, modifyGuide)
                                    .setLayoutRes(R.layout.guide_school_info_relative_finish, new int[]{R.id.ivFinish}));
                            // Showing is gated only by guidePending here, not by the library's
                            // record under the label.
                            builder.alwaysShow(true);
                            builder.setOnPageChangedListener(guideListener);
                            builder.build().show();
                        }
                    }
                }

                @Override
                public void onFailureText(int statusCode, Throwable error, String content) {
                }
            });
        }

        // 班级列表
        RequestParams params = new RequestParams();
        // The class list is fetched on every view creation, whether or not member info is cached.
        imageLoaderManager.httpClient.getWithParams("https://api.example/school/listClazzOptions", params
                , new ResponseCallback(SchoolInfoFragment.this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onRequestFinished() {
                    }

                    @Override
                    public void onSuccessText(int statusCode, String content) {
                        Response<List<LabelStrOption>> response = JsonUtils.fromJson(content, new TypeToken<Response<List<LabelStrOption>>>() {
                        }.getType());
                        if (Response.successData(response)) {
                            // Clearing first means a repeated response replaces the options
                            // instead of duplicating them.
                            clazzOptions.clear();
                            clazzOptions.addAll(response.getData());
                            // Relabels the class row only when the member-info id is already
                            // known; otherwise the member-info callback does the lookup when it
                            // arrives.
                            if (clazzId != null) {
                                for (LabelStrOption option : clazzOptions) {
                                    if (clazzId.equals(option.getValue())) {
                                        tvSchoolClass.setText(option.getLabel());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailureText(int statusCode, Throwable error, String content) {
                    }
                });

        return rootView;
    }

    /**
     * Static, so the flag is shared by all instances; the first member-info success in any
     * instance consumes it.
     */
    public static boolean guidePending = false;

    /**
     * Grades 1 to 6 map to fixed grade names; any other value falls back to its digits, so 7 gives
     * "7" and 0 gives "0".
     */
    static String gradeLabel(int grade) {
        String label;
        switch (grade) {
            case 1:
                label = "一年级";
                break;
            case 2:
                label = "二年级";
                break;
            case 3:
                label = "三年级";
                break;
            case 4:
                label = "四年级";
                break;
            case 5:
                label = "五年级";
                break;
            case 6:
                label = "六年级";
                break;
            default:
                label = String.valueOf(grade);
        }

        return label;
    }

    /**
     * Counts guide page changes for this fragment instance. The count is never reset, so the
     * finish request fires on the second change and again on every change after it.
     */
    OnPageChangedListener guideListener = new OnPageChangedListener() {
        int clickCount = 0;

        @Override
        public void onPageChanged(int page) {
            clickCount += 1;
            // Worked trace: the first change makes the count 1 and nothing is sent; the second
            // change makes it 2 and the post goes out.
            if (clickCount >= 2) {
                RequestParams params = new RequestParams();
                imageLoaderManager.httpClient.postWithParams("https://api.example/config/entrance/finish", params
                        , new ResponseCallback(SchoolInfoFragment.this) {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onRequestFinished() {
                            }

                            @Override
                            public void onSuccessText(int statusCode, String content) {
                            }

                            @Override
                            public void onFailureText(int statusCode, Throwable error, String content) {
                            }
                        });
            }
        }
    };
}
