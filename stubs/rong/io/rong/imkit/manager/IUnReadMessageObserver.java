// Stand-in for the RongCloud IM SDK (imkit): hears the unread message total.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
