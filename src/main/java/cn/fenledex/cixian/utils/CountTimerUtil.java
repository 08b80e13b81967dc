/*
 * Shows a 3-2-1 countdown on a TextView by posting four delayed callbacks up front, then hides the
 * view.
 */
package cn.fenledex.cixian.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * 录制前的 3、2、1 倒计时，每秒一个数字，结束后隐藏
 */
public class CountTimerUtil {

    private static final int COUNT = 3;

    public static void start(TextView view) {
        view.setVisibility(View.VISIBLE);
        // The callbacks run at 0, 1000, 2000 and 3000 ms; they show 3, 2 and 1, and the last one,
        // with number 0, hides the view.
        for (int i = 0; i <= COUNT; i++) {
            int number = COUNT - i;
            view.postDelayed(() -> {
                if (number == 0) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setText(String.valueOf(number));
                AnimationSet animation = new AnimationSet(true);
                // The pivot is read when each callback runs, so it uses the laid-out size; each
                // digit shrinks from double size and fades to 0.2 within 900 ms.
                animation.addAnimation(new ScaleAnimation(2f, 1f, 2f, 1f,
                        view.getWidth() / 2f, view.getHeight() / 2f));
                animation.addAnimation(new AlphaAnimation(1f, 0.2f));
                animation.setDuration(900);
                view.startAnimation(animation);
            }, i * 1000L);
        }
    }
}
