// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.Utils): only the member this app calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {

    /** Makes the activity's window translucent, so the activity below shows while this one slides away. */
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                activity.setTranslucent(true);
                return;
            }
            // Before Android 11 the conversion is a hidden Activity method; all its arguments may be null.
            for (Method m : Activity.class.getDeclaredMethods()) {
                if (m.getName().equals("convertToTranslucent")) {
                    m.setAccessible(true);
                    m.invoke(activity, new Object[m.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Exception e) {
            // Without translucency the slide still finishes the activity; only the see-through look is lost.
        }
    }
}
