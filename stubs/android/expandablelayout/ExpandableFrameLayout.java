/*
 * Stand-in for the expandable-layout library behind misc/view/ExpandableLayout, which no registry
 * serves: a FrameLayout that starts collapsed (no height) and expands to its content's height and
 * back, animated or at once.
 */
package expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableFrameLayout extends FrameLayout {

    private static final long DURATION_MS = 300;

    private boolean expanded;
    private float expansion;
    private ValueAnimator animator;

    public ExpandableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expand(true);
    }

    public void collapse() {
        collapse(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    private void setExpanded(boolean expanded, boolean animate) {
        this.expanded = expanded;
        if (animator != null) {
            animator.cancel();
        }
        float target = expanded ? 1f : 0f;
        if (animate) {
            animator = ValueAnimator.ofFloat(expansion, target).setDuration(DURATION_MS);
            animator.addUpdateListener(animation -> setExpansion((float) animation.getAnimatedValue()));
            animator.start();
        } else {
            setExpansion(target);
        }
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
