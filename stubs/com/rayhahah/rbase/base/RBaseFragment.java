// Stand-in for the rbase library's RBaseFragment (built on the Fragmentation API): an androidx
// Fragment that inflates setFragmentLayoutRes() into mRootView, creates its presenter, calls
// onLazyInitView once when it is first shown, ends the requests added with addSubscription when it
// is destroyed, and moves between fragments of one container with start() and pop().
package com.rayhahah.rbase.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class RBaseFragment<T extends RBasePresenter> extends Fragment {
    public static final int RESULT_OK = -1;

    protected View mRootView;
    protected Context mContext;
    protected T mPresenter;

    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;

    protected abstract T getPresenter();

    protected abstract int setFragmentLayoutRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(setFragmentLayoutRes(), container, false);
        mSavedInstanceState = savedInstanceState;
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInitIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyInitIfShown();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyInitIfShown();
        }
    }

    /**
     * Called once, the first time the fragment is resumed while shown (not hidden, and the current
     * page when it sits in a pager).
     */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @SuppressWarnings("deprecation")
    private void lazyInitIfShown() {
        if (mLazyInitDone || !isResumed() || isHidden() || !getUserVisibleHint() || mRootView == null) {
            return;
        }
        mLazyInitDone = true;
        onLazyInitView(mSavedInstanceState);
    }

    public void addSubscription(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Shows the given fragment on top of this one, in this fragment's container; this one is
     * hidden and comes back with pop() or the back key.
     */
    public void start(Fragment fragment) {
        String tag = fragment.getClass().getName();
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Shows the given fragment as start() does; what it hands back with setFragmentResult comes to
     * this fragment's onFragmentResult under requestCode.
     */
    public void startForResult(Fragment fragment, int requestCode) {
        fragment.setTargetFragment(this, requestCode);
        start(fragment);
    }

    /**
     * Goes back to the fragment below this one; with none left, closes the activity.
     */
    public void pop() {
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The result this fragment hands back to the fragment that started it for a result (its
     * target fragment), given to that one's onFragmentResult.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        // In this stub the target's onFragmentResult runs at once, inside this call, while this
        // fragment is still shown. Fragmentation keeps the result and hands it to the target only
        // when this fragment is popped.
        Fragment target = getTargetFragment();
        if (target instanceof RBaseFragment) {
            ((RBaseFragment<?>) target).onFragmentResult(getTargetRequestCode(), resultCode, bundle);
        }
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
