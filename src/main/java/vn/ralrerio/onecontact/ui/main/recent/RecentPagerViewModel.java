package vn.ralrerio.onecontact.ui.main.recent;

import kotlin.Metadata;

import vn.ralrerio.onecontact.core.BaseViewModel;

@Metadata(
      d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0014J\b\u0010\u0006\u001a\u00020\u0005H\u0014J\r\u0010\u0007\u001a\u00020\u0005H\0\u00a2\u0006\u0002\b\b\u00a8\u0006\n"},
      d2 = {"Lvn/ralrerio/onecontact/ui/main/recent/RecentPagerViewModel;", "Lvn/ralrerio/onecontact/core/BaseViewModel;", "Lvn/ralrerio/onecontact/ui/main/recent/RecentPagerViewModel$RecentPagerViewListener;", "()V", "onDetach", "", "onInitialized", "startSearch", "startSearch$app_prodRelease", "RecentPagerViewListener", "app_prodRelease"}
)
public final class RecentPagerViewModel extends BaseViewModel<RecentPagerViewModel.RecentPagerViewListener> {
    @Override
    protected void onInitialized() {
    }

    @Override
    protected void onDetach() {
    }

    public final void startSearch() {
        RecentPagerViewModel.RecentPagerViewListener listener = (RecentPagerViewModel.RecentPagerViewListener)getListener();
        if (listener != null) {
            listener.onStartSearch();
        }

    }

    @Metadata(
            d1 = {"\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004"},
            d2 = {"Lvn/ralrerio/onecontact/ui/main/recent/RecentPagerViewModel$RecentPagerViewListener;", "Lvn/ralrerio/onecontact/core/BaseViewModel$Listener;", "onStartSearch", "", "app_prodRelease"}
    )
    public interface RecentPagerViewListener extends BaseViewModel.Listener {
        void onStartSearch();
    }
}
