/*
 * Lists the user's items in a RecyclerView whose row 0 is a locally built header of type 2,
 * followed by the rows from TcApiService.list(). The list reloads on every onResume and on each
 * pull-to-refresh. Tapping the header opens CreateActivity, and long-pressing any other row
 * deletes it on the server and then from the adapter. The photograph and editView buttons pass
 * their row to CameraActivity or CreateActivity through the static IntentValue.tcEntity. Handlers
 * read tcEntities by adapter position, so that list must match the rows shown.
 */
package cn.fenledex.cixian.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenledex.cixian.R;
import cn.fenledex.cixian.api.TcApiService;
import cn.fenledex.cixian.entity.TcEntity;
import cn.fenledex.cixian.http.HttpFailFunc;
import cn.fenledex.cixian.http.HttpSuccessFunc;
import cn.fenledex.cixian.ui.camera.CameraActivity;
import cn.fenledex.cixian.ui.create.CreateActivity;
import cn.fenledex.cixian.utils.IntentValue;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements OnItemChildClickListener {
    private HomeViewModel homeViewModel;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Handed to the adapter and indexed by position in every handler: row 0 is the header and the
     * rows after it are server items.
     */
    private List<TcEntity> tcEntities;
    private Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        // Seeded with only the header, so the create entry shows before the first response
        // arrives.
        tcEntities = new ArrayList<>();
        TcEntity header = new TcEntity();
        header.setType(2);
        tcEntities.add(header);
        adapter = new Adapter(tcEntities);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            requestData();
        });

        // Only the header reacts to a plain tap; other rows act through their child buttons or a
        // long press.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                startActivity(new Intent(getContext(), CreateActivity.class));
            }
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            // The header row is no script, so it offers no delete.
            if (position == 0) {
                return false;
            }
            // The popup has a single entry, so picking it always starts a delete. The id and row
            // come from the position captured here: a long press on row 3 sends the id of
            // tcEntities.get(3) and later removes adapter row 3.
            new XPopup.Builder(getActivity())
                    .asCenterList(null, new String[]{"删除【" + tcEntities.get(position).getTitle() + "】"},
                            null,
                            (pos, text) ->
                                    requestDelete(tcEntities.get(position).getId(), position)).show();
            return true;
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also refreshes the list on return from CreateActivity or CameraActivity.
        requestData();
    }

    /**
     * position is the row captured at long-press time; the loading popup is dismissed on both
     * success and failure.
     */
    private void requestDelete(int id, int position) {
        LoadingPopupView loadingPopupView = new XPopup.Builder(getActivity()).asLoading();
        loadingPopupView.show();
        TcApiService.getInstance()
                .delete(id)
                .map(new HttpSuccessFunc<String>() {
                    @Override
                    public void call(String s) {
                        loadingPopupView.dismiss();
                        // Only this one row is removed locally after the server confirms; nothing
                        // is reloaded.
                        adapter.removeAt(position);
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<String>() {
                    @Override
                    public void call(Throwable e) {
                        loadingPopupView.dismiss();
                        ToastUtils.showLong(e.getMessage());
                    }
                })
                .subscribe();
    }

    private void requestData() {
        TcApiService.getInstance()
                .list()
                .map(new HttpSuccessFunc<List<TcEntity>>() {
                    @Override
                    public void call(List<TcEntity> list) {
                        // finishRefresh runs on both success and failure, so the pull-to-refresh
                        // spinner stops either way.
                        refreshLayout.finishRefresh();
                        // Old rows are dropped and a new header is put at index 0 of the server
                        // list before appending, so a response with 4 items leaves 5 rows: the
                        // header plus 4.
                        tcEntities.clear();
                        TcEntity header = new TcEntity();
                        header.setType(2);
                        list.add(0, header);
                        adapter.addData(list);
                    }
                })
                .onErrorResumeNext(new HttpFailFunc<List<TcEntity>>() {
                    @Override
                    public void call(Throwable e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.showLong(e.getMessage());
                    }
                })
                .subscribe();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The camera screen opens only once the permission is granted; on denial a toast
            // naming the app is shown and nothing else happens.
            case R.id.photograph:
                PermissionUtils.permission(PermissionConstants.CALENDAR)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // The row reaches the next screen through a static field rather
                                // than Intent extras, so the receiving activity reads
                                // IntentValue.tcEntity.
                                IntentValue.tcEntity = tcEntities.get(position);
                                startActivity(new Intent(getActivity(), CameraActivity.class));
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever,
                                                 List<String> permissionsDenied) {
                                ToastUtils.showLong("缺少必要的权限无法使用" + AppUtils.getAppName());
                            }
                        })
                        .request();
                break;
            case R.id.editView:
                // Opens the same CreateActivity as the header tap, but sets IntentValue.tcEntity
                // first, while the header tap leaves it untouched.
                IntentValue.tcEntity = tcEntities.get(position);
                startActivity(new Intent(getContext(), CreateActivity.class));
                break;
        }
    }

    /**
     * Picks each row's layout by getItemType: 1 uses layout_tc_item and 2 uses layout_banner_item.
     */
    private class Adapter extends BaseMultiItemQuickAdapter<TcEntity, BaseViewHolder> {
        public Adapter(List<TcEntity> data) {
            super(data);
            addItemType(1, R.layout.layout_tc_item);
            addItemType(2, R.layout.layout_banner_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, TcEntity item) {
            // Registers both child ids so taps on them reach onItemChildClick. Only type 1 rows
            // get title and subtitle bound, and the header keeps its layout content.
            addChildClickViewIds(R.id.photograph, R.id.editView);
            if (item.getItemType() == 1) {
                helper.setText(R.id.tcTitle, item.getTitle());
                helper.setText(R.id.tcDescription, item.getSub_title());
            }
        }
    }
}
