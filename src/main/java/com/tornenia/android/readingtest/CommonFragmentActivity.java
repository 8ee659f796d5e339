/*
 * Single-fragment host screen for the reading-test and PK flows. The int extra
 * "CommonFragmentType" picks which fragment to build, the other extras are copied into that
 * fragment's fields, and the fragment becomes the only page of a NoScrollViewPager. The chosen
 * type is kept in fragmentType so later callbacks can cast currentFragment back to its class.
 * Activity results with request and result code 100 resync the tags of the main test fragment, and
 * the back key on the exam and PK exam pages goes to their own exit handling.
 */
package com.tornenia.android.readingtest;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.BaseFragment;
import com.tornenia.android.common.CommonPagerAdapter;
import com.tornenia.android.common.ui.NoScrollViewPager;
import com.tornenia.android.common.util.StringUtils;
import com.tornenia.android.readingtest.bean.ReadingExamResultDTO;
import com.tornenia.android.readingtest.bean.ReadingTestDTO;
import com.tornenia.android.readingtest.bean.UserExamDetail;
import com.tornenia.android.readingtest.pk.PKDetailFragment;
import com.tornenia.android.readingtest.pk.PKExamFragment;
import com.tornenia.android.readingtest.pk.PKHomePageFragment;
import com.tornenia.android.readingtest.pk.PKMatchFragment;
import com.tornenia.android.readingtest.pk.PKResultFragment;
import com.tornenia.android.readingtest.pk.bean.PKMatchDTO;
import com.tornenia.android.readingtest.pk.bean.PkResultVO;

public class CommonFragmentActivity extends BaseActivity {

    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;

    /**
     * For types 1 to 12, its class follows from fragmentType, and the casts in onActivityResult
     * and onKeyDown rely on that. For any other type it stays null.
     */
    BaseFragment currentFragment;

    /**
     * 传入进来的 Fragment 类型
     */
    private int fragmentType = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder("requestCode: ").append(requestCode).append(" resultCode: ").append(resultCode);
        // A result is acted on only when both codes are 100 and the screen is type 1. Every other
        // result is left to the base class call above.
        if (requestCode == 100) {
            if (fragmentType == 1
                    && resultCode == 100) {
                ((ReadingTestMainFragment) currentFragment).syncTabWithTags();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Binding must come before the switch and adapter setup, because mViewPager is assigned
        // only here.
        ButterKnife.bind(this);

        // 获取到目标要转往的 Fragment 类型
        Intent intent = getIntent();
        // A missing extra yields 0, which matches no case. currentFragment then stays null and is
        // handed to the adapter as null.
        fragmentType = intent.getIntExtra("CommonFragmentType", 0);
        switch (fragmentType) {
            case 1:                        //< 阅读检测刷题界面
                currentFragment = new ReadingTestMainFragment();
                // swipeEnabled is inherited from BaseActivity. Types 1, 4, 8, 9 and 11 switch it
                // off.
                swipeEnabled = false;                                               //< 禁用滑动处理
                break;

            case 2:                 //< 阅读检测搜索试卷界面
                String searchKeyword = intent.getStringExtra("searchKeyword");
                currentFragment = new ReadingTestSearchFragment();
                if(StringUtils.isEmpty(searchKeyword)){
                    // 没有初始的关键词，不调整任何代码
                }else{
                    ((ReadingTestSearchFragment)currentFragment).initialQuery = searchKeyword;
                }

                break;

            case 3:                   //< 阅读检测试卷介绍页面
                int id = intent.getIntExtra("exam_id", 0);
                ReadingTestDTO examDTO = (ReadingTestDTO) intent.getSerializableExtra("exam_dto");
                currentFragment = new ExamDescFragment();
                ((ExamDescFragment) currentFragment).examId = id;
                ((ExamDescFragment) currentFragment).readingTest = examDTO;
                // A passed exam object takes precedence over the extra. For example, an "exam_id"
                // of 5 with a DTO whose id is 9 leaves examId at 9.
                if (examDTO != null) {
                    ((ExamDescFragment) currentFragment).examId = examDTO.getId();
                }
                break;

            case 4:                     //< 阅读检测开始刷题页面
                ReadingTestDTO examDto = (ReadingTestDTO) intent.getSerializableExtra("exam_dto");
                UserExamDetail userExamDetail = (UserExamDetail) intent.getSerializableExtra("user_exam_detail");
                // The exam and the user's detail go into the fragment's controller right after
                // construction, before the pager attaches the fragment.
                currentFragment = new ExamFragment();
                ((ExamFragment) currentFragment).controller.test = examDto;
                ((ExamFragment) currentFragment).controller.examDetail = userExamDetail;

                swipeEnabled = false;
                break;

            case 5:              //< 阅读检测刷题结果页面
                ReadingExamResultDTO examResult = (ReadingExamResultDTO) intent.getSerializableExtra("exam_result");
                ReadingTestDTO readingTestDTO = (ReadingTestDTO) intent.getSerializableExtra("exam_dto");
                currentFragment = new ExamResultFragment();
                ((ExamResultFragment) currentFragment).examResult = examResult;
                ((ExamResultFragment) currentFragment).readingTest = readingTestDTO;
                break;

            case 6:                  //< 阅读检测PK首页
                currentFragment = new PKHomePageFragment();
                break;

            case 7:                  //< 阅读检测PK详情
                int pkInfoId = intent.getIntExtra("pk_detail_id", 0);
                currentFragment = new PKDetailFragment();
                ((PKDetailFragment) currentFragment).pkInfoId = pkInfoId;
                break;

            case 8:                  //< 阅读检测PK匹配
                PKMatchDTO pkMatchDTO = (PKMatchDTO) intent.getSerializableExtra("pk_match_data");
                currentFragment = new PKMatchFragment();
                ((PKMatchFragment) currentFragment).matchDTO = pkMatchDTO;
                swipeEnabled = false;
                break;

            case 9:                  //< 阅读检测PK刷题
                PKMatchDTO pkMatchDTO2 = (PKMatchDTO) intent.getSerializableExtra("pk_match_data");
                currentFragment = new PKExamFragment();
                ((PKExamFragment) currentFragment).match = pkMatchDTO2;
                swipeEnabled = false;
                break;

            case 10:                  //< 阅读检测PK结果页
                PkResultVO pkResultVO = (PkResultVO) intent.getSerializableExtra("pk_result_data");
                currentFragment = new PKResultFragment();
                ((PKResultFragment) currentFragment).pkResult = pkResultVO;
                break;

            case 11:                          //< 我的阅读检测
                currentFragment = new MyReadingTestFragment();
                swipeEnabled = false;
                break;

            case 12:                  //< 阅读检测排行榜
                int examId = intent.getIntExtra("exam_id", 0);
                String seasonCode = intent.getStringExtra("exam_season_code");
                currentFragment = new ReadingTestRankFragment();
                ((ReadingTestRankFragment) currentFragment).examId = examId;

                // A season code sets rankType to 2 and passes the code along. Without one,
                // rankType keeps the fragment's own default.
                if(!StringUtils.isEmpty(seasonCode)){
                    ((ReadingTestRankFragment) currentFragment).rankType = 2;
                    ((ReadingTestRankFragment) currentFragment).seasonCode = seasonCode;
                }else{
                    // 暂时不作处理
                }

                break;

        }

        // The adapter wraps exactly one fragment, so the non-scrolling pager shows a single page.
        CommonPagerAdapter pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), currentFragment);
        mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only on the exam (4) and PK exam (9) pages, where the fragment's own
        // method handles it. Every other key and page keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {     // 返回键
            if (fragmentType == 4) {
                ((ExamFragment) currentFragment).confirmExit();
                return true;
            } else if (fragmentType == 9) {
                ((PKExamFragment) currentFragment).showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
