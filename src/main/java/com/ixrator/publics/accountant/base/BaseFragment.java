package com.ixrator.publics.accountant.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends QMUIFragment {

    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;
    private boolean isFirstShow = true;

    @Override
    protected View onCreateView() {
        // Inflated without a parent, so layout_ attributes on the root element are ignored.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind, just before the view is returned.
        initViewAfterInflate();
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // lazyInit runs once per fragment instance, on the first onViewCreated call. If it throws,
        // the flag stays true and it runs again next time.
        if (isFirstShow) {
            lazyInit();
            isFirstShow = false;
        }
    }

    protected void lazyInit() {

    }

    protected void initViewAfterInflate() {

    }

    protected abstract int getLayoutId();

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * permission
     */
    protected void onPermissionTurnedBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reaches onPermissionTurnedBack.
        if (requestCode == 1025) {
            onPermissionTurnedBack();
        }
    }


    @Override
    public void onDestroy() {
        // unregister runs only if isRegistered holds, matching the check in registerEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
