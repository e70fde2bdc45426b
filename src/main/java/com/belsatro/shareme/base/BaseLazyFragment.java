package com.belsatro.shareme.base;

/**
 * Fragment of a ViewPager page: lazyLoad() runs once per created view, as soon as the view exists
 * and the page is visible to the user.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * True until lazyLoad() has run for the current view.
     */
    protected boolean firstLoad = true;
    private boolean viewReady;

    protected abstract void lazyLoad();

    @Override
    protected void initViews() {
        viewReady = true;
        firstLoad = true;
    }

    @Override
    protected void initData() {
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (viewReady && firstLoad && getUserVisibleHint()) {
            firstLoad = false;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }
}
