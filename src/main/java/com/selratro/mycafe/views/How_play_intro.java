/*
 * Five-page how-to-play intro shown as an overlay inside a host ViewGroup. A ViewPager with a
 * CircleIndicator pages through titles, descriptions and drawables held in parallel arrays. Swipes
 * and the two arrow buttons both end in onPageSelected, which records curPage and lets updateUI
 * hide the left arrow on the first page and the right arrow on the last. A checkbox writes or
 * clears the bShowHowToPlay preference, and the end button removes the view and notifies the
 * delegate with MSG.
 */
package com.selratro.mycafe.views;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratro.mycafe.App;
import com.selratro.mycafe.CustomPagerAdapter;
import com.selratro.mycafe.R;
import com.selratro.mycafe.Utility;
import com.selratro.mycafe.callback.DataChangeDelegate;

import me.relex.circleindicator.CircleIndicator;

public class How_play_intro extends RelativeLayout {

    Activity activity;
    ViewGroup viewGroup;
    DataChangeDelegate delegate;
    App app;

    /**
     * Index-aligned with arr_desc and with the five drawables given to the adapter.
     * arr_desc.length (5) fixes the last page index, 4, that the arrow logic uses.
     */
    private String []  arr_title = {"BƯỚC 1","CÁCH 1", "CÁCH 2", "BƯỚC 2", "BƯỚC 3"};
    private String [] arr_desc = {"Scan logo trên lon My Café để bắt đầu tương tác",
                                  "Với tạp chí, báo, biển quảng cáo, các bạn hãy scan logo thôi nhé!",
                                  "Với sản phẩm My Café, hãy scan cả lon ở khoảng cách 20cm với hướng xoay lon như trong hình bạn nhé!",
                                  "Bạn có cơ hội nhận một lon My Café từ Noo Phước Thịnh và đổi tại Circle K hoặc Shop & Go.Ngoài ra, tích ngay 1 điểm để đổi những phần hấp dẫn từ My Café. Đặc biệt, 1 chuyến hành trình cùng Noo Phước Thịnh.",
                                  "Hàng tháng, sẽ có những thử thách để bạn tích nhiều điểm hơn và đổi được KHÔNG GIỚI HẠN quà của My Café"};

    /**
     * Mirrors the pager's selected page. Only onPageSelected writes it, so the arrows step from
     * the last settled page.
     */
    private  int curPage=0;

    private ViewPager viewPager;
    private ImageButton btn_left;
    private ImageButton btn_right;

    /**
     * Passed to the delegate by cmdEnd so the receiver can tell this view's closing from
     * MenuView's "" and the null sent by other pages.
     */
    public static String MSG = "How_play_intro";

    // content view  ---------------------------------------------------------------------------------------------------------
    public How_play_intro(Activity context, ViewGroup _viewGroup, DataChangeDelegate _delegate) {
        super(context);

        this.activity = context;
        this.viewGroup = _viewGroup;
        this.delegate = _delegate;

        app = (App)context.getApplication();

        // inflate layout
        inflate(context, R.layout.how_to_play, this);

        // init UI
        setOnClickListener(new OnClickListener() {
            // An empty listener makes the overlay clickable, so taps land here instead of reaching
            // the views beneath it in viewGroup.
            public void onClick(View v) {
            }
        });

        // init UI
        final CheckBox checkBox = (CheckBox)findViewById(R.id.checkBox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {onCheckboxClicked(v);}
        });

        Button btn_end = (Button)findViewById(R.id.btn_end);
        btn_end.setTypeface(App.icielBrandonText_Bold);
        btn_end.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cmdEnd();
            }
        });

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cmdPrevStep();
            }
        });

        // The pager starts on page 0 and updateUI runs only on a page change, so the initial arrow
        // state is set here by hand.
        btn_left.setVisibility(View.INVISIBLE);

        btn_right = (ImageButton) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cmdNextStep();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(activity, arr_title, arr_desc, new int[] {R.drawable.icn_how_1, R.drawable.icn_how_2, R.drawable.icn_how_3, R.drawable.icn_how_4, R.drawable.icn_how_5});
        viewPager.setAdapter(mCustomPagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // setCurrentItem from the arrow buttons also arrives here, which keeps curPage and
                // the arrow visibility in step for both swipes and taps.
                curPage = position;
                updateUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // font
        TextView lbl_howplay = (TextView) findViewById(R.id.lbl_howplay);
        lbl_howplay.setTypeface(App.icielBrandonText_Bold);
    }

    // private ---------------------------------------------------------------------------------------------------------
    private void onCheckboxClicked(View v) {
        // Is the view now checked?
        boolean checked = ((CheckBox) v).isChecked();

        if (checked) {
            // While checked, the key holds "1". Unchecking removes the key entirely rather than
            // storing another value.
            Utility.savePref("bShowHowToPlay", "1", activity);
        }
        else {
            Utility.clearPref("bShowHowToPlay", activity);
        }
    }

    private void cmdEnd() {
        // The view detaches before notifying, so the delegate reacts with the intro already gone
        // from viewGroup.
        viewGroup.removeView(this);

        delegate.dataChanged(MSG);
    }

    private void cmdPrevStep() {
        if (curPage > 0) {
            viewPager.setCurrentItem (curPage - 1);
        }
    }

    private void cmdNextStep() {
        // On the last page (curPage 4), 4 < 4 is false and nothing happens. The right arrow is
        // also hidden there.
        if (curPage < arr_desc.length - 1) {
            viewPager.setCurrentItem (curPage + 1);
        }
    }

    private void updateUI() {
        if (curPage == 0) {
            btn_left.setVisibility(View.INVISIBLE);
        }
        else {
            btn_left.setVisibility(View.VISIBLE);
        }

        // Example: for curPage 4 the right arrow is hidden and the left arrow shown. For curPage 0
        // it is the reverse.
        if (curPage == arr_desc.length - 1) {
            btn_right.setVisibility(View.INVISIBLE);
        }
        else {
            btn_right.setVisibility(View.VISIBLE);
        }
    }
}
