/*
 * Builds a three-tab filter menu (category, order, tag) for a book list and tracks the value
 * picked in each tab. The options come from a book-conditions object cached in shared preferences:
 * the constructor fills the lists from that cache, then fetches fresh conditions and stores them.
 * Two menus share the same three list views. tabMenu, found in the inflated in-list layout,
 * receives tab taps and opens dropDownMenu, which shows the lists and copies the chosen label back
 * to tabMenu. Each pick updates one selected value and then notifies menuListener.
 */
package com.tornenia.android.homepage;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.tornenia.android.R;
import com.tornenia.android.common.BaseActivity;
import com.tornenia.android.common.network.ResponseCallback;
import com.tornenia.android.common.network.bean.Response;
import com.tornenia.android.common.third.dropdown.DropDownMenu;
import com.tornenia.android.common.third.dropdown.DropDownMenuInList;
import com.tornenia.android.common.third.dropdown.OnMenuCloseListener;
import com.tornenia.android.common.third.dropdown.OnMenuTabClickListener;
import com.tornenia.android.common.util.JsonUtils;
import com.tornenia.android.homepage.bean.BookConditionsDTO;
import com.tornenia.android.homepage.bean.ConditionsValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DropDownManager {
    BaseActivity activity;
    DropDownMenu dropDownMenu;

    View contentView;
    /**
     * All three titles are empty. A tab shows its title when the placeholder row is picked, and
     * refreshTabs gets the tab count from this array's length of 3.
     */
    String[] tabTitles =  {"", "", ""};
    /**
     * These lists are shared with the adapters. Once conditions are loaded, index 0 is an empty
     * placeholder and the real options start at index 1.
     */
    List<ConditionsValue> categoryValues = new ArrayList<>();
    List<ConditionsValue> orderValues = new ArrayList<>();
    List<ConditionsValue> tagValues = new ArrayList<>();
    /**
     * These hold the values of the current picks. They are empty until a row is chosen and become
     * empty again when the placeholder row is picked.
     */
    String selectedCategory = "";
    String selectedOrder = "";
    String selectedTag = "";
    private List<View> dropDownViews = new ArrayList<>();
    DropDownListener menuListener = null;

    DropDownMenuInList tabMenu;
    DropDownAdapter categoryAdapter;
    DropDownAdapter orderAdapter;
    DropDownAdapter tagAdapter;

    /**
     * Set once populateConditionLists finds a cache. After that, freshly fetched conditions are
     * saved to the cache but are not added to the lists.
     */
    boolean hasCachedConditions = false;
    /**
     * Time of the most recent tab tap, in milliseconds since the epoch.
     */
    long lastTabClickTime = 0;

    public DropDownManager(BaseActivity activity, final DropDownMenu dropDownMenu) {
        this.activity = activity;
        this.dropDownMenu = dropDownMenu;
        // Inflated without a parent; tabMenu is looked up inside this view further down.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_dropdown_in_list, null);

        // Fills the option lists before the adapters are created around them.
        populateConditionLists();

        ListView categoryListView = new ListView(this.activity);
        categoryAdapter = new DropDownAdapter(this.activity, categoryValues);
        categoryListView.setDividerHeight(0);
        categoryListView.setAdapter(categoryAdapter);
        ListView orderListView = new ListView(this.activity);
        orderListView.setDividerHeight(0);
        orderAdapter = new DropDownAdapter(this.activity, orderValues);
        orderListView.setAdapter(orderAdapter);
        ListView tagListView = new ListView(this.activity);
        tagListView.setDividerHeight(0);
        tagAdapter = new DropDownAdapter(this.activity, tagValues);
        tagListView.setAdapter(tagAdapter);

        // The list order fixes the tab order: 0 is category, 1 is order and 2 is tag, matching the
        // fixed currentTabPosition in each click handler below.
        dropDownViews.clear();
        dropDownViews.add(categoryListView);
        dropDownViews.add(orderListView);
        dropDownViews.add(tagListView);

        //add item click event

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // Stores the picked row in the adapter and redraws the list with it.
                categoryAdapter.selectedPosition = which;
                categoryAdapter.notifyDataSetChanged();
                int currentTabPosition = 0;
                // Row 0 is the placeholder, so its tab shows tab 0's title; any other row shows
                // its own label.
                String text = (which == 0)
                        ? tabTitles[currentTabPosition]
                        : categoryValues.get(which).getLabel();
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();

                // tabMenu is given twice the tab index, so category 0 becomes 0, order 1 becomes 2
                // and tag 2 becomes 4.
                tabMenu.setCurrentTabPosition(currentTabPosition * 2);
                tabMenu.setTabText(text);

                // The placeholder's value is empty, so picking row 0 clears the category filter.
                String newValue = categoryValues.get(which).getValue();
                if (currentTabPosition == 0) {
                    selectedCategory = newValue;
                } else if (currentTabPosition == 1) {
                    selectedOrder = newValue;
                } else if (currentTabPosition == 2) {
                    selectedTag = newValue;
                }

                // The listener is told only after the new value is stored, so it reads the updated
                // selection.
                if (menuListener != null) {
                    menuListener.onConditionChanged();
                }
            }
        });

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The order handler repeats the category steps with tab 1. For example, picking
                // order row 2 sets selectedOrder to that row's value and passes tab position 2 to
                // tabMenu.
                orderAdapter.selectedPosition = which;
                orderAdapter.notifyDataSetChanged();
                int currentTabPosition = 1;
                String text = (which == 0)
                        ? tabTitles[currentTabPosition]
                        : orderValues.get(which).getLabel();
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();

                tabMenu.setCurrentTabPosition(currentTabPosition * 2);
                tabMenu.setTabText(text);

                String newValue = orderValues.get(which).getValue();
                if (currentTabPosition == 0) {
                    selectedCategory = newValue;
                } else if (currentTabPosition == 1) {
                    selectedOrder = newValue;
                } else if (currentTabPosition == 2) {
                    selectedTag = newValue;
                }

                if (menuListener != null) {
                    menuListener.onConditionChanged();
                }
            }
        });

        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The tag handler repeats the same steps with tab 2, so tabMenu receives position
                // 4.
                tagAdapter.selectedPosition = which;
                tagAdapter.notifyDataSetChanged();
                int currentTabPosition = 2;
                String text = (which == 0)
                        ? tabTitles[currentTabPosition]
                        : tagValues.get(which).getLabel();
                dropDownMenu.setTabText(text);
                dropDownMenu.closeMenu();

                tabMenu.setCurrentTabPosition(currentTabPosition * 2);
                tabMenu.setTabText(text);

                String newValue = tagValues.get(which).getValue();
                if (currentTabPosition == 0) {
                    selectedCategory = newValue;
                } else if (currentTabPosition == 1) {
                    selectedOrder = newValue;
                } else if (currentTabPosition == 2) {
                    selectedTag = newValue;
                }

                if (menuListener != null) {
                    menuListener.onConditionChanged();
                }
            }
        });

        // An empty, hidden text view is passed in as the menu's content view.
        TextView menuContentView = new TextView(this.activity);
        menuContentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuContentView.setVisibility(View.GONE);

        //init dropdownview
        dropDownMenu.setDropDownMenu(Arrays.asList(tabTitles), dropDownViews, menuContentView);
        // The menu stays hidden until a tab is tapped, and the close listener hides it again.
        dropDownMenu.setVisibility(View.INVISIBLE);
        dropDownMenu.setMenuCloseListener(new OnMenuCloseListener() {
            @Override
            public void onMenuClose() {
                dropDownMenu.setVisibility(View.INVISIBLE);
                // Resets tabMenu's tabs, passing the title count of 3.
                tabMenu.refreshTabs(tabTitles.length);
            }
        });

        // tabMenu is assigned here, after the item listeners that use it were set. Those listeners
        // only run on later taps, by which time the field is set.
        this.tabMenu = (DropDownMenuInList) this.contentView.findViewById(R.id.dropDownMenuInList);

        tabMenu.setMenuTabClickListener(new OnMenuTabClickListener() {
            @Override
            public void onTabClick(final int tabIndex) {
                lastTabClickTime = System.currentTimeMillis();

                // The y difference between the two screen positions is how far contentView sits
                // below dropDownMenu. For example, 900 minus 300 gives 600 px.
                int[] location1 = new int[2];
                contentView.getLocationOnScreen(location1);
                int[] location2 = new int[2];
                dropDownMenu.getLocationOnScreen(location2);
                if (menuListener != null) {
                    menuListener.onMenuOpen(location1[1] - location2[1]);
                }
                // The menu becomes visible and opens at the tapped tab 300 ms after the listener
                // has been given the offset.
                dropDownMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dropDownMenu.setVisibility(View.VISIBLE);
                        dropDownMenu.openMenu(tabIndex);
                    }
                }, 300);
            }
        });

        View popupView = new TextView(this.activity);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupView.setVisibility(View.GONE);
        // tabMenu receives the same titles and the same three list views.
        tabMenu.setDropDownMenu(Arrays.asList(tabTitles), dropDownViews, popupView);

        RequestParams params = new RequestParams();
        // The conditions are fetched each time a manager is built, whether or not a cache exists.
        this.activity.imageLoaderManager.httpClient.getWithParams("https://mapi2.readingapp.example/book/conditions", params, new ResponseCallback(this.activity) {
            @Override
            public void onSuccessText(int statusCode, String responseText) {

                Response<BookConditionsDTO> response = JsonUtils.fromJson(responseText, new TypeToken<Response<BookConditionsDTO>>(){}.getType());
                if (Response.successData(response)) {
                    //cache book conditions dto
                    Context context = DropDownManager.this.activity;
                    BookConditionsDTO data = response.getData();
                    // Saves the fetched conditions as JSON under "conditions" in the
                    // "book_conditions" preferences, the same place readCachedConditions reads
                    // from.
                    SharedPreferences sp = context.getSharedPreferences("book_conditions", Context.MODE_PRIVATE);
                    String jsonText = new Gson().toJson(data);
                    if (jsonText != null && jsonText.length() > 0) {
                        try {
                            // commit writes synchronously. Any exception is swallowed, and the
                            // cache stays as it was.
                            sp.edit().putString("conditions", jsonText).commit();
                        } catch (Exception e) {}
                    }
                    //reload book conditions
                    if (!hasCachedConditions) {
                        populateConditionLists();
                        categoryAdapter.notifyDataSetChanged();
                        orderAdapter.notifyDataSetChanged();
                        tagAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailureText(int statusCode, Throwable error, String content) {

            }

            @Override
            public void onRequestFinished() {

            }
        });
    }

    /**
     * Returns the cached conditions, or null when nothing is stored (the default is an empty
     * string) or when the stored JSON fails to parse.
     */
    private static BookConditionsDTO readCachedConditions(Context context) {
        SharedPreferences sp = context.getSharedPreferences("book_conditions", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String jsonText = sp.getString("conditions", "");
        if(jsonText != null && jsonText.length() > 0) {
            try {
                return gson.fromJson(jsonText, BookConditionsDTO.class);
            } catch (Exception e) { }
        }
        return null;
    }

    /**
     * Appends one placeholder and then the cached items, but does not clear the lists first. It
     * therefore depends on being called only while the lists are empty: once in the constructor
     * and, when no cache existed, once more after the fetch.
     */
    void populateConditionLists() {
        BookConditionsDTO dto = readCachedConditions(activity);
        if (dto != null) {
            // A single placeholder object with an empty label and an empty value is shared by all
            // three lists as row 0.
            ConditionsValue updateItem = new ConditionsValue();
            updateItem.setLabel("");
            updateItem.setValue("");
            //UI使用0,放一个占位item
            categoryValues.add(updateItem);
            orderValues.add(updateItem);
            tagValues.add(updateItem);

            hasCachedConditions = true;
            categoryValues.addAll(dto.getCategories());
            orderValues.addAll(dto.getOrder());
            tagValues.addAll(dto.getTags());
        }
    }

    private boolean keepOpen = false;
    private boolean closing = false;
}
