// Stand-in for advrecyclerview's SwipeableItemConstants (the flags, results, reactions and backgrounds that are used).
package com.h6ah4i.android.widget.advrecyclerview.swipeable;

public interface SwipeableItemConstants {
    int STATE_FLAG_SWIPING = 1;
    int STATE_FLAG_IS_ACTIVE = 2;
    int STATE_FLAG_IS_UPDATED = 0x80000000;

    int RESULT_CANCELED = 1;
    int RESULT_SWIPED_LEFT = 2;

    int REACTION_CAN_SWIPE_LEFT = 2;

    int DRAWABLE_SWIPE_NEUTRAL_BACKGROUND = 0;
    int DRAWABLE_SWIPE_LEFT_BACKGROUND = 1;
}
