package tw.solvetro.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.common.Callback;

/**
 * Base of the fragments: the view comes from initView, then initData runs once the view exists.
 * The last request kept in cancelable is cancelled when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    protected Callback.Cancelable cancelable;

    private BroadcastReceiver notifyDataReceiver;

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Has receiver told of each house choice (the "tw.solvetro.android.NOTIFY_DATA" broadcast)
     * until this fragment is destroyed.
     */
    protected void registerNotifyData(BroadcastReceiver receiver) {
        notifyDataReceiver = receiver;
        IntentFilter filter = new IntentFilter("tw.solvetro.android.NOTIFY_DATA");
        // From Android 14 (target 34) a receiver registered at run time must say whether it is
        // exported; the broadcast comes from this app only.
        if (Build.VERSION.SDK_INT >= 26) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (notifyDataReceiver != null) {
            getActivity().unregisterReceiver(notifyDataReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onDestroyView();
    }
}
