package net.landarex.ssh.utils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The behavior the screens set on their AppBarLayout in code; it keeps the default app bar
 * scrolling of AppBarLayout.Behavior.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * The no-argument constructor lets the screens create this behavior in code.
     */
    public AppBarLayoutBehavior() {
        super();
    }
}
