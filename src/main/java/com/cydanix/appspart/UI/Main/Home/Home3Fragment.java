/*
 * Builds a home screen with five shortcut rows above a tabbed pager of three job lists. initView
 * inflates the layout, routes the shortcut clicks to this fragment's onClick and calls initData,
 * which makes one ItemFragment per entry of name with its index as key and hands them to
 * ArticleAdapter through the static mFragments list. The tab listener enlarges the selected tab's
 * label and restores the stock label on the others. Each ItemFragment requests the home list over
 * HTTP when its view is built, parses it off the main thread and posts the result to its
 * RecyclerView, where a tap opens HomeInfoActivity with that row's fields.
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
import com.cydanix.appspart.Adapter.HomeAdapter;
import com.cydanix.appspart.NetWork.respond.HomeData;
import com.cydanix.appspart.R;
import com.cydanix.appspart.UI.Basic.BasicFragment;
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
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Home3Fragment extends BasicFragment {
    /**
     * Static, so all Home3Fragment instances share it; initData clears and refills it and
     * ArticleAdapter reads it by position, giving three pages after initData.
     */
    private static ArrayList<ItemFragment> mFragments = new ArrayList<>();
    /**
     * Titles kept at the same index as their pages in mFragments.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private TabLayout mTabLayouts;
    private ViewPager mVpContents;
    /**
     * Its length sets the page count, the offscreen limit and the keys 0 to 2.
     */
    private String[] name = {"Handpick", "Recommend", "Suppose you want to"};

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means container supplies no layout params to the root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home3, null);
        // All five shortcut rows share one handler, onClick below.
        view.findViewById(R.id.ll_1).setOnClickListener(this);
        view.findViewById(R.id.ll_2).setOnClickListener(this);
        view.findViewById(R.id.ll_3).setOnClickListener(this);
        view.findViewById(R.id.ll_4).setOnClickListener(this);
        view.findViewById(R.id.ll_5).setOnClickListener(this);
        mTabLayouts = view.findViewById(R.id.tl_my_article_titles);
        mVpContents = view.findViewById(R.id.vp_contents);
        // Runs after the lookups above, which it depends on.
        initData();
        return view;
    }

    private void initData() {
        // Clearing first keeps the count at three when a new view is built on the same instance.
        mFragments.clear();
        mTitles.clear();
        for (int i = 0; i < name.length; i++) {
            // Page i gets key i; only key 1 splits its data.
            mFragments.add(ItemFragment.newInstance(i));
            mTitles.add(name[i]);
        }
        mTabLayouts.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayouts.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.colorAccent));
        // A limit of three with three pages keeps every page in memory, so each page's request
        // starts during pager setup.
        mVpContents.setOffscreenPageLimit(name.length);
        // Pages live in the child fragment manager, so they follow this fragment's lifecycle.
        mVpContents.setAdapter(new ArticleAdapter(getChildFragmentManager()));
        // Adds a tab per page, titled by getPageTitle, and selects the current page's tab.
        mTabLayouts.setupWithViewPager(mVpContents);
        // This is tab 0 at this point; it is styled here because the listener added below reacts
        // only to selections made after it is registered.
        TabLayout.Tab tab1 = mTabLayouts.getTabAt(mTabLayouts.getSelectedTabPosition());
        tab1.setCustomView(R.layout.item_tab);
        TextView tv1 = tab1.getCustomView().findViewById(R.id.tv_tab);
        tv1.setText(tab1.getText());
        tv1.setTextSize(17);
        tv1.setTextColor(getResources().getColor(R.color.colorAccent));
        // Selected tabs show item_tab at size 17 in the accent colour; unselected tabs return to
        // the stock label, coloured black by setTabTextColors.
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
                // Without the custom view the tab shows its plain title again.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every case opens TuiJianActivity and differs only in the title extra.
        switch (v.getId()){
            case R.id.ll_1:
                startActivity(new Intent(getActivity(),TuiJianActivity.class)
                        .putExtra("title","Daily part-time"));
                break;
            case R.id.ll_2:
                startActivity(new Intent(getActivity(),TuiJianActivity.class)
                        .putExtra("title","Paid part-time"));
                break;
            case R.id.ll_3:startActivity(new Intent(getActivity(),TuiJianActivity.class)
                    .putExtra("title","Near the part-time"));
                break;
            case R.id.ll_4:startActivity(new Intent(getActivity(),TuiJianActivity.class)
                    .putExtra("title","Popular part-time"));
                break;
            case R.id.ll_5:startActivity(new Intent(getActivity(),TuiJianActivity.class)
                    .putExtra("title","daily recommendation"));
                break;
        }
    }

    @Override
    public void reShow() {

    }

    /**
     * Inner class so it can read mFragments and mTitles of the outer fragment; both must stay the
     * same length, as initData leaves them.
     */
    public class ArticleAdapter extends FragmentPagerAdapter {
        public ArticleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the fragments built in initData; none are created here.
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
     * Loads the given path into the ImageView through Glide, untransformed.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Static nested so the framework can rebuild it without an outer instance; newInstance stores
     * the key in its arguments.
     */
    public static class ItemFragment extends BasicFragment {
        /**
         * Read from the arguments; -1 when none was stored.
         */
        private int key;
        private HomeAdapter newAdapter;
        /**
         * The rows the adapter shows; tap positions index into it.
         */
        private ArrayList<HomeData.DataBean> datas = new ArrayList<>();
        /**
         * Receives up to three items on key 1 that the list does not show.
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
            // Layout params come from container, but the pager does the attaching.
            View root = inflater.inflate(R.layout.fragment_list_3, container, false);
            this.key = getArguments().getInt("key", -1);
            rv_huwai = root.findViewById(R.id.rv_huwai);
            srf_content = root.findViewById(R.id.refreshLayout);
            // Safe order: the posted update runs only after initView returns on the main thread,
            // by which point initAdapter has set newAdapter.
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
                    // The header closes after 1000 ms; no data is fetched again.
                    refreshlayout.finishRefresh(1000);
                }

                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // The footer closes after 1000 ms; nothing is appended.
                    refreshlayout.finishLoadMore(1000);
                }
            });
            rv_huwai.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Position maps straight into datas, the same list later passed to setDatas.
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

        private void getHomeData(String key) {
            // Each call makes its own client; the URL ignores key, so all three pages get the same
            // response.
            final OkHttpClient okHttpClient = new OkHttpClient();
            //构建请求Request对象,可以添加header,get,post等
            final Request request = new Request.Builder().get().url("http://mock-api.com/YOUR_PROJECT_ID.mock/home").build();
            //将Request封装为Call
            Call call = okHttpClient.newCall(request);
            //执行Call
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    // Called off the main thread; the lists are left untouched on failure.
                    showToast(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp background thread, so the lists and the adapter are
                    // updated in a post to the main looper, which needs no activity and so still
                    // works when the page has left it.
                    String json = response.body().string();
                    //适配类型
                    Type type = new TypeToken<HomeData>() {
                    }.getType();
                    // Parsed on the background thread; only the list update goes to the main
                    // looper.
                    HomeData homeData = new Gson().fromJson(json, type);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            datas.clear();
                            indexData.clear();
                            // Both lists start empty, so a request repeated for a new view adds
                            // no duplicates. For key "1", the first three items fill indexData and
                            // the rest go to datas. Any other key sends all items to datas.
                            // Example: 4 items on key "1" leave 1 item in the list.
                            for (HomeData.DataBean datum : homeData.getData()) {
                                // Compares the String parameter, not the int field it shadows.
                                if (!(indexData.size() < 3 && key.equals("1")))
                                    datas.add(datum);
                                else indexData.add(datum);
                            }
                            // One setDatas call per response, after all items are sorted.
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
