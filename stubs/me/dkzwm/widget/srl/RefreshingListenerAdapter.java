// Stand-in for SmoothRefreshLayout 1.x (me.dkzwm.widget.srl): listener base that ignores completion.
package me.dkzwm.widget.srl;

public abstract class RefreshingListenerAdapter implements SmoothRefreshLayout.OnRefreshListener {
    @Override
    public void onRefreshComplete(boolean isSuccessful) {
    }
}
