/*
 * A full-screen overlay walks the user through five how-to-play steps in a ViewPager with a dot
 * indicator, and each page's title, text and image come from three parallel arrays. Arrow taps and
 * swipes both move the pager through setCurrentItem. The pager's page-selected callback then
 * writes curPage and calls updateUI, which shows or hides the arrows. The return button removes
 * this view from the parent group it was given and notifies the delegate with null.
 */
package com.selratro.mycafe.views;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratro.mycafe.App;
import com.selratro.mycafe.CustomPagerAdapter;
import com.selratro.mycafe.R;
import com.selratro.mycafe.callback.DataChangeDelegate;

import me.relex.circleindicator.CircleIndicator;

public class howplay_view extends RelativeLayout {
    private ViewPager viewPager;
    Activity activity;
    ViewGroup viewGroup;
    DataChangeDelegate delegate;
    App app;

    /**
     * Titles, descriptions and the images array are passed together to the adapter, and index i of
     * each supplies page i, so all three must keep the same length (five).
     */
    private String[] arr_title = {"B\u01af\u1edaC 1", "C\u00c1CH 1", "C\u00c1CH 2", "B\u01af\u1edaC 2", "B\u01af\u1edaC 3"};
    private String[] arr_desc = {
            "Scan logo tr\u00ean lon My Caf\u00e9 \u0111\u1ec3 b\u1eaft \u0111\u1ea7u t\u01b0\u01a1ng t\u00e1c", // 1
            "V\u1edbi t\u1ea1p ch\u00ed, b\u00e1o, bi\u1ec3n qu\u1ea3ng c\u00e1o, c\u00e1c b\u1ea1n h\u00e3y scan logo th\u00f4i nh\u00e9!", // 2
            "V\u1edbi s\u1ea3n ph\u1ea9m My Caf\u00e9, h\u00e3y scan c\u1ea3 lon \u1edf kho\u1ea3ng c\u00e1ch 20cm v\u1edbi h\u01b0\u1edbng xoay lon nh\u01b0 trong h\u00ecnh b\u1ea1n nh\u00e9!", // 3
            "B\u1ea1n c\u00f3 c\u01a1 h\u1ed9i nh\u1eadn m\u1ed9t lon My Caf\u00e9 t\u1eeb Noo Ph\u01b0\u1edbc Th\u1ecbnh v\u00e0 \u0111\u1ed5i t\u1ea1i Circle K ho\u1eb7c Shop & Go." +
                    "Ngo\u00e0i ra, t\u00edch ngay 1 \u0111i\u1ec3m \u0111\u1ec3 \u0111\u1ed5i nh\u1eefng ph\u1ea7n h\u1ea5p d\u1eabn t\u1eeb My Caf\u00e9. \u0110\u1eb7c bi\u1ec7t, 1 chuy\u1ebfn h\u00e0nh tr\u00ecnh c\u00f9ng Noo Ph\u01b0\u1edbc Th\u1ecbnh.", // 4
            "H\u00e0ng th\u00e1ng, s\u1ebd c\u00f3 nh\u1eefng th\u1eed th\u00e1ch \u0111\u1ec3 b\u1ea1n t\u00edch nhi\u1ec1u \u0111i\u1ec3m h\u01a1n v\u00e0 \u0111\u1ed5i \u0111\u01b0\u1ee3c KH\u00d4NG GI\u1edaI H\u1ea0N qu\u00e0 c\u1ee7a My Caf\u00e9" // 5
    };

    /**
     * Index of the selected page, from 0 to arr_desc.length - 1; it is written only in
     * onPageSelected, so it follows the pager rather than the button taps.
     */
    private int curPage = 0;
    private ImageButton btn_left;
    private ImageButton btn_right;

    public howplay_view(final Activity activity, ViewGroup viewGroup, DataChangeDelegate delegate) {
        super(activity);
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.delegate = delegate;
        app = (App) activity.getApplication();
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // which is why the findViewById calls below can find them.
        inflate(activity, R.layout.activity_how_to_play, this);

        // Consume clicks so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_left = (ImageButton)findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cmdPrevStep();
            }
        });
        // The pager starts on page 0, so the back arrow starts hidden; the right arrow keeps its
        // layout visibility until updateUI first runs.
        btn_left.setVisibility(INVISIBLE);
        btn_right = (ImageButton)findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cmdNextStep();
            }
        });
        ImageButton how_btn_return = (ImageButton) findViewById(R.id.how_btn_return);
        how_btn_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showARView();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        int[] images = {R.drawable.icn_how_1,
        R.drawable.icn_how_2,
        R.drawable.icn_how_3,
        R.drawable.icn_how_4,
        R.drawable.icn_how_5};
        viewPager.setAdapter(new CustomPagerAdapter(activity,arr_title,arr_desc, images));
        // The indicator is bound after the adapter is set, so it can size its dots from the
        // adapter's page count.
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and arrow taps both end here, so curPage and the arrows stay in step
                // whichever way the page changed.
                curPage = position;
                updateUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TextView lbl_howplay = (TextView) findViewById(R.id.lbl_howplay);
        lbl_howplay.setTypeface(App.icielBrandonText_Bold);
    }
    private void cmdPrevStep(){
        // On page 0 the tap is ignored, so the index never goes below zero.
        if(curPage > 0){
            viewPager.setCurrentItem(curPage - 1);
        }
    }
    private void cmdNextStep(){
        // With five descriptions the last index is 4, so from page 4 a tap is ignored; the bound
        // comes from arr_desc, not from the adapter.
        if(curPage < arr_desc.length - 1){
            viewPager.setCurrentItem(curPage + 1);
        }
    }
    /**
     * Example: on page 2 both arrows show; on page 4 the left shows and the right is hidden; on
     * page 0 only the right shows.
     */
    private void updateUI(){
        if(curPage == 0){
            btn_left.setVisibility(INVISIBLE);
        }else{
            btn_left.setVisibility(VISIBLE);
        }
        if(curPage == arr_desc.length - 1){
            btn_right.setVisibility(INVISIBLE);
        }else{
            btn_right.setVisibility(VISIBLE);
        }
    }

    private void showARView() {
        // Removing itself from viewGroup closes the overlay; the delegate gets null here, while
        // profile_view passes an empty string.
        viewGroup.removeView(this);
        delegate.dataChanged(null);
    }
}
