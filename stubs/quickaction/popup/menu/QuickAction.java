package quickaction.popup.menu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the quick action popup library (not served). Shows its items side by side, with
 * dividers between them, in a PopupWindow anchored at a view. An item without an icon shows its
 * title in the icon colour in force when it was added; one with an icon shows the icon in that
 * colour and the title in the text colour. A pressed item takes the accent colour. A tap calls the
 * listener with the item and closes the popup.
 */
public class QuickAction {

    private static int accentColor = 0xFF888888;
    private static int textColor = 0xFFFFFFFF;

    private final Context context;
    private final LinearLayout container;
    private final PopupWindow popup;
    private int dividerColor = 0xFF888888;
    private int iconColor = 0xFFFFFFFF;
    private OnActionItemClickListener listener;

    /**
     * @param orientation {@link LinearLayout#HORIZONTAL} (0) for items side by side, else one
     *                    above the other.
     */
    public QuickAction(Context context, int orientation) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(orientation);
        popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFF424242));
    }

    public static void setAccentColor(int color) {
        accentColor = color;
    }

    public static void setTextColor(int color) {
        textColor = color;
    }

    /**
     * @param colorResId a colour resource.
     */
    public void setBackgroundColor(int colorResId) {
        popup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, colorResId)));
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setIconColor(int color) {
        iconColor = color;
    }

    public void addActionItem(final ActionItem item) {
        if (container.getChildCount() > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(dividerColor);
            container.addView(divider, new LinearLayout.LayoutParams(dpToPx(1),
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView view = new TextView(context);
        view.setText(item.getTitle());
        view.setGravity(Gravity.CENTER);
        int padding = dpToPx(12);
        view.setPadding(padding, padding, padding, padding);
        if (item.getIcon() != 0) {
            Drawable icon = ContextCompat.getDrawable(context, item.getIcon()).mutate();
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            view.setTextColor(textColor);
        } else {
            view.setTextColor(iconColor);
        }
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(accentColor));
        view.setBackgroundDrawable(background);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionItemClick(item);
                }
                popup.dismiss();
            }
        });
        container.addView(view);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup below the anchor.
     */
    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public interface OnActionItemClickListener {
        void onActionItemClick(ActionItem item);
    }
}
