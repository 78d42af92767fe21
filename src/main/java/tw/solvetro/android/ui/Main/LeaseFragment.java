/*
 * Inflates the fixed layout of the lease page and does nothing else.
 */
package tw.solvetro.android.ui.Main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yh.cust.android.R;

/**
 * The main screen's lease page, a plain page.
 */
public class LeaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_lease, container, false);
    }
}
