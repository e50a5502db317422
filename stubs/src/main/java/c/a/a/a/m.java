// Stand-in for the outside tooltip library (class c.a.a.a.m): the builder of the tooltip
// MainActivity points at the user-area tab.
package c.a.a.a;

import android.content.Context;
import android.view.View;

public class m {
    final Context context;
    int messageRes;
    int buttonRes;
    int colorRes;
    View anchor;
    boolean cancelable;

    public m(Context context) {
        this.context = context;
    }

    /** Message text. */
    public m b(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    /** View the tooltip points at. */
    public m a(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** Dismiss button text. */
    public m a(int buttonRes) {
        this.buttonRes = buttonRes;
        return this;
    }

    /** Text color. */
    public m c(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /** Whether a tap outside closes it. */
    public m a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public i a() {
        return new i(this);
    }
}
