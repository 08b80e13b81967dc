/*
 * Supplies banner pages to a ViewPager: it keeps its own list of BannerEntity, reports its size as
 * the page count, and inflates one layout_child per page. Each page has its image URL loaded with
 * Glide into bannerView. Callers change the list through addData or setData and must then call
 * notifyDataSetChanged for the pager to see the new count.
 */
package cn.fenledex.cixian.ui.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.entity.BannerEntity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {

    private boolean isMultiScr;

    /**
     * The list is created in the constructor and never replaced, only cleared and refilled.
     */
    private List<BannerEntity> bannerEntities;

    public UltraPagerAdapter(boolean isMultiScr) {
        this.isMultiScr = isMultiScr;
        bannerEntities = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return bannerEntities.size();
    }

    public void addData(BannerEntity entity) {
        bannerEntities.add(entity);
    }

    public void addData(List<BannerEntity> entities) {
        bannerEntities.addAll(entities);
    }

    /**
     * The list is cleared and then refilled. An empty argument leaves zero pages, and a null
     * argument makes addAll throw after the clear has already emptied the list.
     */
    public void setData(List<BannerEntity> entities) {
        bannerEntities.clear();
        bannerEntities.addAll(entities);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inflated without a parent and attached explicitly just below, the usual
        // PagerAdapter contract.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_child, null);
        ImageView imageView = linearLayout.findViewById(R.id.bannerView);
        Glide.with(imageView).asBitmap().load(bannerEntities.get(position).getUrl()).into(imageView);
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object removed is the same LinearLayout that instantiateItem added and returned.
        container.removeView((LinearLayout) object);
    }
}
