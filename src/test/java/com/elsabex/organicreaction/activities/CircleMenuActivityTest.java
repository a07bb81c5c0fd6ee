/*
 * Starts CircleMenuActivity for the "Alcohol" group. It checks that the RadialButtonLayout shows
 * the group title and, for each product, a button, an arrow and an arrowhead. Each product's icon
 * comes from its own drawable. Clicking a product's icon opens ReactionActivity with the product
 * and the selected group as extras.
 */
package com.elsabex.organicreaction.activities;

import static com.elsabex.organicreaction.TestUtils.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.organicreaction.R;
import com.elsabex.organicreaction.models.RadialButtonLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleMenuActivityTest {

    @Test
    public void circleShowsTheProductsAroundTheGroupAndOpensTheirReactions() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CircleMenuActivity.class)
                .putExtra("selected function", "Alcohol");
        // The group name arrives as the "selected function" extra and becomes the centre button's
        // text.
        CircleMenuActivity activity = Robolectric.buildActivity(CircleMenuActivity.class, start).setup().get();
        RadialButtonLayout circle = (RadialButtonLayout) activity.findViewById(R.id.centerActionButton);
        assertEquals("Alcohol", ((TextView) circle.findViewById(R.id.btn_main)).getText().toString());
        // The title, and for each product its button, arrow and arrowhead
        assertEquals(1 + 4 * 3, circle.getChildCount());

        // Labels and drawables are paired by index. The test finds each product by its label, so
        // the order of these arrays does not need to match the layout.
        String[] labels = {"Aldehyde\nKetone", "Alkene", "Haloalkane", "Ester"};
        int[] icons = {R.drawable.aldehydeketone, R.drawable.alkene, R.drawable.haloalkane, R.drawable.ester};
        for (int i = 0; i < labels.length; i++) {
            ImageView icon = productIcon(circle, labels[i]);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        productIcon(circle, "Aldehyde\nKetone").performClick();
        Intent reactions = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactionActivity.class.getName(), reactions.getComponent().getClassName());
        // The product extra is the drawable name for that label, without the line break.
        assertEquals("aldehydeketone", reactions.getStringExtra("product"));
        assertEquals("Alcohol", reactions.getStringExtra("selected function"));
    }

    /**
     * Finds the label's TextView, then looks in its parent for product_icon, which assumes each
     * label and its icon share a parent.
     */
    private ImageView productIcon(View circle, String label) {
        return (ImageView) ((View) findText(circle, label).getParent()).findViewById(R.id.product_icon);
    }
}
