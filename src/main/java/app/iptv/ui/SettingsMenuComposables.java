/*
 * Holds, as static constants, one Z.a_2 wrapper per menu or dialog content piece, each built once
 * when the class is first initialized. Each wrapper pairs an integer key with either a
 * SettingsMenuContent constant or a MenuIcon field, plus false. The integer keys are all different
 * from one another. The class is abstract and has only static members, so it cannot be
 * instantiated itself.
 */
package app.iptv.ui;

public abstract class SettingsMenuComposables {
    /**
     * The 22 fields are final, so every caller that reads one gets the same wrapper instance for
     * the life of the class.
     */
    public static final Z.a_2 backContent;
    public static final Z.a_2 moreMenuContent;
    public static final Z.a_2 rtlToggleContent;
    public static final Z.a_2 pictureInPictureContent;
    public static final Z.a_2 enableLockContent;
    public static final Z.a_2 disableLockContent;
    public static final Z.a_2 searchContent;
    public static final Z.a_2 showTabsContent;
    public static final Z.a_2 showTabsDefaultContent;
    public static final Z.a_2 saveButtonContent;
    public static final Z.a_2 cancelButtonContent;
    public static final Z.a_2 enableLockDialogContent;
    public static final Z.a_2 pinDialogContent;
    public static final Z.a_2 confirmButtonContent;
    public static final Z.a_2 cancelButtonAltContent;
    public static final Z.a_2 disableLockDialogContent;
    public static final Z.a_2 pinPromptContent;
    public static final Z.a_2 fullscreenButtonContent;
    public static final Z.a_2 liveGroupsContent;
    public static final Z.a_2 channelsContent;
    public static final Z.a_2 sportsChannelsContent;
    public static final Z.a_2 closeButtonContent;

    static {
        // Reading SettingsMenuContent.BACK first initializes SettingsMenuContent, so its 16
        // constants all exist before any wrapper here is built.
        SettingsMenuContent back = SettingsMenuContent.BACK;
        backContent = new Z.a_2(-833041248, back, false);
        SettingsMenuContent moreMenu = SettingsMenuContent.MORE_MENU;
        moreMenuContent = new Z.a_2(866965286, moreMenu, false);
        SettingsMenuContent rtl = SettingsMenuContent.TOGGLE_RTL;
        rtlToggleContent = new Z.a_2(279835043, rtl, false);
        SettingsMenuContent pip = SettingsMenuContent.PICTURE_IN_PICTURE;
        pictureInPictureContent = new Z.a_2(-1078351348, pip, false);
        // The ALT constants are separate instances with variants 11 and 12; they draw the same
        // texts as ENABLE_LOCK and DISABLE_LOCK below but get their own keys.
        SettingsMenuContent enableLockAlt = SettingsMenuContent.ENABLE_LOCK_ALT;
        enableLockContent = new Z.a_2(272091793, enableLockAlt, false);
        SettingsMenuContent disableLockAlt = SettingsMenuContent.DISABLE_LOCK_ALT;
        disableLockContent = new Z.a_2(713038824, disableLockAlt, false);
        SettingsMenuContent search = SettingsMenuContent.SEARCH_CHANNELS;
        searchContent = new Z.a_2(-1839143582, search, false);
        // showTabsContent and showTabsDefaultContent wrap variants 14 and 15, which produce the
        // same output, so they differ only in their key.
        SettingsMenuContent showTabs = SettingsMenuContent.SHOW_TABS;
        showTabsContent = new Z.a_2(430945190, showTabs, false);
        SettingsMenuContent showTabsDefault = SettingsMenuContent.SHOW_TABS_DEFAULT;
        showTabsDefaultContent = new Z.a_2(-1896884584, showTabsDefault, false);
        MenuIcon saveBtn = MenuIcon.saveButton;
        saveButtonContent = new Z.a_2(-696694409, saveBtn, false);
        MenuIcon cancelBtn = MenuIcon.cancelButton;
        cancelButtonContent = new Z.a_2(-713981959, cancelBtn, false);
        // ENABLE_LOCK and PIN feed the enable-lock dialog fields, while DISABLE_LOCK and
        // PIN_PROMPT feed the disable-lock pair; PIN and PIN_PROMPT both draw the text "PIN".
        SettingsMenuContent enableLock = SettingsMenuContent.ENABLE_LOCK;
        enableLockDialogContent = new Z.a_2(-1669196610, enableLock, false);
        SettingsMenuContent pin = SettingsMenuContent.PIN;
        pinDialogContent = new Z.a_2(493087375, pin, false);
        MenuIcon confirmBtn = MenuIcon.confirmButton;
        confirmButtonContent = new Z.a_2(-110570720, confirmBtn, false);
        MenuIcon cancelAlt = MenuIcon.cancelButtonAlt;
        cancelButtonAltContent = new Z.a_2(455962914, cancelAlt, false);
        SettingsMenuContent disableLock = SettingsMenuContent.DISABLE_LOCK;
        disableLockDialogContent = new Z.a_2(1617684647, disableLock, false);
        SettingsMenuContent pinPrompt = SettingsMenuContent.PIN_PROMPT;
        pinPromptContent = new Z.a_2(808422968, pinPrompt, false);
        MenuIcon fullscreenBtn = MenuIcon.fullscreenButton;
        fullscreenButtonContent = new Z.a_2(17804434, fullscreenBtn, false);
        // liveGroupsContent, channelsContent and sportsChannelsContent wrap variants 5, 7 and 8,
        // the only labels drawn with a style read from the composer.
        SettingsMenuContent liveGroups = SettingsMenuContent.LIVE_GROUPS;
        liveGroupsContent = new Z.a_2(2035798256, liveGroups, false);
        SettingsMenuContent channels = SettingsMenuContent.CHANNELS;
        channelsContent = new Z.a_2(-1266811623, channels, false);
        SettingsMenuContent sportsChannels = SettingsMenuContent.SPORTS_CHANNELS;
        sportsChannelsContent = new Z.a_2(-821274312, sportsChannels, false);
        MenuIcon closeBtn = MenuIcon.closeButton;
        closeButtonContent = new Z.a_2(-284986552, closeBtn, false);
    }
}
