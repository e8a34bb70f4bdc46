package com.evsaza.wa.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the presenter and the view, then calls lazyLoad once per fragment, as soon as its view
 * exists and the page is visible to the user. A view made again shows what the fragment holds.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment {
    protected P mvpPresenter;
    protected Context mContext;
    private View root;
    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        root = loadViewLayout(inflater, container);
        bindViews(root);
        processLogic();
        setListener();
        tryLazyLoad();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (root != null && getUserVisibleHint() && !loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mvpPresenter.detach();
        root = null;
    }

    protected View get(int id) {
        return root.findViewById(id);
    }

    protected void lazyLoad() {
    }

    protected abstract P createPresenter();

    protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void bindViews(View view);

    protected abstract void processLogic();

    protected abstract void setListener();
}
