/*
 * Header row for a Section, showing its name, a two-digit child count and an arrow that tracks the
 * expansion state. setExpanded snaps the arrow to 180 or 0 degrees, while onExpansionToggled plays
 * a 200 ms rotation about the arrow's centre.
 */
package com.galdeto.scanner.customrecycleview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdeto.scanner.R;

public class SectionViewHolder extends ParentViewHolder {

    private TextView section_text;
    private TextView sectionCount;
    private final ImageView mArrowExpandImageView;

    public SectionViewHolder(View itemView) {
        super(itemView);
        section_text = itemView.findViewById(R.id.section_text);
        sectionCount = itemView.findViewById(R.id.section_count);
        mArrowExpandImageView = itemView.findViewById(R.id.iv_arrow_expand);

    }

    public void bind(Section section) {
        section_text.setText(section.getName());
        // %02d pads to at least two digits: 7 children show as "Total : 07", while 120 stays
        // "120".
        sectionCount.setText("Total : " + String.format("%02d",section.getChildItemList().size()));
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (expanded) {
            mArrowExpandImageView.setRotation(180);
        } else {
            mArrowExpandImageView.setRotation(0);
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        Animation rotateAnimation;
        if (expanded) {
            // RotateAnimation angles are applied on top of the rotation set by setRotation; each
            // animation runs from an offset back to 0, so it ends at the rotation the view already
            // holds.
            rotateAnimation = new RotateAnimation(180,
                    0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-180,
                    0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(200);
        // Keeps the last frame of the animation applied once it finishes rather than dropping back
        // to the untransformed view.
        rotateAnimation.setFillAfter(true);
        mArrowExpandImageView.startAnimation(rotateAnimation);
    }
}
