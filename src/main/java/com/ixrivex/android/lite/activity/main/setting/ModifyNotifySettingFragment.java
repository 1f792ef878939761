/*
 * Runs a settings screen with three tabs. A ViewPager holds a set page, a notify page and a social
 * page, and three tab labels, each with an underline view, show which page is current.
 * onViewCreated builds the page list, attaches the adapter, then picks the opening tab from the
 * from value, which a caller must supply through setFrom before the view is created. The opening
 * step, the tab clicks and the pager's page-change callback all style the tabs the same way: the
 * chosen label turns white with its line visible, and the other labels go half-transparent with
 * their lines invisible. The return bar finishes the host activity.
 */
package com.ixrivex.android.lite.activity.main.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivex.android.apis.bean.StarWithWeiboItem;
import com.ixrivex.android.lite.R;

import java.util.ArrayList;

public class ModifyNotifySettingFragment extends Fragment {


    /**
     * Application context taken in onViewCreated; it is used only to look up colours.
     */
    private Context context;
    /**
     * Entry code compared against the ModifysettingActivity constants to choose the opening tab;
     * it stays 0 unless setFrom is called.
     */
    private int from;

    private LinearLayout returnLinearLayout;

    private TextView setTextView;
    private TextView notifyTextView;
    private TextView socialTextView;
    private View setLineView;
    private View notifyLineView;
    private View socialLineView;

    private ViewPager mPager; //页卡内容

    private ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList = new ArrayList<StarWithWeiboItem>();

    /**
     * Pages in adapter order, refilled on every onViewCreated; list index equals pager position.
     */
    private ArrayList<android.support.v4.app.Fragment> pagerItemList = new ArrayList<android.support.v4.app.Fragment>();
    /**
     * Pager positions of the three pages; each must equal the index at which onViewCreated adds
     * the matching fragment, or tabs and pages drift apart.
     */
    private final static int SET_PAGE = 0;
    private final static int NOTIFY_PAGE = 1;
    private final static int SOCIAL_PAGE = 2;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        starWithWeiboItemArrayList = getStarWithWeiboItemArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_activity_modify_setting_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getActivity is non-null here because the view is only created while the fragment is
        // attached.
        context = this.getActivity().getApplicationContext();

        returnLinearLayout = (LinearLayout)view.findViewById(R.id.ll_actionbar_return);

        setTextView =(TextView)view.findViewById(R.id.tv_setting_set);
        notifyTextView =(TextView)view.findViewById(R.id.tv_notify);

        socialTextView = (TextView)view.findViewById(R.id.tv_social);

        setLineView = view.findViewById(R.id.view_setting_set_line);
        notifyLineView = view.findViewById(R.id.view_notify_line);

        socialLineView = view.findViewById(R.id.view_social_line);

        //Fragment显示页面
        mPager = (ViewPager)view.findViewById(R.id.viewpager);





        // onViewCreated runs again whenever the view is recreated while this fragment object and
        // its list survive; without the clear the list would grow to 6, then 9 entries and
        // getCount would report extra pages.
        pagerItemList.clear();
        pagerItemList.add(new ModifyNotifySettingFragmentSet());
        pagerItemList.add(new ModifyNotifySettingFragmentNotify());
        pagerItemList.add(new ModifyNotifySettingFragmentSocial());

        //给ViewPager添加ViewpagerFragmentPagerAdapter
        mPager.setAdapter(new ViewpagerFragmentPagerAdapter(getChildFragmentManager()));

        // Read back from the field, so setFrom must run before the view is created. Example: if
        // from equals FROM_WEIBO_ONLINE_RECORD, the notify tab is highlighted and the pager moves
        // to 1. If from matches none of the three constants, no branch runs, the labels keep their
        // layout colours and the pager stays at its default item 0.
        from = getFrom();
        // Styling is done by hand here because the page-change listener is attached further down,
        // so these setCurrentItem calls do not reach onPageSelected.
        if(from == ModifysettingActivity.FROM_PERSONAL_PAGE){
            setTextView.setTextColor(context.getResources().getColor(R.color.white));
            setLineView.setVisibility(View.VISIBLE);
            notifyLineView.setVisibility(View.INVISIBLE);
            notifyTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
            mPager.setCurrentItem(SET_PAGE);
        }
        else if(from == ModifysettingActivity.FROM_WEIBO_ONLINE_RECORD){
            notifyLineView.setVisibility(View.VISIBLE);
            notifyTextView.setTextColor(context.getResources().getColor(R.color.white));
            setTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
            setLineView.setVisibility(View.INVISIBLE);
            mPager.setCurrentItem(NOTIFY_PAGE);
        }
        else if(from == ModifysettingActivity.FROM_PERSONAL_PAGE_TO_BIND){
            socialTextView.setTextColor(context.getResources().getColor(R.color.white));
            socialLineView.setVisibility(View.VISIBLE);
            notifyLineView.setVisibility(View.INVISIBLE);
            notifyTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
            setLineView.setVisibility(View.INVISIBLE);
            setTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
            mPager.setCurrentItem(SOCIAL_PAGE);
        }

        // Each tab click restyles all three tabs and then moves the pager; onPageSelected applies
        // the same styling when the page changes, so the click handlers and that callback must be
        // edited together.
        setTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextView.setTextColor(context.getResources().getColor(R.color.white));
                setLineView.setVisibility(View.VISIBLE);
                notifyLineView.setVisibility(View.INVISIBLE);
                notifyTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                socialLineView.setVisibility(View.INVISIBLE);
                socialTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                mPager.setCurrentItem(SET_PAGE);
            }
        });

        notifyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyLineView.setVisibility(View.VISIBLE);
                notifyTextView.setTextColor(context.getResources().getColor(R.color.white));
                setTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                setLineView.setVisibility(View.INVISIBLE);
                socialLineView.setVisibility(View.INVISIBLE);
                socialTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                mPager.setCurrentItem(NOTIFY_PAGE);
            }
        });

        socialTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialTextView.setTextColor(context.getResources().getColor(R.color.white));
                socialLineView.setVisibility(View.VISIBLE);
                notifyLineView.setVisibility(View.INVISIBLE);
                notifyTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                setLineView.setVisibility(View.INVISIBLE);
                setTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                mPager.setCurrentItem(SOCIAL_PAGE);
            }
        });


        returnLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });


        // Keeps the tab styling in step when the user swipes between pages rather than tapping a
        // label.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Index values other than the three constants leave the styling as it was.
                if(index == SET_PAGE){
                    setTextView.setTextColor(context.getResources().getColor(R.color.white));
                    setLineView.setVisibility(View.VISIBLE);
                    notifyLineView.setVisibility(View.INVISIBLE);
                    notifyTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                    socialLineView.setVisibility(View.INVISIBLE);
                    socialTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                }
                else  if(index == NOTIFY_PAGE){
                    notifyLineView.setVisibility(View.VISIBLE);
                    notifyTextView.setTextColor(context.getResources().getColor(R.color.white));
                    setTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                    setLineView.setVisibility(View.INVISIBLE);
                    socialLineView.setVisibility(View.INVISIBLE);
                    socialTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                }
                else  if(index == SOCIAL_PAGE){
                    socialLineView.setVisibility(View.VISIBLE);
                    socialTextView.setTextColor(context.getResources().getColor(R.color.white));
                    setTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                    setLineView.setVisibility(View.INVISIBLE);
                    notifyLineView.setVisibility(View.INVISIBLE);
                    notifyTextView.setTextColor(context.getResources().getColor(R.color.textview_color_white_transparent_50));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }





    @Override
    public void onDestroyView() {


        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();


    }

    /**
     * Inner (non-static) class, so it reads the outer pagerItemList live rather than holding its
     * own copy.
     */
    public class ViewpagerFragmentPagerAdapter extends FragmentPagerAdapter {

        public ViewpagerFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // 3 after onViewCreated has filled the list; 0 before that.
            return pagerItemList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // A position at or past the list size falls back to the first page. For example,
            // position 3 with 3 pages returns the set page. A negative position makes
            // ArrayList.get throw.
            if(position < pagerItemList.size()){
                fragment = pagerItemList.get(position);
            }else{
                fragment = pagerItemList.get(0);
            }

            return fragment;
        }

    }



    public int getFrom() {
        return from;
    }

    /**
     * Must be called before the view is created; later calls do not change the tab already shown.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public ArrayList<StarWithWeiboItem> getStarWithWeiboItemArrayList() {
        return starWithWeiboItemArrayList;
    }

    public void setStarWithWeiboItemArrayList(ArrayList<StarWithWeiboItem> starWithWeiboItemArrayList) {
        this.starWithWeiboItemArrayList = starWithWeiboItemArrayList;
    }
}
