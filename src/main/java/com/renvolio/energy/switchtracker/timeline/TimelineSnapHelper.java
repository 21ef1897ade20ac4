/*
 * Makes a vertical RecyclerView come to rest with a child's top edge on the list's padded start.
 * The constructor installs its own vertical LinearLayoutManager, plus scroll and fling listeners
 * that drive the two public snap methods. A fast vertical fling is consumed and becomes
 * snapAfterFling, which steps one child forward or back from the child nearest the start edge. A
 * drag or slow fling runs until the list is idle, and then snapToCenterView settles on that
 * nearest child. Both nearest-child searches scan only attached children through the shared
 * layoutManager and orientationHelper.
 */
package com.renvolio.energy.switchtracker.timeline;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class TimelineSnapHelper {

    private final RecyclerView recyclerView;
    private final OrientationHelper orientationHelper;
    private final LinearLayoutManager layoutManager;

    public TimelineSnapHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // Replaces any layout manager set earlier. LinearLayoutManager defaults to vertical, which
        // matches the vertical helper and the dy-only scrolls below.
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        OrientationHelper helper = OrientationHelper.createVerticalHelper(layoutManager);
        this.orientationHelper = helper;

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    // Holds the dy of the latest onScrolled call, not a running sum, so its sign
                    // gives the direction of the last movement.
                    private int scrollDelta;

                    // Once scrolling stops, snap according to the direction of the last scroll.
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // State 0 is RecyclerView's idle state. The zero check skips idles that
                        // follow no scroll since the last snap, and the reset stops a stale
                        // direction from being reused.
                        if ((newState == 0) && (scrollDelta != 0)) {
                            snapToCenterView(scrollDelta);
                            scrollDelta = 0;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        scrollDelta = dy;
                    }
                });

        this.recyclerView.setOnFlingListener(
                new RecyclerView.OnFlingListener() {
                    @Override
                    public boolean onFling(int velocityX, int velocityY) {
                        // Only vertical speed counts. Returning true consumes the fling, so the
                        // list runs no fling of its own. Returning false lets the list scroll
                        // normally and snap later through the scroll listener.
                        if (Math.abs(velocityY) > TimelineSnapHelper.getRecyclerView(TimelineSnapHelper.this).getMinFlingVelocity()) {
                            snapAfterFling(velocityY);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    public static final RecyclerView getRecyclerView(TimelineSnapHelper helper) {
        return helper.recyclerView;
    }

    // Returns the child whose start lies closest to the container's reference line.
    private final View findCenterView() {
        int centerPosition;
        int minDistance;
        int itemDistance;
        int containerCenter = orientationHelper.getStartAfterPadding();
        int n = layoutManager.getChildCount();

        View centerView = null;
        if (n >= 0) {
            minDistance = Integer.MAX_VALUE;
            centerPosition = 0;
            // Visits child indices 0 through n inclusive and measures only non-null children. The
            // strict less-than keeps the first child on ties, and no children gives null.
            while (true) {
                View child = layoutManager.getChildAt(centerPosition);
                if (child != null) {
                    itemDistance = Math.abs(orientationHelper.getDecoratedStart(child) - containerCenter);
                    if (itemDistance < minDistance) {
                        minDistance = itemDistance;
                        centerView = child;
                    }
                }

                if (centerPosition == n) {
                    break;
                } else {
                    ++centerPosition;
                }
            }
        }

        return centerView;
    }

    // Returns the child index whose start lies closest to the container's reference line.
    private final Integer findCenterPosition() {
        int centerPositionValue;
        int minDistance;
        int itemDistance;
        int containerCenter = orientationHelper.getStartAfterPadding();
        int n = layoutManager.getChildCount();

        // A null result makes snapAfterFling do nothing. The index counts attached children, not
        // adapter positions.
        Integer centerPosition = null;
        if (n >= 0) {
            minDistance = Integer.MAX_VALUE;
            centerPositionValue = 0;
            while (true) {
                View child = layoutManager.getChildAt(centerPositionValue);
                if (child != null) {
                    itemDistance = Math.abs(orientationHelper.getDecoratedStart(child) - containerCenter);
                    if (itemDistance < minDistance) {
                        minDistance = itemDistance;
                        centerPosition = centerPositionValue;
                    }
                }

                if (centerPositionValue == n) {
                    break;
                } else {
                    ++centerPositionValue;
                }
            }
        }
        return centerPosition;
    }

    /**
     * Example: with padded start 0 and children starting at -120, 180 and 480, the distances are
     * 120, 180 and 480, so index 0 is nearest. A positive velocity then targets index 1 and
     * scrolls by 180 - 0 = 180.
     */
    public final void snapAfterFling(int velocity) {
        Integer centerPosition = findCenterPosition();
        if (centerPosition != null) {
            if (velocity > 0) {
                int position = centerPosition;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (position <= adapter.getItemCount()) {
                    View nextView = layoutManager.getChildAt(centerPosition + 1);
                    if (nextView != null) {
                        int distance = orientationHelper.getDecoratedStart(nextView) - orientationHelper.getStartAfterPadding();
                        recyclerView.smoothScrollBy(0, distance, new DecelerateInterpolator());
                    }
                }
            } else {
                Integer previousPosition = centerPosition;
                // At index 0 the nearest child itself is the target, so the list only realigns to
                // it.
                if (centerPosition > 0) {
                    previousPosition = centerPosition - 1;
                }

                View previousView = layoutManager.getChildAt(previousPosition);
                if (previousView != null) {
                    int distance = orientationHelper.getDecoratedStart(previousView) - orientationHelper.getStartAfterPadding();
                    recyclerView.smoothScrollBy(0, distance, new DecelerateInterpolator());
                }
            }
        }
    }

    /**
     * When dy is positive, the scroll is capped by remainingDistance, the gap between the window's
     * bottom and the content's end. Extent 1000, offset 2400 and range 3600 give 200, so a
     * distance of 300 scrolls 200 and a distance of 150 scrolls 150. At 100 or less nothing moves.
     * A negative distance is never above remainingDistance and is used as is. A dy of 0 or less
     * always uses the full distance.
     */
    public final void snapToCenterView(int dy) {
        View centerView = findCenterView();
        if (centerView != null) {
            int distance = orientationHelper.getDecoratedStart(centerView) - orientationHelper.getStartAfterPadding();
            if (dy > 0) {
                int remainingDistance =
                        Math.abs(recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() - recyclerView.computeVerticalScrollRange());
                if (remainingDistance > 100) {
                    if (remainingDistance < distance) {
                        recyclerView.smoothScrollBy(0, remainingDistance, new DecelerateInterpolator());
                    } else {
                        recyclerView.smoothScrollBy(0, distance, new DecelerateInterpolator());
                    }
                }
            } else {
                recyclerView.smoothScrollBy(0, distance, new DecelerateInterpolator());
            }
        }
    }
}
