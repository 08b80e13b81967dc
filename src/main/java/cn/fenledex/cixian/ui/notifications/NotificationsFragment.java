/*
 * Builds the account tab: a pull-to-refresh header with the user's expiry date, mobile number and
 * ID, an auto-scrolling banner carousel, and entries that open other screens. onCreateView
 * inflates the layout and hands it to initView, which binds views, configures the pager and ends
 * by calling autoRefresh. That triggers the refresh listener, so loadUserInfo runs for the first
 * load and again on every pull. loadUserInfo starts two independent requests, one for the header
 * and one for the banners. Their callbacks write into the views and adapter held in fields, so
 * initView must run before any response arrives.
 */
package cn.fenledex.cixian.ui.notifications;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.api.TcApiService;
import cn.fenledex.cixian.entity.BannerEntity;
import cn.fenledex.cixian.entity.UserEntity;
import cn.fenledex.cixian.http.HttpFailFunc;
import cn.fenledex.cixian.http.HttpSuccessFunc;
import cn.fenledex.cixian.ui.WebActivity;
import cn.fenledex.cixian.ui.about.AboutActivity;
import cn.fenledex.cixian.ui.activation.ActivationActivity;
import cn.fenledex.cixian.ui.cuservice.CuserviceActivity;
import cn.fenledex.cixian.ui.open.OpenActivity;
import cn.fenledex.cixian.utils.DateUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

public class NotificationsFragment extends Fragment {

    private NotificationsViewModel notificationsViewModel;

    private SmartRefreshLayout smartRefreshLayout;
    private UltraViewPager viewPager;
    private UltraPagerAdapter adapter;

    private TextView expView;
    private TextView phoneView;
    private TextView userIdView;

    private TextView openView;
    private View activationView;
    private View distributionView;
    private View serviceView;
    private View aboutView;
    private View tqsmView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders scopes the model to this fragment, so the same instance is returned
        // across configuration changes.
        notificationsViewModel =
                ViewModelProviders.of(this).get(NotificationsViewModel.class);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        smartRefreshLayout = root.findViewById(R.id.refreshLayout);
        viewPager = root.findViewById(R.id.ultra_viewpager);

        expView = root.findViewById(R.id.expView);
        phoneView = root.findViewById(R.id.phoneView);
        userIdView = root.findViewById(R.id.userIdView);

        openView = root.findViewById(R.id.openView);
        activationView = root.findViewById(R.id.activationView);
        distributionView = root.findViewById(R.id.distributionView);

        serviceView = root.findViewById(R.id.serviceView);
        aboutView = root.findViewById(R.id.aboutView);
        tqsmView = root.findViewById(R.id.tqsmView);

        // Every pull-down, and the programmatic autoRefresh below, reloads both the user info and
        // the banners.
        smartRefreshLayout.setOnRefreshListener(layout -> {
            loadUserInfo();
        });

        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // The adapter starts with an empty list, so the pager shows zero pages until the banner
        // request fills it.
        adapter = new UltraPagerAdapter(false);
        viewPager.setAdapter(adapter);
        // initIndicator must run before getIndicator is configured, and the settings take effect
        // only after build() below.
        viewPager.initIndicator();
        // The 5 dip radius is converted to pixels with the display density, for example 15 px at
        // density 3.0.
        viewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(Color.GREEN)
                .setNormalColor(Color.WHITE)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        viewPager.getIndicator().setGravity(Gravity.CENTER | Gravity.BOTTOM);
        viewPager.getIndicator()
                .build();
        // With an infinite loop and a 2000 ms auto-scroll, the pager advances every two seconds
        // and wraps from the last banner to the first.
        viewPager.setInfiniteLoop(true);
        viewPager.setAutoScroll(2000);

        // This call relies on the listener set above and fires it, so it must follow
        // setOnRefreshListener.
        smartRefreshLayout.autoRefresh();

        openView.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), OpenActivity.class));
        });
        activationView.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), ActivationActivity.class));
        });
        distributionView.setOnClickListener(view -> {
            // The distribution entry opens no screen and only shows a long toast.
            ToastUtils.showLong("开发中");
        });
        serviceView.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), CuserviceActivity.class));
        });
        aboutView.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), AboutActivity.class));
        });
        tqsmView.setOnClickListener(view -> {
            // The page address travels to WebActivity under the extra key "url".
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", "http://app.example/priva_poli_web.html");
            startActivity(intent);
        });
    }

    /**
     * The two requests are subscribed separately and run with no order between them. Whichever
     * callback stops the refresh indicator first ends the spinner.
     */
    private void loadUserInfo() {
        TcApiService.getInstance()
                .getUserInfo()
                .map(new HttpSuccessFunc<UserEntity>() {
                    @Override
                    public void call(UserEntity data) {
                        // The spinner is stopped before the header is filled. The expiry value is
                        // formatted through DateUtil.DateToStr, and the mobile and ID are shown
                        // with fixed prefixes.
                        smartRefreshLayout.finishRefresh();
                        expView.setText(DateUtil.DateToStr(data.getExp()));
                        phoneView.setText("欢迎您：" + data.getMobile());
                        userIdView.setText("ID:" + data.getId());
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<UserEntity>() {
                    @Override
                    public void call(Throwable data) {
                        // On a failed user request, the spinner is stopped and the error's message
                        // is shown as a long toast.
                        smartRefreshLayout.finishRefresh();
                        ToastUtils.showLong(data.getMessage());
                    }
                })
                .subscribe();

        TcApiService.getInstance()
                .getBanner()
                .map(new HttpSuccessFunc<List<BannerEntity>>() {
                    @Override
                    public void call(List<BannerEntity> list) {
                        // Replaces what the adapter holds, so each refresh shows each banner once.
                        adapter.setData(list);
                        // The notification goes through the adapter of the inner ViewPager that
                        // UltraViewPager wraps, so the page count is re-read from the new list.
                        viewPager.getViewPager().getAdapter().notifyDataSetChanged();
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<List<BannerEntity>>() {
                    @Override
                    public void call(Throwable data) {
                        // A banner failure also ends the refresh and toasts the error message.
                        smartRefreshLayout.finishRefresh();
                        ToastUtils.showLong(data.getMessage());
                    }
                })
                .subscribe();
    }
}
