package quickaction.popup.menu;

/**
 * Stand-in for the quick action popup library's item (not served): an action with an id, a title
 * and an optional icon (0 for none).
 */
public class ActionItem {

    private final int actionId;
    private final String title;
    private final int icon;

    public ActionItem(int actionId, String title, int icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    int getIcon() {
        return icon;
    }
}
