package app.events;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal-based values.
 */
public enum UiAction
{
    //region orb actions
    orb_keyup,
    orb_search,
    orb_refresh,
    orb_options,
    //endregion

    //region subtitle actions
    subtitle,
    //endregion

    //region UI
    refresh_menu,
    //endregion

}
