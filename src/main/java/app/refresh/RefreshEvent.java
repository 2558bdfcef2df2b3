/*
 * Names the refresh signals used as keys in RefreshEventMap.
 */
package app.refresh;

public enum RefreshEvent {

    refreshUI,
    refreshDashboard,
    refreshDashboardParentControl,
    refreshDrawerParentControl,
    refreshEpgs,
    refreshNotifications,

    ;

}
