// Stand-in for the outside tooltip library (class c.a.a.a.i): a message with a dismiss button
// (the app's id "tv_dismiss") shown over the activity below its anchor.
package c.a.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class i extends LinearLayout {

    i(m builder) {
        super(builder.context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        int color = builder.context.getResources().getColor(builder.colorRes);
        TextView message = new TextView(builder.context);
        message.setText(builder.messageRes);
        message.setTextColor(color);
        addView(message);
        TextView dismiss = new TextView(builder.context);
        dismiss.setId(builder.context.getResources().getIdentifier("tv_dismiss", "id", builder.context.getPackageName()));
        dismiss.setText(builder.buttonRes);
        dismiss.setTextColor(color);
        dismiss.setGravity(Gravity.END);
        addView(dismiss);
        if (builder.anchor != null) {
            int[] location = new int[2];
            builder.anchor.getLocationInWindow(location);
            setY(location[1] + builder.anchor.getHeight());
        }
    }

    /** Shows the tooltip over the activity. */
    public void a(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Dismisses it. */
    public void b() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
