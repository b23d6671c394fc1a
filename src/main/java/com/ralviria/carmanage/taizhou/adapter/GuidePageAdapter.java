/*
 * Pages a fixed, caller-supplied list of already built views in a ViewPager: instantiateItem adds
 * the view for a position to the container and returns that view itself as the page key, which
 * isViewFromObject matches by identity, and destroyItem removes it again.
 */
package com.ralviria.carmanage.taizhou.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页界面ViewPager适配器
 */
public class GuidePageAdapter extends PagerAdapter {
    // 界面列表
    private List<View> pageViews;

    public GuidePageAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    // 是否将显示的ViewPager页面与instantiateItem返回的对象关联
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 删除一个页面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    /**
     * 将页面添加进容器并返回该页面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged treat every page as gone, so the
     * ViewPager destroys and re-creates all current pages instead of keeping them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
