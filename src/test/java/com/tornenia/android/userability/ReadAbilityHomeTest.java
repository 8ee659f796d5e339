/*
 * Signs in a stored member, opens home without the start screen, taps the read-ability shortcut,
 * and follows the started intents into the read-ability home, whose first list item opens the math
 * test menu.
 */
package com.tornenia.android.userability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.tornenia.android.AppTestCase;
import com.tornenia.android.MainActivity;
import com.tornenia.android.R;
import com.tornenia.android.startlogin.bean.Member;

import org.junit.Test;

public class ReadAbilityHomeTest extends AppTestCase {

    @Test
    public void homeShortcutOpensReadAbilityHomeWhoseItemOpensTheMathTest() throws Exception {
        signIn(new Gson().fromJson("{\"mobileNo\":\"13800000001\",\"jwtoken\":\"token-13800000001\"}", Member.class));
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("showStart", false));
        waitUntil(() -> main.findViewById(R.id.rlReadAbilityTest) != null);
        main.findViewById(R.id.rlReadAbilityTest).performClick();
        Intent intent;
        // ComponentName prints as ComponentInfo{package/class}, so the trailing "}" matches this
        // class exactly and not a longer name beginning with it; if none matches, intent ends null
        // and the next line throws.
        while ((intent = nextStarted()) != null && !String.valueOf(intent.getComponent()).contains(CommonFragmentActivity.class.getName() + "}")) { }
        assertEquals(1, intent.getIntExtra("CommonFragmentType", 0));

        CommonFragmentActivity activity = launch(CommonFragmentActivity.class, intent);
        waitUntil(() -> activity.findViewById(R.id.lvTestList) != null);
        ListView list = activity.findViewById(R.id.lvTestList);
        waitUntil(() -> texts(list).contains("速算测试"));
        // The math test is expected as the first row, so position 0 is clicked.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent math = nextStarted();
        // The math test uses a class with the same simple name in the mathtest package, so the
        // full name is compared.
        assertEquals(com.tornenia.android.userability.mathtest.CommonFragmentActivity.class.getName(), math.getComponent().getClassName());
        assertEquals(1, math.getIntExtra("CommonFragmentType", 0));
    }
}
