/*
 * View model behind the recent-calls pager. Its only action, startSearch, forwards to the
 * listener's onStartSearch and does nothing when getListener returns null.
 */
package vn.ralrerio.onecontact.ui.main.recent;


import vn.ralrerio.onecontact.core.BaseViewModel;

public final class RecentPagerViewModel extends BaseViewModel<RecentPagerViewModel.RecentPagerViewListener> {
    @Override
    protected void onInitialized() {
    }

    @Override
    protected void onDetach() {
    }

    public final void startSearch() {
        RecentPagerViewModel.RecentPagerViewListener listener = getListener();
        if (listener != null) {
            listener.onStartSearch();
        }

    }

    public interface RecentPagerViewListener extends BaseViewModel.Listener {
        void onStartSearch();
    }
}
