/*
 * Builds a home screen with an image carousel, five shortcut rows and a tabbed pager of three job
 * lists. initView inflates the layout, sends the shortcut clicks to this fragment's onClick, fills
 * the carousel from a fixed list of three image addresses and then calls initData. initData makes
 * one ItemFragment per entry of name, passing the index as its key, and gives them to
 * ArticleAdapter through the static mFragments list, which the adapter reads by position. Each
 * ItemFragment fetches the home list over HTTP when its view is built and shows it in a
 * RecyclerView. Tapping a row opens HomeInfoActivity with that row's fields.
 */
package com.cydanix.appspart.UI.Main.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cydanix.appspart.Adapter.HomeAdapter;
import com.cydanix.appspart.NetWork.respond.HomeData;
import com.cydanix.appspart.R;
import com.cydanix.appspart.UI.Basic.BasicFragment;
import com.cydanix.appspart.UI.View.GlideRoundTransform;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.stx.xhb.xbanner.XBanner;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Home2Fragment extends BasicFragment {
    /**
     * Static, so one list is shared by every Home2Fragment instance; initData clears and refills
     * it, and ArticleAdapter reads it by position, so the page count is its size, three after
     * initData.
     */
    private static ArrayList<ItemFragment> mFragments = new ArrayList<>();
    /**
     * Page titles, kept index-matched to mFragments so getPageTitle(i) names page i.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private TabLayout mTabLayouts;
    private ViewPager mVpContents;
    /**
     * Tab labels; the array length sets the page count, the offscreen limit and the keys 0 to 2
     * given to the ItemFragments.
     */
    private String[] name = {"Handpick", "Recommend", "Suppose you want to"};
    private XBanner banner;
    /**
     * Carousel addresses; the banner adapter indexes this list by slide position, so the list
     * order is the slide order.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not generated from
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home2, null);
        // Each of the five shortcut rows goes to onClick below, which maps its id to a title for
        // TuiJianActivity.
        view.findViewById(R.id.ll_1_home).setOnClickListener(this);
        view.findViewById(R.id.ll_2_home).setOnClickListener(this);
        view.findViewById(R.id.ll_3_home).setOnClickListener(this);
        view.findViewById(R.id.ll_4_home).setOnClickListener(this);
        view.findViewById(R.id.ll_5_home).setOnClickListener(this);
        banner = view.findViewById(R.id.banner);
        mTabLayouts = view.findViewById(R.id.tl_my_article_titles);
        mVpContents = view.findViewById(R.id.vp_contents);
        // Cleared first because imgs is a field: a second initView on the same instance would
        // otherwise add the three entries again and the banner would show six slides.
        imgs.clear();
        imgs.add("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3745319275,3793253704&fm=15&gp=0.jpg");
        imgs.add("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=3502104807,532441146&fm=26&gp=0.jpg");
        imgs.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3129046855,2686434074&fm=15&gp=0.jpg");
        // Each slide loads the address at its position in imgs, rounded by GlideRoundTransform
        // given 10; the image comes from imgs by index rather than from the model argument.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                RequestOptions options = new RequestOptions()
                        .transform(new GlideRoundTransform(getActivity(), 10));

                Glide.with(getActivity()).load(imgs.get(position)).apply(options).into((ImageView) view);

            }
        });
        // Sets the slide count from imgs; loadBanner above then draws each slide.
        banner.setData(imgs, null);
        // Called last because initData needs mTabLayouts and mVpContents found above.
        initData();

        return view;
    }

    private void initData() {
        // Both lists are cleared so a rebuilt view ends with exactly three pages and three titles,
        // not six.
        mFragments.clear();
        mTitles.clear();
        for (int i = 0; i < name.length; i++) {
            // The loop index becomes the page key; key 1, the second tab, is the one whose list
            // holds back its first three items.
            mFragments.add(ItemFragment.newInstance(i));
            mTitles.add(name[i]);
        }
        mTabLayouts.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayouts.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.colorAccent));
        // With three pages and a limit of three, every page stays alive, so all three
        // ItemFragments build their views and start their requests once the pager is set up, not
        // when first swiped to.
        mVpContents.setOffscreenPageLimit(name.length);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        mVpContents.setAdapter(new ArticleAdapter(getChildFragmentManager()));
        // Creates one tab per page from getPageTitle and selects the pager's current item, so the
        // next lines can style the selected tab.
        mTabLayouts.setupWithViewPager(mVpContents);
        // The pager starts on page 0, so this is the first tab; it is styled by hand because the
        // listener below is added only afterwards and fires only on later selections.
        TabLayout.Tab tab1 = mTabLayouts.getTabAt(mTabLayouts.getSelectedTabPosition());
        tab1.setCustomView(R.layout.item_tab);
        TextView tv1 = tab1.getCustomView().findViewById(R.id.tv_tab);
        tv1.setText(tab1.getText());
        tv1.setTextSize(17);
        tv1.setTextColor(getResources().getColor(R.color.colorAccent));
        // A selected tab swaps to item_tab at size 17 in the accent colour; an unselected one
        // drops the custom view and falls back to the stock label, which setTabTextColors shows in
        // black.
        mTabLayouts.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setCustomView(R.layout.item_tab);
                TextView tv1 = tab.getCustomView().findViewById(R.id.tv_tab);
                tv1.setText(tab.getText().toString());
                tv1.setTextColor(getResources().getColor(R.color.colorAccent));
                tv1.setTextSize(17);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Removing the custom view returns this tab to the stock label, so only the
                // selected tab is enlarged.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each shortcut opens TuiJianActivity; only the title extra differs between the five
        // cases.
        switch (v.getId()){
            case R.id.ll_1_home:
                startActivity(new Intent(getActivity(),TuiJianActivity.class)
                        .putExtra("title","Daily part-time"));
                break;
            case R.id.ll_2_home:
                startActivity(new Intent(getActivity(),TuiJianActivity.class)
                        .putExtra("title","Paid part-time"));
                break;
            case R.id.ll_3_home:startActivity(new Intent(getActivity(),TuiJianActivity.class)
                    .putExtra("title","Near the part-time"));
                break;
            case R.id.ll_4_home:startActivity(new Intent(getActivity(),TuiJianActivity.class)
                    .putExtra("title","Popular part-time"));
                break;
            case R.id.ll_5_home:startActivity(new Intent(getActivity(),TuiJianActivity.class)
                    .putExtra("title","daily recommendation"));
                break;
        }
    }

    @Override
    public void reShow() {

    }

    /**
     * Inner, not static, so it can read the outer fragment's mFragments and mTitles; getCount and
     * getPageTitle agree only while both lists have the same length, which initData keeps.
     */
    public class ArticleAdapter extends FragmentPagerAdapter {
        public ArticleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance initData already built rather than making a new one.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

    /**
     * Loads any path Glide accepts into the given ImageView, with no transform.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Static nested, so the framework can recreate it through its no-argument constructor; its key
     * comes back through the arguments set by newInstance.
     */
    public static class ItemFragment extends BasicFragment {
        /**
         * Page index read from the arguments, or -1 if the argument is absent.
         */
        private int key;
        private HomeAdapter newAdapter;
        /**
         * Rows shown in the list; the click handler indexes it by adapter position.
         */
        private ArrayList<HomeData.DataBean> datas = new ArrayList<>();
        /**
         * Items held back from the list on key 1, at most three.
         */
        private ArrayList<HomeData.DataBean> indexData = new ArrayList<>();

        public static ItemFragment newInstance(int index) {
            Bundle args = new Bundle();
            args.putInt("key", index);
            ItemFragment fragment = new ItemFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private RecyclerView rv_huwai;
        private SmartRefreshLayout srf_content;

        @Override
        public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Passing container with false takes the layout params from container without
            // attaching, leaving attachment to the pager.
            View root = inflater.inflate(R.layout.fragment_list_3, container, false);
            this.key = getArguments().getInt("key", -1);
            rv_huwai = root.findViewById(R.id.rv_huwai);
            srf_content = root.findViewById(R.id.refreshLayout);
            // The request starts before initAdapter, but its result is applied in a main-looper
            // post, which cannot run until this method returns, so newAdapter is set by then.
            getHomeData(key + "");
            initAdapter();
            return root;
        }

        private void initAdapter() {
            srf_content.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(false));
            srf_content.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
            srf_content.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
                public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

                }

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Closes the pull-down header after a 1000 ms delay without a new request, so
                    // the list stays as it was.
                    refreshlayout.finishRefresh(1000);
                }

                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // Same for the footer: the load-more spinner closes after 1000 ms and no rows
                    // are added.
                    refreshlayout.finishLoadMore(1000);
                }
            });
            rv_huwai.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The listener reads datas by position, which lines up with the rows because setDatas
            // is given this same list.
            newAdapter = new HomeAdapter(getActivity(), new HomeAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, View view) {
                    startActivity(new Intent(getActivity(), HomeInfoActivity.class)
                            .putExtra("name", datas.get(position).getName())
                            .putExtra("jianjie", datas.get(position).getJianjie())
                            .putExtra("miaosu", datas.get(position).getMiaosu())
                            .putExtra("liucheng", datas.get(position).getLiucheng())
                            .putExtra("ren_num", datas.get(position).getRen_num())
                    );
                }
            });
            rv_huwai.setAdapter(newAdapter);
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * key is the page key as a string, for example "1" for the second tab.
         */
        private void getHomeData(String key) {
            // A new client per call; the address does not include key, so every page fetches the
            // same data and key only changes the split below.
            final OkHttpClient okHttpClient = new OkHttpClient();
            //构建请求Request对象,可以添加header,get,post等
            final Request request = new Request.Builder().get().url("http://mock-api.com/YOUR_PROJECT_ID.mock/home").build();
            //将Request封装为Call
            Call call = okHttpClient.newCall(request);
            //执行Call
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    // Runs on an OkHttp background thread; no lists change here, so the page keeps
                    // whatever it showed before.
                    showToast(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp calls this on a background thread, so the lists and the adapter are
                    // updated in a post to the main looper, which needs no activity and so still
                    // works when the page has left it.
                    String json = response.body().string();
                    //适配类型
                    Type type = new TypeToken<HomeData>() {
                    }.getType();
                    // Parsing happens on the background thread; only the list update is posted.
                    HomeData homeData = new Gson().fromJson(json, type);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            datas.clear();
                            indexData.clear();
                            // Both lists are refilled, so a request repeated for a new view adds
                            // no duplicates. On key "1" the first three items go to indexData and
                            // the rest to datas. Other keys put everything in datas. With five
                            // items and key "1", indexData gets 3 and the list shows 2.
                            for (HomeData.DataBean datum : homeData.getData()) {
                                // key here is the String parameter, which shadows the int field,
                                // hence the equals("1") test.
                                if (!(indexData.size() < 3 && key.equals("1")))
                                    datas.add(datum);
                                else indexData.add(datum);
                            }
                            // Called once per response, after the split, so the adapter gets the
                            // finished list in one step.
                            newAdapter.setDatas(datas);

                        }
                    });

                }
            });
        }

        @Override
        public void reShow() {

        }
    }
}
